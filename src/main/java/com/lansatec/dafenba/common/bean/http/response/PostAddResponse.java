/*
 * Response to adding a photo: the inherited result plus the new photo's key and a Decibel.
 */
package com.lansatec.dafenba.common.bean.http.response;

import com.lansatec.dafenba.dto.Decibel;

public class PostAddResponse extends BaseResponse {

    public long id; // 返回插入照片的主键
    public Decibel decibel;

}
