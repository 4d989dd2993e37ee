/*
 * Screen side of the advice controller: shows loaded replies, builds the outgoing reply and clears
 * the input.
 */
package com.lansatec.dafenba.ui.mark;

import com.lansatec.dafenba.ui.mark.dto.AddReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseReply;

public interface AdviceView {

    public void setupReplyList(ResponseReply responseReply);

    public AddReply getAddReply();

    public void clearReplyContent();

}
