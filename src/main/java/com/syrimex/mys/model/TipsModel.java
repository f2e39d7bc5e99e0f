/*
 * Plain data holder for a tip article with its text, cover, link, app type and creation time.
 */
package com.syrimex.mys.model;

public class TipsModel {

    public String tip_id;
    public String title;
    public String summary;
    public String cover;
    public String content;
    public String app_type;
    public String url;
    public long created;

}
