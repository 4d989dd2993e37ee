/*
 * Wires a PageBottomViewHolder to its bottom-bar views. inject looks up each view by id in source,
 * casts it into the matching holder field, and attaches click listeners that forward to the
 * holder's submit, addSuggestion, viewMarkList, inviteAdvice and inviteGrade methods. reset nulls
 * only the six view fields and leaves the five click listeners on their views. inject must run
 * before anything reads the fields, because the holder's constructor reads mMarkSeekbar right
 * after it.
 */
package com.lansatec.dafenba.ui.mark.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.mark.RangeSeekbar;

public class PageBottomViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PageBottomViewHolder target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every field set
    // here is non-null after inject. The quoted text only names the binding for that failure
    // message.
    view = finder.findRequiredView(source, R.id.bottom_item, "field 'mBottomLayout'");
    target.mBottomLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.mark_seekbar, "field 'mMarkSeekbarLayout'");
    target.mMarkSeekbarLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.seekbar, "field 'mMarkSeekbar'");
    target.mMarkSeekbar = (RangeSeekbar) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'submitBtn' and method 'submit'");
    target.submitBtn = (Button) view;
    // The submit view is both stored and clicked. target is final so the anonymous listener can
    // reach it, and each tap calls submit, which passes straight on to the controller.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.action_after_marked_item_add, "field 'actionAfterMarkedItem'");
    target.actionAfterMarkedItem = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.action_after_marked_item_invite, "field 'inviteLayout'");
    target.inviteLayout = (LinearLayout) view;
    // The advice, mark-list and two invite views are bound only for their clicks and get no field,
    // so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.advice, "method 'addSuggestion'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.addSuggestion();
        }
      });
    view = finder.findRequiredView(source, R.id.mark_list, "method 'viewMarkList'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.viewMarkList();
        }
      });
    view = finder.findRequiredView(source, R.id.invite_advice, "method 'inviteAdvice'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.inviteAdvice();
        }
      });
    view = finder.findRequiredView(source, R.id.invite_grade, "method 'inviteGrade'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.inviteGrade();
        }
      });
  }

  /**
   * Drops the references stored by inject so the holder stops pointing at the view tree; it does
   * not remove any listener.
   */
  public static void reset(PageBottomViewHolder target) {
    target.mBottomLayout = null;
    target.mMarkSeekbarLayout = null;
    target.mMarkSeekbar = null;
    target.submitBtn = null;
    target.actionAfterMarkedItem = null;
    target.inviteLayout = null;
  }
}
