/*
 * Plain data holder for one banner: its id, picture, link and sort value, all as strings.
 */
package com.syrimex.mys.model;

public class BannerModel {

    public String banner_id;
    public String picture;
    public String url;
    public String sort;

}
