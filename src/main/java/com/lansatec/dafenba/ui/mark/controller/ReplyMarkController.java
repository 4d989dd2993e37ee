/*
 * Declares a grade reply screen's actions: loading the grade and its replies, choosing a reply
 * target by position, replying, and setting up values and the adapter.
 */
package com.lansatec.dafenba.ui.mark.controller;

import com.lansatec.dafenba.ui.mark.dto.RequestGradeReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;

public interface ReplyMarkController {
    void getGradeDetail(long userId, long gradeId);

    void changeTgtReply(int position);

    void replyGrade();

    void loadReplyList(RequestGradeReply requestGradeReply, Boolean isLoadMore);

    void initValue(ResponseGetGradeWrapper responseGetGradeWrapper);

    void initAdapter();
}
