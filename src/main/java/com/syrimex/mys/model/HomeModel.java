/*
 * Data holder for one home-page service listing. Its getTypeName turns the private type code into
 * a bracketed display label.
 */
package com.syrimex.mys.model;

import android.text.TextUtils;

public class HomeModel {

    public String service_id;
    public String name;
    public String price;
    public String duration;
    public String origin_price;
    public String summary;

    public String picture;
    public String favor_num;
    private String type;
    private String typeName;

    /**
     * Recomputes and stores the label from type on every call. "all", "home" and "shop" each map
     * to their own label, and null or any other value yields "~".
     */
    public String getTypeName() {
        if (TextUtils.equals(type, "all")) {
            typeName = "「上门/到店」";
        } else if (TextUtils.equals(type, "home")) {
            typeName = "「上门」";
        } else if (TextUtils.equals(type, "shop")) {
            typeName = "「到店」";
        } else {
            typeName = "~";
        }
        return typeName;
    }

}
