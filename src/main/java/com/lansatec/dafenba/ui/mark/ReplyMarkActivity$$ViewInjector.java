/*
 * Binds ReplyMarkActivity's layout views into its public fields and attaches the list-item and
 * send-button listeners that call back into the activity. inject must run after the content view
 * is set, and reset clears the stored references.
 */
package com.lansatec.dafenba.ui.mark;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class ReplyMarkActivity$$ViewInjector {
  /**
   * findRequiredView fails with the given description when the id is absent from source, so each
   * listed view must exist in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.mark.ReplyMarkActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView' and method 'replyTo'");
    target.listView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Passes the raw adapter position, header rows included; the activity adjusts it.
          target.replyTo(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.content, "field 'contentText'");
    target.contentText = (EditText) view;
    // The send button is not kept in a field; only its click handler is attached.
    view = finder.findRequiredView(source, R.id.send, "method 'reply'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.reply();
        }
      });
  }

  /**
   * Only the three fields are cleared; the listeners stay on the views.
   */
  public static void reset(com.lansatec.dafenba.ui.mark.ReplyMarkActivity target) {
    target.mPullToRefreshLayout = null;
    target.listView = null;
    target.contentText = null;
  }
}
