/*
 * Hosts two child tabs, a mark list and a show list, behind a switch-button bar, and swaps in a
 * login guide whenever no user is logged in. onActivityCreated builds the guide once and then
 * either attaches it or calls init. onResume repeats the login check each time the fragment
 * returns: on logout it removes the child fragments and adds the guide, and after login it removes
 * the guide and calls init. init creates fresh tab fragments, wires each switch button to the tab
 * at the same index and shows the first tab. doSwitchButtonAnim lets callers collapse or expand
 * the bar by animating its height.
 */
package com.lansatec.dafenba.homesys.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.framework.util.JLog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * 关注
 */
public class FollowFragment extends Fragment {
    /**
     * Full height of the switch bar, captured by doSwitchButtonAnim. While the bar has not been
     * laid out this stays 0, and it is read again on each later call.
     */
    private int mSwitchButtonHeight;
    /**
     * True while a height animation runs; doSwitchButtonAnim ignores calls until onAnimationEnd
     * clears it.
     */
    private boolean mIsAniming = false;
    /**
     * Login guide, inflated once and moved in and out of the root view as the login state changes.
     */
    private View mGlView;
    private UserService mUserService;

    /**
     * Tab fragments in switch-button order: index 0 is the mark tab and index 1 is the show tab.
     */
    private ArrayList<FollowBaseFragment> mList = new ArrayList<FollowBaseFragment>();

