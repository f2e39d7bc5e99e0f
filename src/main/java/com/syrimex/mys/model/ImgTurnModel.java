/*
 * Banner record whose Gson SerializedName annotations bind the JSON keys banner_id, picture and
 * url to the fields id, imgTurn and urlHtml.
 */
package com.syrimex.mys.model;

import com.google.gson.annotations.SerializedName;

public class ImgTurnModel{
    public int sort;

    @SerializedName(value = "banner_id")
    public int id;

    @SerializedName(value = "picture")
    public String imgTurn;

    @SerializedName(value = "url")
    public String urlHtml;


}
