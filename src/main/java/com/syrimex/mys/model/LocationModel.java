/*
 * Passes a picked area between screens as a Parcelable that holds two strings.
 */
package com.syrimex.mys.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One area picked on LocationActivity. The area text is parentName followed by name.
 */
public class LocationModel implements Parcelable {

    public String parentName;
    public String name;

    public LocationModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below reads the two strings back in this order; swapping either call
        // would exchange parentName and name.
        dest.writeString(this.parentName);
        dest.writeString(this.name);
    }

    protected LocationModel(Parcel in) {
        this.parentName = in.readString();
        this.name = in.readString();
    }

    public static final Creator<LocationModel> CREATOR = new Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel source) {
            return new LocationModel(source);
        }

        @Override
        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };
}
