/*
 * Holds a merchant's profile fields and parcels all five as strings in declaration order. The
 * protected constructor reads them back in the same order via CREATOR.
 */
package com.syrimex.mys.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrimex.mys.util.CommonUtil;

public class MerchantModel implements Parcelable {

    public String merchant_id;
    public String avatar;
    public String realname;
    public String mobile;
    public String sex;

    /**
     * Returns the stored name passed through CommonUtil.realName. Parceling and direct field
     * access both use the raw realname, not this result.
     */
    public String getRealname() {
        return CommonUtil.realName(realname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.merchant_id);
        dest.writeString(this.avatar);
        dest.writeString(this.realname);
        dest.writeString(this.mobile);
        dest.writeString(this.sex);
    }

    /**
     * Kept alongside the Parcel constructor so that plain construction remains possible.
     */
    public MerchantModel() {
    }

    protected MerchantModel(Parcel in) {
        this.merchant_id = in.readString();
        this.avatar = in.readString();
        this.realname = in.readString();
        this.mobile = in.readString();
        this.sex = in.readString();
    }

    public static final Creator<MerchantModel> CREATOR = new Creator<MerchantModel>() {
        @Override
        public MerchantModel createFromParcel(Parcel source) {
            return new MerchantModel(source);
        }

        @Override
        public MerchantModel[] newArray(int size) {
            return new MerchantModel[size];
        }
    };
}
