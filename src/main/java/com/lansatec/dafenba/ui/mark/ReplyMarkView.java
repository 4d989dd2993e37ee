/*
 * Lists what ReplyMarkController needs from the reply screen: the list, its header,
 * pull-to-refresh layout, reply text and hint, and the two paging flags.
 */
package com.lansatec.dafenba.ui.mark;

import android.view.View;
import android.widget.ListView;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public interface ReplyMarkView {

	void clearCommentEditView();

	View getHeaderView();

	ListView getListView();

	PullToRefreshLayout getPtrLayout();

	String getReplyContent();

	void setHasNextPage(boolean hasNextPage);

	void setHintForContentView(String hint);

	void setIsProcessing(Boolean isProcessing);

}
