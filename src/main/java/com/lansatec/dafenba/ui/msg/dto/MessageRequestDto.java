/*
 * Public fields only: two user ids, a nullable last refresh time and a pager.
 */
package com.lansatec.dafenba.ui.msg.dto;

import com.lansatec.dafenba.dto.Pager;

public class MessageRequestDto {

    public long userId;
    public long targetUserId;
    public Long lastRefreshTime;
    public Pager pager;
}
