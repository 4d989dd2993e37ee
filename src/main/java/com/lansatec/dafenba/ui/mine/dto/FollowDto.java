/*
 * Wraps a single FollowData value in the follow field.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.vo.FollowData;

public class FollowDto {
    public FollowData follow;
}
