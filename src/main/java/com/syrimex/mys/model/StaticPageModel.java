/*
 * Plain data holder for a static page entry: id, name, position, link, icon and type.
 */
package com.syrimex.mys.model;

public class StaticPageModel {

    public String static_page_id;
    public String name;
    public String position;
    public String url;
    public String icon;
    public String type;

}
