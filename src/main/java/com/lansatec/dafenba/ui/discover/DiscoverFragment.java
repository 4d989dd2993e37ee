/*
 * Discovery tab that works as a menu in which each of six views opens another discovery screen.
 * onCreateView inflates the layout, binds the views and points all six at onClick, which picks the
 * target activity by view id. onResume and onPause report the page to Umeng analytics, and onStop
 * unregisters the fragment from CallbackManager.
 */
package com.lansatec.dafenba.ui.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.lansatec.dafenba.BaseFragment;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.service.CallbackManager;
import com.umeng.analytics.MobclickAgent;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{

    @InjectView(R.id.sharems)
    View sharemsView;

    @InjectView(R.id.dafenms)
    View dafenmsView;

    @InjectView(R.id.todayhot)
    TextView todayhotView;

    @InjectView(R.id.tuijian)
    ImageView tuijianIv;

    @InjectView(R.id.fuhao)
    TextView fuhaoTv;

    @InjectView(R.id.clothdapei)
    TextView clothdapeiTv;

    private boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.fragment_discover, null);
        ButterKnife.inject(this, view);
        // A view left out of these calls would show but do nothing when tapped.
        todayhotView.setOnClickListener(this);
        tuijianIv.setOnClickListener(this);
        fuhaoTv.setOnClickListener(this);
        clothdapeiTv.setOnClickListener(this);
        sharemsView.setOnClickListener(this);
        dafenmsView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View v)
    {
        // Unknown ids fall through to default and open nothing.
        switch (v.getId())
        {
            case R.id.sharems:
                startActivity(new Intent(getActivity(),ShareMasterActivity.class));
                break;
            // todayhot, tuijian and fuhao all open the same TodayHotActivity.
            case R.id.todayhot:
            case R.id.tuijian:
            case R.id.fuhao:
                startActivity(new Intent(getActivity(), TodayHotActivity.class));
                break;
            case R.id.clothdapei:
                startActivity(new Intent(getActivity(),FamousDesignActivity.class));
                break;
            // Opens the paged user list in DafenMasterActivity.
            case R.id.dafenms:

                startActivity(new Intent(getActivity(), DafenMasterActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }

    @Override
    public void onStop()
    {
        CallbackManager.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("DiscoverFragment");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Uses the same page name as onPageEnd in onPause, so the two calls mark one page view.
        MobclickAgent.onPageStart("DiscoverFragment");            //统计页面
    }
}
