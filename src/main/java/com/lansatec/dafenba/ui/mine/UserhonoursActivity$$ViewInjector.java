/*
 * Binds the seven views that UserhonoursActivity uses to that activity's fields by resource id:
 * three medal images, the amount title, the clickable amount row, its arrow and the amount text.
 * reset clears them again.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class UserhonoursActivity$$ViewInjector {
    /**
     * Every id is looked up as a required view, so the layout passed in must contain all seven,
     * and the quoted field name travels with each lookup for the library's error text.
     */
    public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.mine.UserhonoursActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dafenmaster, "field 'dafenmasterIV'");
        target.dafenmasterIV = (ImageView) view;
        view = finder.findRequiredView(source, R.id.sharemaster, "field 'sharemasterIv'");
        target.sharemasterIv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.advicemaster, "field 'advicemasterIv'");
        target.advicemasterIv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.amount_title, "field 'amountTitle'");
        target.amountTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.fenbeiamout, "field 'fenbeiamoutView'");
        target.fenbeiamoutView = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.right_direction, "field 'rightDirection'");
        target.rightDirection = (ImageView) view;
        view = finder.findRequiredView(source, R.id.amout, "field 'amountView'");
        target.amountView = (TextView) view;
    }

    /**
     * Nulls each bound field, dropping the activity's hold on its views.
     */
    public static void reset(com.lansatec.dafenba.ui.mine.UserhonoursActivity target) {
        target.dafenmasterIV = null;
        target.sharemasterIv = null;
        target.advicemasterIv = null;
        target.amountTitle = null;
        target.fenbeiamoutView = null;
        target.rightDirection = null;
        target.amountView = null;
    }
}
