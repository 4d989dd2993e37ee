/*
 * Pairs a User with a captcha string, both null until set.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.User;

public class ResetpwdDto {
    public User user;
    public String captcha;
}
