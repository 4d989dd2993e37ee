/*
 * Public fields only: a nullable last refresh time, a pager, a result and the list of
 * notifications.
 */
package com.lansatec.dafenba.ui.msg.dto;

import com.lansatec.dafenba.dto.Result;
import com.lansatec.dafenba.ui.mine.dto.PagerDto;

import java.util.List;

public class NotificationListDto {

    public Long lastRefreshTime;
    public PagerDto pager;
    public Result result;
    public List<MessageResult> notifications;

}
