/*
 * Lets a presenter show, hide and fill a reply shortcut from a ResponseReply.
 */
package com.lansatec.dafenba.ui.mark;

import com.lansatec.dafenba.ui.mark.dto.ResponseReply;

public interface OthersMarkView {

	public void hideReplyShortcutView();

	public void setupReplyShortCut(ResponseReply response);

	public void showReplyShortcutView();

}
