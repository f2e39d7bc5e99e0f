/*
 * Holds one service listing and parcels it. Its private typeId is derived from the type string by
 * getTypeId. writeToParcel writes nine strings and then typeId, and the Parcel constructor reads
 * them back in that order through CREATOR.
 */
package com.syrimex.mys.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ServiceModel implements Parcelable {

    public String service_id;
    public String name;
    public String price;
    public String origin_price;
    public String summary;
    public String favor_num;
    public String cover;
    public String type;
    public String duration;

    //    0-所有,1-到店,2-上门
    private int typeId;

    /**
     * Overwrites typeId from type on every call, so a value given to setTypeId lasts only until
     * the next get. For example, type "home" gives 2 and "shop" gives 1. "all", null and any other
     * value all give 0, so 0 alone does not distinguish "all" from an unknown type.
     */
    public int getTypeId() {
        if (TextUtils.equals(type, "all")) {
            typeId = 0;
        } else if (TextUtils.equals(type, "home")) {
            typeId = 2;
        } else if (TextUtils.equals(type, "shop")) {
            typeId = 1;
        } else {
            typeId = 0;
        }
        return typeId;
    }

    /**
     * Sets the stored field that writeToParcel sends, but getTypeId ignores it and recomputes.
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.service_id);
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeString(this.origin_price);
        dest.writeString(this.summary);
        dest.writeString(this.favor_num);
        dest.writeString(this.cover);
        dest.writeString(this.type);
        dest.writeString(this.duration);
        // typeId is written as stored, not recomputed, so it can differ from what getTypeId would
        // return if getTypeId has not been called since type or setTypeId last changed.
        dest.writeInt(this.typeId);
    }

    public ServiceModel() {
    }

    protected ServiceModel(Parcel in) {
        this.service_id = in.readString();
        this.name = in.readString();
        this.price = in.readString();
        this.origin_price = in.readString();
        this.summary = in.readString();
        this.favor_num = in.readString();
        this.cover = in.readString();
        this.type = in.readString();
        this.duration = in.readString();
        this.typeId = in.readInt();
    }

    public static final Parcelable.Creator<ServiceModel> CREATOR = new Parcelable.Creator<ServiceModel>() {
        @Override
        public ServiceModel createFromParcel(Parcel source) {
            return new ServiceModel(source);
        }

        @Override
        public ServiceModel[] newArray(int size) {
            return new ServiceModel[size];
        }
    };

    /**
     * Shows the stored typeId, not a freshly derived one.
     */
    @Override
    public String toString() {
        return "ServiceModel{" +
                "service_id='" + service_id + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", origin_price='" + origin_price + '\'' +
                ", summary='" + summary + '\'' +
                ", favor_num='" + favor_num + '\'' +
                ", cover='" + cover + '\'' +
                ", type='" + type + '\'' +
                ", duration='" + duration + '\'' +
                ", typeId=" + typeId +
                '}';
    }
}
