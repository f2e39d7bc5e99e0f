/*
 * Plain data holder for a titled piece of content with a picture.
 */
package com.syrimex.mys.model;

public class InfoDescriptionModel {
    public String title;
    public String picture;
    public String content;
}
