/*
 * Image entry; Gson maps the short JSON keys isrc, iht and albid onto readable field names.
 */
package com.lansatec.dafenba.dto;

import com.google.gson.annotations.SerializedName;

public class ImageInfo {
    public String msg;
    @SerializedName("isrc")
    public String imgUrl;
    @SerializedName("iht")
    public int height;
    @SerializedName("albid")
    public Long albId;
}
