/*
 * Stands in for ActionBar-PullToRefresh (uk.co.senab.actionbarpulltorefresh.library), which no
 * registry here serves: the set-up chain the app uses,
 * ActionBarPullToRefresh.from(activity).allChildrenArePullable().listener(l).setup(layout).
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

    public static SetupWizard from(Activity activity) {
        return new SetupWizard(activity);
    }

    public static class SetupWizard {
        private final Activity mActivity;
        private boolean mAllChildrenArePullable;
        private OnRefreshListener mListener;

        private SetupWizard(Activity activity) {
            mActivity = activity;
        }

        /** Every child the layout holds at setup becomes a pullable view. */
        public SetupWizard allChildrenArePullable() {
            mAllChildrenArePullable = true;
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            mListener = listener;
            return this;
        }

        public void setup(PullToRefreshLayout pullToRefreshLayout) {
            pullToRefreshLayout.setup(mActivity, mAllChildrenArePullable, mListener);
        }
    }
}
