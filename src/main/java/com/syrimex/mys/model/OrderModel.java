/*
 * Holds one order with its nested merchant and service, and carries it between components as a
 * Parcelable. writeToParcel writes the scalar fields in a fixed order, then the merchant and the
 * service as nested Parcelables. The Parcel constructor reads them back in exactly that order, and
 * CREATOR wraps that constructor. The STATUS and TYPE annotations restrict annotated string
 * parameters to the status and service-type constants at build time.
 */
package com.syrimex.mys.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringDef;

public class OrderModel implements Parcelable {

    /**
     * The allowed status values; the STATUS annotation lists exactly these seven.
     */
    public final static String
            CREATED = "created",
            PAID = "paid",
            TAKEN = "taken",
            CANCELLED = "cancelled",
            REFUNDING = "refunding",
            REFUNDED = "refunded",
            FINISHED = "finished";
    /**
     * The allowed service-type values, referenced by the TYPE annotation.
     */
    public final static String HOME = "home", SHOP = "shop";

    /**
     * No Retention is given, so the default CLASS retention applies and the check is done by lint,
     * not at runtime. The status and service_type fields themselves are not annotated, so nothing
     * stops them from holding other strings.
     */
    @StringDef({CREATED, PAID, TAKEN, CANCELLED, REFUNDING, REFUNDED, FINISHED})
    public @interface  STATUS{

    }

    @StringDef({HOME, SHOP})
    public @interface  TYPE{

    }

    /**
     * amount is declared first but is parcelled as the third double, after merchant_earn. What
     * must stay consistent is the order of writes and reads, not the declaration order.
     */
    public double amount;
    public long order_id;
    public String sn;
    public String name;
    public long service_id;
    public String service_type;
    public String status;
    public double total_price;
    public double merchant_earn;
    public long service_time;
    public String star_rating;
    public long user_id;
    public String evaluation_status;
    public String merchant_id;
    public long taken_time;
    public String client_area;
    public String client_address;
    public String client_sex;
    public String merchant_sex;
    public double lon;
    public double lat;
    public String voucher_id;
    public String voucher_price;
    public long created;

    /**
     * merchantModel and serviceModel are public, so these accessors and direct field access reach
     * the same reference.
     */
    public MerchantModel getMerchantModel() {
        return merchantModel;
    }

    public void setMerchantModel(MerchantModel merchantModel) {
        this.merchantModel = merchantModel;
    }

    public MerchantModel merchantModel;

    public ServiceModel getServiceModel() {
        return serviceModel;
    }

    public void setServiceModel(ServiceModel serviceModel) {
        this.serviceModel = serviceModel;
    }

    public ServiceModel serviceModel;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format: each value must be read back with the same type in the
        // same position. For example, order_id comes first as a long and created comes last before
        // the nested models. Inserting a field here without the matching read in the Parcel
        // constructor misaligns every later field.
        dest.writeLong(this.order_id);
        dest.writeString(this.sn);
        dest.writeString(this.name);
        dest.writeLong(this.service_id);
        dest.writeString(this.service_type);
        dest.writeString(this.status);
        dest.writeDouble(this.total_price);
        dest.writeDouble(this.merchant_earn);
        dest.writeDouble(this.amount);
        dest.writeLong(this.service_time);
        dest.writeLong(this.user_id);
        dest.writeString(this.evaluation_status);
        dest.writeString(this.star_rating);
        dest.writeString(this.merchant_id);
        dest.writeLong(this.taken_time);
        dest.writeString(this.client_area);
        dest.writeString(this.client_address);
        dest.writeString(this.client_sex);
        dest.writeString(this.merchant_sex);
        dest.writeDouble(this.lon);
        dest.writeDouble(this.lat);
        dest.writeString(this.voucher_id);
        dest.writeString(this.voucher_price);
        dest.writeLong(this.created);
        // The nested models go last, and each is written through its own writeToParcel with the
        // same flags. A null model is written as a null marker and read back as null.
        dest.writeParcelable(this.merchantModel, flags);
        dest.writeParcelable(this.serviceModel, flags);
    }

    /**
     * Empty constructor for plain construction, leaving numbers at 0 and references null.
     */
    public OrderModel() {
    }

    /**
     * Mirrors writeToParcel step for step, so every type and position must match.
     */
    protected OrderModel(Parcel in) {
        this.order_id = in.readLong();
        this.sn = in.readString();
        this.name = in.readString();
        this.service_id = in.readLong();
        this.service_type = in.readString();
        this.status = in.readString();
        this.total_price = in.readDouble();
        this.merchant_earn = in.readDouble();
        this.amount = in.readDouble();
        this.service_time = in.readLong();
        this.user_id = in.readLong();
        this.evaluation_status = in.readString();
        this.star_rating = in.readString();
        this.merchant_id = in.readString();
        this.taken_time = in.readLong();
        this.client_area = in.readString();
        this.client_address = in.readString();
        this.client_sex = in.readString();
        this.merchant_sex = in.readString();
        this.lon = in.readDouble();
        this.lat = in.readDouble();
        this.voucher_id = in.readString();
        this.voucher_price = in.readString();
        this.created = in.readLong();
        // Each nested model is loaded with its own class's loader so that readParcelable can find
        // that class's CREATOR.
        this.merchantModel = in.readParcelable(MerchantModel.class.getClassLoader());
        this.serviceModel = in.readParcelable(ServiceModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<OrderModel> CREATOR = new Parcelable.Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel source) {
            return new OrderModel(source);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };

    /**
     * Prints every scalar field, then the nested models through their own toString. ServiceModel's
     * field-by-field form is included, while MerchantModel declares no toString and prints in
     * Object's default form.
     */
    @Override
    public String toString() {
        return "OrderModel{" +
                "order_id=" + order_id +
                ", sn='" + sn + '\'' +
                ", name='" + name + '\'' +
                ", service_id=" + service_id +
                ", service_type='" + service_type + '\'' +
                ", status='" + status + '\'' +
                ", total_price=" + total_price +
                ", merchant_earn=" + merchant_earn +
                ", amount=" + amount +
                ", service_time=" + service_time +
                ", user_id=" + user_id +
                ", evaluation_status='" + evaluation_status + '\'' +
                ", star_rating='" + star_rating + '\'' +
                ", merchant_id='" + merchant_id + '\'' +
                ", taken_time=" + taken_time +
                ", client_area='" + client_area + '\'' +
                ", client_address='" + client_address + '\'' +
                ", client_sex='" + client_sex + '\'' +
                ", merchant_sex='" + merchant_sex + '\'' +
                ", lon=" + lon +
                ", lat=" + lat +
                ", voucher_id='" + voucher_id + '\'' +
                ", voucher_price='" + voucher_price + '\'' +
                ", created=" + created +
                ", merchantModel=" + merchantModel +
                ", serviceModel=" + serviceModel +
                '}';
    }
}
