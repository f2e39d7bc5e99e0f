/*
 * Groups images, held as Intent objects, under a folder with a cover, a name and a path. Two
 * folders are equal when their paths match.
 */
package com.syrimex.mys.model;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

public class FolderModel {
    public List<Intent> images;
    public Intent cover;
    public String name;
    public String path;

    @Override
    public boolean equals(Object o) {
        try {
            FolderModel other = (FolderModel) o;
            return other != null && TextUtils.equals(other.path, path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
