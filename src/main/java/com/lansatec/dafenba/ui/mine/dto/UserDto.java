/*
 * Wraps a single User value in the user field.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.User;

public class UserDto {
    public User user;
}
