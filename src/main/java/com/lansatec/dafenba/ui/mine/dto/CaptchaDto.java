/*
 * Holds a result, a captcha string and a user in public mutable fields.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Result;
import com.lansatec.dafenba.dto.User;

public class CaptchaDto {

    public Result result;
    public String captcha;
    public User user;

}
