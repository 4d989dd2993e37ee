/*
 * Declares the advice screen's actions: loading replies, posting a reply and opening a user's home
 * page.
 */
package com.lansatec.dafenba.ui.mark.controller;

import com.lansatec.dafenba.ui.mark.dto.RequestAdviceReply;

public interface AdviceController {
    void loadReplyList(RequestAdviceReply requestAdviceReply);

    void replyAdvice();

    void goToHomePage(long userId);
}