    @InjectView(R.id.homesys_follow_layout_switchbutton)
    ViewGroup mVgSwitchButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root of this layout must be a ViewGroup, because the guide is later added to and
        // removed from getView() with a cast.
        View view = inflater.inflate(R.layout.homesys_follow, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is usable here because onCreateView has already returned, so the guide can be
        // attached straight to the root.
        mUserService = JApplication.getJContext().getServiceByInterface(UserService.class);
        mGlView = LayoutInflater.from(getActivity()).inflate(R.layout.homesys_follow_guide_login, null);
        Button loginButton = (Button) mGlView.findViewById(R.id.homesys_follow_gl_btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 调用登陆页面
                mUserService.login(getActivity(), new UserService.LoginCallback() {
                    @Override
                    public void onLogin(UserService.LoginResult result) {
                        // A null or failed result leaves the guide in place. On success the guide
                        // is removed and the tabs are built.
                        if (result != null && result.isSuccess()) {
                            ViewGroup vg = (ViewGroup) getView();
                            vg.removeView(mGlView);
                            init();
                        }
                    }
                });

            }
        });
        // onResume runs after this and checks login again; hasGLView there stops the guide from
        // being added a second time.
        if (!mUserService.isLogin()) {
            ((ViewGroup) getView()).addView(mGlView);
        } else {
            init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Handles a login or logout that happened while the fragment was away. init runs only if
        // the guide is still attached, so an already-built tab set is not rebuilt on every resume.
        if (mUserService.isLogin()) {
            if (hasGLView()) {
                ViewGroup vg = (ViewGroup) getView();
                vg.removeView(mGlView);
                init();
            }
        } else {
            // Removes the tab fragments synchronously, so no list stays under the guide and their
            // tags are free when init later adds new instances.
            clearFragment();

            // 避免多次添加view到viewgoup里面
            if (!hasGLView()) {
                ((ViewGroup) getView()).addView(mGlView);
            }
        }
    }

    /**
     * Linear scan of the root's direct children for the guide instance. Adding a view that already
     * has a parent throws, so callers check this first.
     */
    private boolean hasGLView() {
        boolean found = false;
        ViewGroup vg = (ViewGroup) getView();
        for (int i = 0; i < vg.getChildCount(); i++) {
            if (vg.getChildAt(i) == mGlView) {
                found = true;
                break;
            }
        }
        return found;
    }

    private void init() {
        // Starts from an empty list so that repeated calls never accumulate tabs.
        mList.clear();
        FollowBaseFragment markFragment = new FollowMarkFragment();
        // setParent gives each tab a reference to this fragment, through which it can reach public
        // methods such as doSwitchButtonAnim.
        markFragment.setParent(this);
        mList.add(markFragment);

        FollowBaseFragment showFragment = new FollowShowFragment();
        showFragment.setParent(this);
        mList.add(showFragment);

        // Button i opens mList.get(i), so the bar's children must be in tab order; a third child
        // would throw IndexOutOfBoundsException when clicked.
        for (int i = 0; i < mVgSwitchButton.getChildCount(); i++) {
            final int position = i;
            mVgSwitchButton.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSwitchButton(position);
                    showFragment(mList.get(position));
                }
            });
        }
        setSwitchButton(0);
        showFragment(mList.get(0));
    }

    /**
     * Marks only the button at pos as selected so that its selected-state drawable shows. A pos
     * outside the child range deselects every button.
     */
    private void setSwitchButton(int pos) {
        for (int i = 0; i < mVgSwitchButton.getChildCount(); i++) {
            mVgSwitchButton.getChildAt(i).setSelected(pos == i);
        }
    }

    /**
     * Collapses the switch bar (show false) or expands it (show true) by animating its layout
     * height. It acts only from a fully collapsed or fully expanded state: with a full height of
     * 120 px, hiding runs 120 to 0, while a call made when the bar is at 60 px, or during an
     * animation, does nothing.
     */
    public void doSwitchButtonAnim(boolean show) {
        if (mSwitchButtonHeight == 0) {
            mSwitchButtonHeight = mVgSwitchButton.getHeight();
        }
        if (mIsAniming) {
            return;
        }

        if (show && mVgSwitchButton.getHeight() == 0) {
            mIsAniming = true;
            AnimatorSet animatorSet = new AnimatorSet();
            final ValueAnimator animation = ValueAnimator.ofInt(0, mSwitchButtonHeight);
            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The cast requires the bar's parent to be a RelativeLayout. Each frame writes
                    // the animated height back into the layout params so the bar shrinks or grows.
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mVgSwitchButton
                            .getLayoutParams();
                    rlp.height = (Integer) animation.getAnimatedValue();
                    mVgSwitchButton.setLayoutParams(rlp);
                }
            });
            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // Lets the next doSwitchButtonAnim call run.
                    mIsAniming = false;
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });
            animatorSet.play(animation);
            animatorSet.start();
        } else if (!show && mVgSwitchButton.getHeight() == mSwitchButtonHeight) {
            mIsAniming = true;
            AnimatorSet animatorSet = new AnimatorSet();
            final ValueAnimator animation = ValueAnimator.ofInt(mSwitchButtonHeight, 0);
            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mVgSwitchButton
                            .getLayoutParams();
                    rlp.height = (Integer) animation.getAnimatedValue();
                    mVgSwitchButton.setLayoutParams(rlp);
                }
            });
            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    mIsAniming = false;
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });
            animatorSet.play(animation);
            animatorSet.start();
        }
    }

    /**
     * Hides every tab that the child manager already holds under its tag, then either adds the
     * target to the content container or shows it. Everything happens in one transaction, so only
     * the target ends up visible.
     */
    private void showFragment(FollowBaseFragment fragment) {
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (FollowBaseFragment f : mList) {
                if (getChildFragmentManager().findFragmentByTag(f.getFragmentTag()) != null) {
                    transaction.hide(f);
                }
            }
            if (getChildFragmentManager().findFragmentByTag(fragment.getFragmentTag()) == null) {
                transaction.add(R.id.homesys_follow_layout_content, fragment, fragment.getFragmentTag());
            } else {
                transaction.show(fragment);
            }
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws after
            // state is saved; the cost is that this change may be lost if the activity is
            // restored.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            JLog.printStackTraceAndMore(e);
        } catch (Exception e) {
            JLog.printStackTraceAndMore(e);
        }
    }

    private void clearFragment() {
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    if (getChildFragmentManager().findFragmentByTag(mList.get(i).getFragmentTag()) != null) {
                        transaction.remove(mList.get(i));
                    }
                }
            }

            transaction.commitAllowingStateLoss();
            // Applies the removal now rather than on a later pass, so a following
            // findFragmentByTag in showFragment sees the tags as free.
            getChildFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            JLog.printStackTraceAndMore(e);
        } catch (Exception e) {
            JLog.printStackTraceAndMore(e);
        }
    }
}
