/*
 * Holds a service's fields as strings and travels between the two screens as a Parcelable.
 * isToHome is the only derived value: any service_type other than "home", null included, counts as
 * not to home. amount has a setter but no getter, so here it is only written and parceled.
 */
package com.syrimex.mys.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The service being booked, filled from service/detail on HomeInfoActivity and read on
 * BuyActivity.
 */
public class ServiceOrder implements Parcelable {

    private String service_id;
    private String picture;
    private String name;
    private String summary;
    /**
     * duration and the prices are kept as strings; nothing here parses them.
     */
    private String duration;
    private String price;
    private String origin_price;
    private String amount;
    // home-上门, shop-到店
    private String service_type;

    public ServiceOrder() {
    }

    public boolean isToHome() {
        // Calling equals on the literal makes a null service_type give false instead of throwing.
        return "home".equals(service_type);
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine strings are written in a fixed order, and ServiceOrder(Parcel) must read them in
        // the same order, or values land in the wrong fields. A null field comes back as null.
        dest.writeString(this.service_id);
        dest.writeString(this.picture);
        dest.writeString(this.name);
        dest.writeString(this.summary);
        dest.writeString(this.duration);
        dest.writeString(this.price);
        dest.writeString(this.origin_price);
        dest.writeString(this.amount);
        dest.writeString(this.service_type);
    }

    protected ServiceOrder(Parcel in) {
        this.service_id = in.readString();
        this.picture = in.readString();
        this.name = in.readString();
        this.summary = in.readString();
        this.duration = in.readString();
        this.price = in.readString();
        this.origin_price = in.readString();
        this.amount = in.readString();
        this.service_type = in.readString();
    }

    /**
     * CREATOR is the public static field that Android looks up by name to rebuild the object from
     * a Parcel, for example from an Intent extra.
     */
    public static final Creator<ServiceOrder> CREATOR = new Creator<ServiceOrder>() {
        @Override
        public ServiceOrder createFromParcel(Parcel source) {
            return new ServiceOrder(source);
        }

        @Override
        public ServiceOrder[] newArray(int size) {
            return new ServiceOrder[size];
        }
    };
}
