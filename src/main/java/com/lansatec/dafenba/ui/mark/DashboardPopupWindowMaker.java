/*
 * Wraps a full-screen popup that holds a DashboardView and lines the dashboard up with a target
 * view. The constructor finds the dashboard and the whole layout in the given popup view and
 * builds a focusable popup. showPopupWindow sets the dashboard angle from a value and shows the
 * popup. On the next layout pass it sets margins that right-align the dashboard to the page and
 * centre it vertically on the target. Tapping the whole layout closes the popup.
 */
package com.lansatec.dafenba.ui.mark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.customview.DashboardView;

public class DashboardPopupWindowMaker implements View.OnClickListener {

    private Context mContext;

    private DashboardView mDashboardView;

    private LinearLayout wholeLayout;

    private PopupWindow mPopupWindow;

    public DashboardPopupWindowMaker(Context context, View popupView) {
        mContext = context;

        mDashboardView = (DashboardView) popupView.findViewById(R.id.dashboard_view);

        wholeLayout = (LinearLayout) popupView.findViewById(R.id.whole_layout);
        wholeLayout.setOnClickListener(this);
        // Focusable and full-screen, so the whole layout receives taps anywhere on the screen.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background, even one wrapping a null bitmap, lets outside touches and the
        // back key dismiss the popup on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    }

    public void showPopupWindow(View targetView, int value) {
        int[] pos = new int[2];
        int[] loc = new int[2];
        targetView.getLocationInWindow(loc);
        targetView.getLocationOnScreen(pos);
        // Sizes are known only after layout, so the margins are computed in a one-shot listener
        // that removes itself once it has run.
        mDashboardView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        DafenbaApplication application = (DafenbaApplication) mContext
                                .getApplicationContext();
                        int pageWidth = application.getPageWidth();
                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mDashboardView
                                .getLayoutParams();
                        // Right-aligns the dashboard: a page width of 720, a dashboard width of
                        // 200 and a target right padding of 20 give a left margin of 500.
                        param.leftMargin = pageWidth - mDashboardView.getMeasuredWidth()
                                - targetView.getPaddingRight();
                        int targetH = targetView.getMeasuredHeight();
                        int viewH = mDashboardView.getMeasuredHeight();
                        int[] pos = new int[2];
                        targetView.getLocationInWindow(pos);

                        // Centres the dashboard on the target's vertical midpoint: a target top of
                        // 300, target height of 100 and dashboard height of 160 give 300 + 50 - 80
                        // = 270, with integer division.
                        param.topMargin = pos[1] + targetH / 2 - viewH / 2;
                        // removeOnGlobalLayoutListener exists only from Jelly Bean on; earlier
                        // versions use the older method name.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            mDashboardView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            mDashboardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
        // The angle is 18 per unit of value, so a value of 5 gives 90.
        mDashboardView.setAngle(18 * value);
        mDashboardView.invalidate();
        mPopupWindow.showAtLocation(targetView, Gravity.TOP, 0, 0);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.whole_layout:
            // Checking isShowing avoids dismissing a popup that is not shown.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            break;
        default:
            break;
        }
    }

    public void setDashboardEvent(DashboardView.DashboardEvent event) {
        mDashboardView.setDashEvent(event);
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public DashboardView getDashboardView() {
        return mDashboardView;
    }
}
