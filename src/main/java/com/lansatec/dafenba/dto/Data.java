/*
 * Gson payload that reads the list of image entries from the "blogs" key, plus a boxed size value.
 */
package com.lansatec.dafenba.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("blogs")
    public List<ImageInfo> imageInfoList;
    public Integer picSize;

}
