/*
 * Wires a PhotoSuccessActivity to its layout. inject finds eight views by id in source and casts
 * each into the matching public field. It also attaches click listeners to invite_advice and
 * invite_grade that call inviteAdvice and inviteGrade on the target. reset nulls the eight view
 * fields but does not touch those listeners.
 */
package com.lansatec.dafenba.ui.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class PhotoSuccessActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PhotoSuccessActivity target, Object source)
  {
    // Each findRequiredView call fails if the id is missing from source; the quoted text names the
    // field or method in that failure.
    View imageView = finder.findRequiredView(source, R.id.img, "field 'mImageView'");
    target.mImageView = ((ImageView)imageView);
    View commentView = finder.findRequiredView(source, R.id.comment, "field 'commentView'");
    target.commentView = ((TextView)commentView);
    View detailNameView = finder.findRequiredView(source, R.id.detail_name, "field 'detailNameView'");
    target.detailNameView = ((TextView)detailNameView);
    View brandView = finder.findRequiredView(source, R.id.detail_brand, "field 'brandView'");
    target.brandView = ((TextView)brandView);
    View textureView = finder.findRequiredView(source, R.id.detail_texture, "field 'textureView'");
    target.textureView = ((TextView)textureView);
    View highLightView = finder.findRequiredView(source, R.id.detail_high_light, "field 'hightLightView'");
    target.hightLightView = ((TextView)highLightView);
    View buyUrlView = finder.findRequiredView(source, R.id.detail_buy_url, "field 'buyUrlView'");
    target.buyUrlView = ((TextView)buyUrlView);
    View inviteLayout = finder.findRequiredView(source, R.id.action_after_marked_item_invite, "field 'actionAfterMarkedItemLayout'");
    target.actionAfterMarkedItemLayout = ((LinearLayout)inviteLayout);
    // These two views are used only for their listeners, so no field keeps them; target is final
    // so the anonymous listeners can call it.
    View inviteAdviceView = finder.findRequiredView(source, R.id.invite_advice, "method 'inviteAdvice'");
    inviteAdviceView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        target.inviteAdvice();
      }
    });
    View inviteGradeView = finder.findRequiredView(source, R.id.invite_grade, "method 'inviteGrade'");
    inviteGradeView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        target.inviteGrade();
      }
    });
  }

  public static void reset(PhotoSuccessActivity target)
  {
    target.mImageView = null;
    target.commentView = null;
    target.detailNameView = null;
    target.brandView = null;
    target.textureView = null;
    target.hightLightView = null;
    target.buyUrlView = null;
    target.actionAfterMarkedItemLayout = null;
  }
}
