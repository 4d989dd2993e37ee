/*
 * Result, PagerDto paging, a MessageListResult list, a boxed refresh time that may be null, and a
 * separate anotherUser User.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Result;
import com.lansatec.dafenba.dto.User;
import com.lansatec.dafenba.ui.msg.dto.MessageListResult;

import java.util.List;

public class MessagesListDto {

    public Result result;
    public PagerDto pager;
    public List<MessageListResult> messages;
    public Long lastRefreshTime;
    public User anotherUser;

}
