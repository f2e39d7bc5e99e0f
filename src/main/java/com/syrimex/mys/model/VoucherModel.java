/*
 * Holds one voucher as parsed from the server and carries it between Android components as a
 * Parcelable. writeToParcel writes the five fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so adding or reordering a field
 * means changing both together. Only getExpires converts a value; the other getters return the
 * stored fields as they are.
 */
package com.syrimex.mys.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One voucher of voucher/getVoucherList. price is a numeric string; expires is in epoch seconds,
 * 0 for a voucher that does not expire.
 */
public class VoucherModel implements Parcelable {

    private String voucher_id;
    private String title;
    private String price;
    private String desc;
    private long expires;

    public VoucherModel() {
    }

    public String getVoucher_id() {
        return voucher_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * In milliseconds, as TimeUtil.getTime takes it; 0 stays 0.
     */
    public long getExpires() {
        // The 1000L keeps the multiplication in long arithmetic; for example 90 stored seconds
        // give 90000.
        return expires * 1000L;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.voucher_id);
        dest.writeString(this.title);
        dest.writeString(this.price);
        dest.writeString(this.desc);
        dest.writeLong(this.expires);
    }

    protected VoucherModel(Parcel in) {
        this.voucher_id = in.readString();
        this.title = in.readString();
        this.price = in.readString();
        this.desc = in.readString();
        this.expires = in.readLong();
    }

    public static final Creator<VoucherModel> CREATOR = new Creator<VoucherModel>() {
        @Override
        public VoucherModel createFromParcel(Parcel source) {
            return new VoucherModel(source);
        }

        @Override
        public VoucherModel[] newArray(int size) {
            return new VoucherModel[size];
        }
    };
}
