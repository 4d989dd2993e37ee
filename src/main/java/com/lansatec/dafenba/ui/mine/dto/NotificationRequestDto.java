/*
 * Request with user id, int type, dto.Pager, a boxed refresh time and hisId.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Pager;

public class NotificationRequestDto {

    public long userId;
    public int type;//0时间，1点赞，2评论
    public Pager pager;
    public Long lastRefreshTime;
    public long hisId;
}
