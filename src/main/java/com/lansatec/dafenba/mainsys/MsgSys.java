/*
 * Messages tab: a MsgFragment that shares this tab's titlebar, whose operation button carries the
 * msgchoose label. It sits behind the same login check as the personal tab, so a user who is not
 * logged in must log in before the listener sees the click.
 */
package com.lansatec.dafenba.mainsys;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.common.widget.Titlebar;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.framework.interceptor.JInterceptor;
import com.lansatec.dafenba.ui.msg.MsgFragment;

public class MsgSys extends BaseSys {

    public MsgSys(Activity activity, ViewGroup tabGroup, SysListener listener) {
        super(activity, tabGroup, listener);
    }

    @Override
    protected int getIconId() {
        return R.drawable.tab_msg;
    }

    @Override
    protected int getLabelId() {
        return R.string.tab_msg;
    }

    @Override
    protected Fragment createFragment() {
        MsgFragment fragment = new MsgFragment();
        // Relies on the base constructor having built the titlebar before it calls createFragment.
        fragment.setTitlebar(getTitlebar());
        return fragment;
    }

    @Override
    public String getTag() {
        return "MESSAGES";
    }

    @Override
    protected Titlebar createTitlebar() {
        Titlebar titlebar = new Titlebar(getActivity());
        titlebar.setTitle(getLabelId());
        titlebar.setOperation(R.string.msgchoose);

        return titlebar;
    }

    @Override
    public JInterceptor.Stub createInterceptor() {
        return new JInterceptor.Stub() {
            @Override
            public boolean check() {
                UserService userService = JApplication.getJContext().getServiceByInterface(UserService.class);
                // When the user is not logged in, the click waits for the login callback and is
                // replayed only when the result is non-null and successful.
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

                // The true return value has no effect on the shown caller.
                return true;
            }
        };
    }

}
