/*
 * Shows a user's activity feed as a paged list, where each row has a time, a message with the
 * source name highlighted, a type icon and a scaled picture. getData requests a page on a
 * background thread and finishGetData applies the result. A pull-to-refresh or first load replaces
 * the rows, and scrolling to the bottom appends them. The two share mIsLoadingData, which blocks
 * overlapping requests, and mLastResponse, whose pager and refresh time set the next page. Tapping
 * a row opens the post detail through PostService with a post type picked from the trend type.
 */
package com.lansatec.dafenba.usersys.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.bean.http.Trend;
import com.lansatec.dafenba.common.bean.http.request.UserTrendRequest;
import com.lansatec.dafenba.common.bean.http.response.UserTrendResponse;
import com.lansatec.dafenba.common.callback.OnScrollMoreListener;
import com.lansatec.dafenba.common.service.PostService;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.common.widget.ScrollMoreListView;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.framework.util.JLog;
import com.lansatec.dafenba.framework.util.JStringUtils;
import com.lansatec.dafenba.postsys.enums.PostType;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.utils.DateUtil;
import com.lansatec.dafenba.utils.Util;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class NewsActivity extends BaseActivity {

    // >>>>>>>>> injected
    @InjectView(R.id.usersys_news_lv)
    ScrollMoreListView mListView;
    @InjectView(R.id.usersys_news_rl)
    PullToRefreshLayout mRefreshLayout;
    // <<<<<<<<

    //>>>>>>>>> data

    private long mUserId;
    private UserService mUserService;
    private NewsAdapter mAdapter;
    /**
     * Last page received, used as the paging cursor; null means the next request asks for page 1
     * with lastRefreshTime 0.
     */
    private UserTrendResponse mLastResponse;
    /**
     * Set while a request is in flight and cleared in finishGetData on success and failure alike.
     */
    private boolean mIsLoadingData = false;
    // <<<<<<<<<<<

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usersys_activity_news);
        ButterKnife.inject(this);
        // Falls back to 0 when the intent has no user_id extra.
        mUserId = getIntent().getLongExtra("user_id", 0);
        mUserService = getJContext().getServiceByInterface(UserService.class);
        // configActionBar needs mUserService set above, and init must run before getData, which
        // uses the list and refresh layout wired there.
        configActionBar();
        init();
        getData(false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking here is paired with onPause below under the same page name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("NewsActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("NewsActivity");
    }

    private void init() {
        mAdapter = new NewsAdapter();
        mListView.setAdapter(mAdapter);
        // Reaching the end of the list fetches the next page and appends it.
        mListView.setOnScrollMoreListener(new OnScrollMoreListener() {
            @Override
            public void onLoadMore() {
                getData(true);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Trend trend = ((NewsAdapter) parent.getAdapter()).getItem(position);
                PostService service = JApplication.getJContext().getServiceByInterface(PostService.class);
                PostType pt;
                // Types 19 and 23 open as GRADE posts and 27 and 28 as SHOW; any other value falls
                // back to GRADE.
                switch (trend.type) {
                    case 19:
                    case 23:
                        pt = PostType.GRADE;
                        break;
                    case 27:
                    case 28:
                        pt = PostType.SHOW;
                        break;
                    default:
                        // 应该不可能走下去了
                        pt = PostType.GRADE;
                        break;
                }
                service.showPostDetail(NewsActivity.this, trend.tgtId, pt);
            }
        });

        // A pull on any child starts a full reload from page 1.
        ActionBarPullToRefresh.from(this).allChildrenArePullable().listener(new OnRefreshListener() {
            @Override
            public void onRefreshStarted(View view) {
                getData(false);
            }
        }).setup(mRefreshLayout);
    }

    @Override
    protected void configActionBar() {
        super.configActionBar();
        // The title depends on whether UserService treats mUserId as the current user.
        if (mUserService.isMyself(mUserId)) {
            mActionBar.setTitle("我的动态");
        } else {
            mActionBar.setTitle("他到动态");
        }
    }

    private void getData(final boolean isLoadMore) {
        // Calls made while a request is running are dropped, so a pull during a load-more, or the
        // reverse, does nothing.
        if (!mIsLoadingData) {
            mRefreshLayout.setRefreshing(true);
            mIsLoadingData = true;
            final CallbackWrapper<UserTrendResponse> callbackWrapper = new CallbackWrapper<UserTrendResponse>(this) {
                @Override
                public void onSuccess(UserTrendResponse userTrendResponse, Response response) {
                    finishGetData(userTrendResponse, isLoadMore);
                }

                @Override
                public void onFailed(RetrofitError retrofitError) {
                    finishGetData(null, isLoadMore);
                }
            };

            // A reload forgets the cursor and turns load-more back on, since reaching the last
            // page may have disabled it.
            if (!isLoadMore) {
                mLastResponse = null;
                mListView.enableLoadMore(true);
            }

            final UserTrendRequest request = new UserTrendRequest();
            request.pageSize = 20;
            request.userId = mUserId;

            // After a response with pageNumber 2, the next load-more sends pageNumber 3 with that
            // response's lastRefreshTime. A failed request leaves mLastResponse unchanged, so a
            // retry asks for the same page.
            if (mLastResponse == null) {
                request.lastRefreshTime = 0;
                request.pageNumber = 1;
            } else {
                request.lastRefreshTime = mLastResponse.lastRefreshTime;
                request.pageNumber = mLastResponse.pager.pageNumber + 1;
            }

            // The call runs off the UI thread, and results come back through callbackWrapper.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DafenbaServiceSupport.getInstance(NewsActivity.this).
                            userInterface.userTrend(request.getMap(), callbackWrapper);
                }
            }).start();
        }
    }

    private void finishGetData(UserTrendResponse userTrendResponse, boolean isLoadMore) {
        // The spinners and the busy flag are reset before anything else, so a failure with a null
        // response still lets the user retry.
        mRefreshLayout.setRefreshing(false);
        mListView.onFinishLoadMore();
        mIsLoadingData = false;

        if (userTrendResponse != null) {
            mLastResponse = userTrendResponse;
            try {
                // Any exception thrown while applying the response, such as from a missing result
                // or pager, is caught below and only logged.
                if (!mLastResponse.result.success) {
                    toastShort(mLastResponse.result.msg);
                } else {
                    // Load-more appends the page, and otherwise the page replaces all rows.
                    if (isLoadMore) {
                        mAdapter.addList(mLastResponse.trend);
                    } else {
                        mAdapter.setList(mLastResponse.trend);
                    }

                    // Load-more is turned off once the last page arrives, for example pageNumber 3
                    // of pageCount 3.
                    if (mLastResponse.pager.pageNumber >= mLastResponse.pager.pageCount) {
                        mListView.enableLoadMore(false);
                    }
                }
            } catch (Exception e) {
                JLog.printStackTraceAndMore(e);
            }
        }
    }

    class NewsAdapter extends BaseAdapter {

        private ArrayList<Trend> mList = new ArrayList<Trend>();
        /**
         * Width of the image's parent after its first layout; 0 means it is not yet measured.
         */
        private int mMaxImageWidth;

        public void addList(ArrayList<Trend> list) {
            mList.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * A null list leaves the current rows in place.
         */
        public void setList(ArrayList<Trend> list) {
            if (list != null) {
                mList.clear();
                mList.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Trend getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids follow row order rather than the trend.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Recycled rows reuse the ViewHolder stored in the view's tag instead of looking the
            // views up again.
            if (convertView == null) {
                convertView = LayoutInflater.from(NewsActivity.this).inflate(R.layout.usersys_news_lv_item, null);
                viewHolder = new ViewHolder(convertView, NewsActivity.this);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // createTime is treated as seconds and multiplied by 1000L, as a long, to get the
            // milliseconds Date expects.
            final Trend trend = mList.get(position);

            //setup time
            viewHolder.mTvTime.setText(DateUtil.getSmartDate(new Date(trend.createTime * 1000L)));

            // setup content
            SpannableStringBuilder spannable = new SpannableStringBuilder(trend.content);
            // Only the first occurrence of srcName is styled; for example, a name of length 3
            // found at index 5 covers characters 5 to 7.
            if (JStringUtils.isNotBlank(trend.srcName) && JStringUtils.contains(trend.content, trend.srcName)) {
                int index = trend.content.indexOf(trend.srcName);
                // foreground color
                CharacterStyle colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.usersys_news_lv_item_srcname));
                // absolute size
                CharacterStyle sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.usersys_news_lv_item_name));
                // Both spans cover the same range, and EXCLUSIVE_EXCLUSIVE keeps text inserted at
                // either edge of the name unstyled.
                spannable.setSpan(colorSpan, index, index + trend.srcName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(sizeSpan, index, index + trend.srcName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.mTvMsg.setText(spannable);

            // setup image
            switch (trend.type) {
                // Each known type gets its own icon, and unknown types reuse the type-23 icon.
                case 19:
                    Picasso.with(NewsActivity.this).
                            load(R.drawable.usersys_news_lv_item_needmark).
                            into(viewHolder.mIvType);
                    break;
                case 23:
                    Picasso.with(NewsActivity.this).
                            load(R.drawable.usersys_news_lv_item_domark).
                            into(viewHolder.mIvType);
                    break;
                case 27:
                    Picasso.with(NewsActivity.this).
                            load(R.drawable.usersys_news_lv_item_show).
                            into(viewHolder.mIvType);
                    break;
                case 28:
                    Picasso.with(NewsActivity.this).
                            load(R.drawable.usersys_news_lv_item_content).
                            into(viewHolder.mIvType);
                    break;
                default:
                    Picasso.with(NewsActivity.this).
                            load(R.drawable.usersys_news_lv_item_domark).
                            into(viewHolder.mIvType);
            }

            // Final copy so the layout listener below can reach this row's holder.
            final ViewHolder temp = viewHolder;

            // pic size
            if (mMaxImageWidth == 0) {
                // The first time, the width is unknown until layout, so this waits for the image's
                // parent to be laid out. The listener is removed so it fires once, and the width
                // is cached for later rows before the picture loads.
                final View view = (View) viewHolder.mIvImage.getParent();
                ViewTreeObserver observer = view.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        mMaxImageWidth = view.getWidth();
                        loadImage(trend, temp);
                    }
                });
            } else {
                loadImage(trend, temp);
            }

            return convertView;
        }

        private void loadImage(Trend trend, ViewHolder viewHolder) {
            // Scales the picture to the fixed row image height, and scales by width instead if
            // that would be wider than the parent. Example: a 900x300 picture with a 100px height
            // gives scale 3 and width 300; with mMaxImageWidth 150 the scale becomes 6 and it
            // loads at 150x50.
            float scale = trend.picH / getResources().getDimension(R.dimen.usersys_news_lv_item_image_height);
            if ((trend.picW / scale) > mMaxImageWidth) {
                scale = trend.picW / mMaxImageWidth;
            }

            // Picasso gets the picture's full URL with the !postlist suffix and resizes to the
            // computed size.
            Picasso.with(NewsActivity.this).load(Util.getFullImageUrlByName(trend.pic) + "!postlist").
                    resize((int) (trend.picW / scale), (int) (trend.picH / scale)).into(viewHolder.mIvImage);
        }

        /**
         * Holds a row's four views, bound by id through ButterKnife in the constructor.
         */
        final class ViewHolder {
            @InjectView(R.id.usersys_news_lv_tv_time)
            TextView mTvTime;
            @InjectView(R.id.usersys_news_lv_tv_msg)
            TextView mTvMsg;
            @InjectView(R.id.usersys_news_lv_iv_image)
            ImageView mIvImage;
            @InjectView(R.id.usersys_news_lv_iv_type)
            ImageView mIvType;

            public ViewHolder(View view, Context context) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
