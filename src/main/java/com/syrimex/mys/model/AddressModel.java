/*
 * Carries one address between screens as a Parcelable and to the server as form fields.
 * writeToParcel and the Parcel constructor handle the eight fields in one fixed order, and the two
 * must stay in step. toMap turns the numbers into strings and leaves out text fields that are
 * null.
 */
package com.syrimex.mys.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class AddressModel implements Parcelable {

    public String address_id;
    public String realname;
    public String mobile;
    public String address;
    public String area;
    // 0-非默认, 其他-默认
    public int is_default;
    /**
     * Both default to 0 when never set; toMap still sends them.
     */
    public double lat;
    public double lon;

    public AddressModel() {
    }

    /**
     * Form fields for user/addUserAddress. Retrofit's @FieldMap refuses null values, so a field
     * that is not set (address_id of a new address) is left out.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        put(map, "address_id", address_id);
        put(map, "realname", realname);
        put(map, "mobile", mobile);
        put(map, "area", area);
        put(map, "address", address);
        // The numbers are always sent, since a primitive is never null; an unset lat goes out as
        // "0.0".
        map.put("lat", String.valueOf(lat));
        map.put("lon", String.valueOf(lon));
        // For example, is_default 1 is sent as "1".
        map.put("is_default", String.valueOf(is_default));
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel keeps no field names, so the constructor below must read the same types in
        // exactly this order. A null string is written and read back as null.
        dest.writeString(this.address_id);
        dest.writeString(this.realname);
        dest.writeString(this.mobile);
        dest.writeString(this.address);
        dest.writeString(this.area);
        dest.writeInt(this.is_default);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
    }

    protected AddressModel(Parcel in) {
        this.address_id = in.readString();
        this.realname = in.readString();
        this.mobile = in.readString();
        this.address = in.readString();
        this.area = in.readString();
        this.is_default = in.readInt();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
    }

    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel source) {
            return new AddressModel(source);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };

    @Override
    public String toString() {
        // Used for logging; a null field prints as null.
        return "AddressModel{" +
                "address_id='" + address_id + '\'' +
                ", realname='" + realname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", address='" + address + '\'' +
                ", area='" + area + '\'' +
                ", is_default=" + is_default +
                ", lat=" + lat +
                ", lon=" + lon +
                '}';
    }
}
