/*
 * Binds the views of an AdviceActivity to its fields and wires the send button, and reset clears
 * those fields again. ButterKnife.inject(activity) reaches inject. Each findRequiredView call
 * fails with the quoted field description when its id is absent from source.
 */
package com.lansatec.dafenba.ui.mark;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class AdviceActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final AdviceActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = ((ListView)view);
    view = finder.findRequiredView(source, R.id.reply_content, "field 'contentView'");
    target.contentView = ((EditText)view);
    view = finder.findRequiredView(source, R.id.reply_layout, "field 'replyLayout'");
    target.replyLayout = ((LinearLayout)view);
    // The send view is looked up but not stored; its click is forwarded to sendReply.
    view = finder.findRequiredView(source, R.id.send, "method 'sendReply'");
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View p1)
      {
        target.sendReply();
      }
    });
  }

  public static void reset(AdviceActivity target)
  {
    target.listView = null;
    target.contentView = null;
    target.replyLayout = null;
  }
}
