/*
 * Holds one bank card record and passes it between components as a Parcelable. writeToParcel
 * writes seven strings and then the created long. The Parcel constructor reads them back in that
 * same order, and CREATOR uses it to rebuild single instances and arrays.
 */
package com.syrimex.mys.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankcardModel implements Parcelable {

    public String bankcard_id;
    public String member_id;
    public String member_type;
    public String name;
    public String number;
    public String bank;
    public String mobile;
    public long created;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the wire format. Reordering, adding or removing a write without
     * the same change in the Parcel constructor shifts every later read onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bankcard_id);
        dest.writeString(this.member_id);
        dest.writeString(this.member_type);
        dest.writeString(this.name);
        dest.writeString(this.number);
        dest.writeString(this.bank);
        dest.writeString(this.mobile);
        dest.writeLong(this.created);
    }

    /**
     * This is the only declared constructor, so the class has no implicit no-arg constructor. Its
     * reads must follow writeToParcel exactly, seven strings then one long.
     */
    protected BankcardModel(Parcel in) {
        this.bankcard_id = in.readString();
        this.member_id = in.readString();
        this.member_type = in.readString();
        this.name = in.readString();
        this.number = in.readString();
        this.bank = in.readString();
        this.mobile = in.readString();
        this.created = in.readLong();
    }

    public static final Creator<BankcardModel> CREATOR = new Creator<BankcardModel>() {
        @Override
        public BankcardModel createFromParcel(Parcel source) {
            return new BankcardModel(source);
        }

        @Override
        public BankcardModel[] newArray(int size) {
            return new BankcardModel[size];
        }
    };

    /**
     * Lists every field, with string fields wrapped in single quotes. A null string prints as null
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "BankcardModel{" +
                "bankcard_id='" + bankcard_id + '\'' +
                ", member_id='" + member_id + '\'' +
                ", member_type='" + member_type + '\'' +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", bank='" + bank + '\'' +
                ", mobile='" + mobile + '\'' +
                ", created=" + created +
                '}';
    }
}
