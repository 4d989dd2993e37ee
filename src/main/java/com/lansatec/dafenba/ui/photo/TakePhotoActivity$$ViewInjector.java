package com.lansatec.dafenba.ui.photo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class TakePhotoActivity$$ViewInjector {
  /**
   * Binds each field of target to the view with the given id found in source. findRequiredView
   * fails when an id is absent, and the string names the field in that failure. Each result is
   * cast to the field's type, so a layout element of another class throws ClassCastException here.
   */
  public static void inject(ButterKnife.Finder finder, final TakePhotoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.more_icon, "field 'contentTextView'");
    target.contentTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.detail_buy_url, "field 'nameTextView'");
    target.nameTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.action_after_marked_item_invite, "field 'brandTextView'");
    target.brandTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.invite_grade, "field 'textureTextView'");
    target.textureTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.invite_advice, "field 'highLightTextView'");
    target.highLightTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.buy_url, "field 'buyUrlTextView'");
    target.buyUrlTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.address, "field 'addressTextView'");
    target.addressTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.no_newfansetting, "field 'uploadimage'");
    target.uploadimage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'sendpicture'");
    target.sendpicture = (Button) view;
    view = finder.findRequiredView(source, R.id.detailContent, "field 'jiantoutou'");
    target.jiantoutou = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.shixing_notification_three, "field 'directionLayout'");
    target.directionLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.detail_high_light, "field 'shangpingdetail'");
    // shangpingdetail is a plain View, so it takes any element and needs no cast.
    target.shangpingdetail = view;
  }

  /**
   * Clears every field that inject sets, so target no longer holds these views.
   */
  public static void reset(TakePhotoActivity target) {
    target.contentTextView = null;
    target.nameTextView = null;
    target.brandTextView = null;
    target.textureTextView = null;
    target.highLightTextView = null;
    target.buyUrlTextView = null;
    target.addressTextView = null;
    target.uploadimage = null;
    target.sendpicture = null;
    target.jiantoutou = null;
    target.directionLayout = null;
    target.shangpingdetail = null;
  }
}
