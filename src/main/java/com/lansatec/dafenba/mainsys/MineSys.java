/*
 * Personal tab: it shows a UserHomePageFragment under a titlebar whose operation button opens
 * SettingAtivity, and it puts a login check in front of tab clicks. The interceptor asks the
 * UserService from the application context. A logged-in user's click passes straight to
 * performClick; otherwise login starts, and the click is replayed only if login succeeds.
 */
package com.lansatec.dafenba.mainsys;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.common.widget.Titlebar;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.framework.interceptor.JInterceptor;
import com.lansatec.dafenba.ui.mine.SettingAtivity;
import com.lansatec.dafenba.ui.mine.UserHomePageFragment;

public class MineSys extends BaseSys {

    public MineSys(Activity activity, ViewGroup tabGroup, SysListener listener) {
        super(activity, tabGroup, listener);

    }

    @Override
    protected int getIconId() {
        return R.drawable.tab_mine;
    }

    @Override
    protected int getLabelId() {
        return R.string.tab_mine;
    }

    @Override
    protected Fragment createFragment() {
        return new UserHomePageFragment();
    }

    @Override
    public String getTag() {
        return "MINE";
    }

    @Override
    protected Titlebar createTitlebar() {
        Titlebar titlebar = new Titlebar(getActivity());
        titlebar.setTitle(getLabelId());
        titlebar.setOperation(R.string.setting);
        titlebar.setOperationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses getActivity() for both the intent and the launch; the listener runs after
                // construction, when mActivity is already set.
                Intent intent = new Intent(getActivity(), SettingAtivity.class);
                getActivity().startActivity(intent);
            }
        });

        return titlebar;
    }

    @Override
    public JInterceptor.Stub createInterceptor() {
        return new JInterceptor.Stub() {
            @Override
            public boolean check() {
                UserService userService = JApplication.getJContext().getServiceByInterface(UserService.class);
                // On a failed login or a null result, performClick never runs, so the tab is not
                // selected and the listener is never told.
                if (!userService.isLogin()) {
                    userService.login(getActivity(), new UserService.LoginCallback() {
                        @Override
                        public void onLogin(UserService.LoginResult result) {
                            if (result != null && result.isSuccess()) {
                                performClick();
                            }
                        }
                    });
                } else {
                    performClick();
                }

                // Always returns true; BaseSys ignores the return value of check.
                return true;
            }
        };
    }

}
