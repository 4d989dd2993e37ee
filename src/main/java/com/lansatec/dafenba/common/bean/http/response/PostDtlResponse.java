/*
 * Serializable response for a photo's detail page, bundling the photo, its owner, the review and
 * the advice; it does not extend BaseResponse, so result is the dto Result type.
 */
package com.lansatec.dafenba.common.bean.http.response;

import com.lansatec.dafenba.dto.Post;
import com.lansatec.dafenba.dto.Result;
import com.lansatec.dafenba.ui.mark.dto.Advice;
import com.lansatec.dafenba.ui.mark.dto.ResponseGrade;
import com.lansatec.dafenba.vo.User;

import java.io.Serializable;

/**
 * 照片明细返回的数据
 */
public class PostDtlResponse implements Serializable {

    public Post post;
    public User user;
    public Result result;
    public ResponseGrade grade;
    public Advice advice;

}
