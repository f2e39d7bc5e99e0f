/*
 * Holds a category id and name. It parcels them as an int followed by a string, and the protected
 * constructor reads them back in the same order through CREATOR.
 */
package com.syrimex.mys.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryTypeModel implements Parcelable {

    public int category_id;
    public String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.category_id);
        dest.writeString(this.name);
    }

    /**
     * Needed because declaring the Parcel constructor removes the implicit default constructor.
     */
    public CategoryTypeModel() {
    }

    protected CategoryTypeModel(Parcel in) {
        this.category_id = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<CategoryTypeModel> CREATOR = new Parcelable.Creator<CategoryTypeModel>() {
        @Override
        public CategoryTypeModel createFromParcel(Parcel source) {
            return new CategoryTypeModel(source);
        }

        @Override
        public CategoryTypeModel[] newArray(int size) {
            return new CategoryTypeModel[size];
        }
    };
}
