/*
 * Request fields for a user id, a refresh time and a dto.Pager.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Pager;

public class DecibelRequestDto {

    public long userId;
    public long lastRefreshTime;
    public Pager pager;
}
