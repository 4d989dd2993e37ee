/*
 * Hosts one fragment, chosen by the intent's integer type extra. onCreate builds the fragment,
 * sets its arguments and the action bar title, and then initFragment puts it into R.id.page. Only
 * type 1, the user homepage, is handled.
 */
package com.lansatec.dafenba.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.BaseFragment;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.mine.UserHomePageFragment;

public class FragmentActivityBridge extends BaseActivity {
    public static final String KEY = "FragmentActivityBridge";
    private FragmentManager mFragmentManager;
    private BaseFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bridge);
        ButterKnife.inject(this);
        configActionBar();

        // The intent must carry extras that include type, because getExtras() returns null when
        // the intent has none.
        int type = getIntent().getExtras().getInt("type");
        long userId = 0l;

        switch (type) {
            case 1: // user homepage
                userId = getIntent().getExtras().getLong("user_id");
                fragment = new UserHomePageFragment();
                mActionBar.setTitle(R.string.user_homepage);
                // Passes the id to the fragment as an argument under the same user_id key.
                Bundle bundle = new Bundle();
                bundle.putLong("user_id", userId);
                fragment.setArguments(bundle);
                break;
        }
        initFragment(fragment);
    }

    @Override
    protected void configActionBar() {
        super.configActionBar();
    }

    /**
     * The manager is fetched on first use. replace removes any fragment already in R.id.page, and
     * commit applies the transaction later rather than at once.
     */
    private void initFragment(Fragment fragment) {
    if (mFragmentManager == null)  
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.page, fragment);
        ft.commit();
    }
}
