/*
 * Fills the seven view fields of AdviceActivity.HeaderViewHolder from its inflated header layout,
 * and reset nulls them again. The holder's constructor calls ButterKnife.inject(this, view), so
 * source here is the header view rather than the activity. Any missing id stops injection with the
 * quoted field name.
 */
package com.lansatec.dafenba.ui.mark;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class AdviceActivity$HeaderViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, com.lansatec.dafenba.ui.mark.AdviceActivity.HeaderViewHolder target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    target.photo = ((ImageView)view);
    view = finder.findRequiredView(source, R.id.advice, "field 'advice'");
    target.advice = ((TextView)view);
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = ((TextView)view);
    view = finder.findRequiredView(source, R.id.author_avatar, "field 'avatar'");
    target.avatar = ((ImageView)view);
    view = finder.findRequiredView(source, R.id.author_name, "field 'userName'");
    target.userName = ((TextView)view);
    view = finder.findRequiredView(source, R.id.advice_title, "field 'adviceTitle'");
    target.adviceTitle = ((TextView)view);
    // The divider is kept as a plain View because only its visibility is toggled.
    view = finder.findRequiredView(source, R.id.divider, "field 'dividerView'");
    target.dividerView = view;
  }

  public static void reset(com.lansatec.dafenba.ui.mark.AdviceActivity.HeaderViewHolder target)
  {
    target.photo = null;
    target.advice = null;
    target.comment = null;
    target.avatar = null;
    target.userName = null;
    target.adviceTitle = null;
    target.dividerView = null;
  }
}
