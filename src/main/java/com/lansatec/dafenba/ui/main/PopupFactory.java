/*
 * Builds a full-screen, focusable popup around a given content view, with a background from
 * R.color.alpha_all and outside touches turned on. A view with id empty_view inside the content,
 * if there is one, dismisses the popup when tapped. Callers show the returned window themselves.
 */
package com.lansatec.dafenba.ui.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lansatec.dafenba.R;

public class PopupFactory {
    public static PopupWindow initPopupWindow(final Context context, View popupView) {
        final View emptyView = popupView.findViewById(R.id.empty_view);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // The second setSoftInputMode call replaces this one, so the window ends up with
        // SOFT_INPUT_ADJUST_RESIZE.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.alpha_all));
        popupWindow.setOutsideTouchable(true);

        // tapping the empty area of the popup closes it
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The isShowing check stops a tap that comes after the popup has closed from
                    // dismissing it again.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        }

        return popupWindow;
    }
}
