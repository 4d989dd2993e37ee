/*
 * Supplies the mark tab of the follow screen to FollowBaseFragment: the request flag
 * Post.FLAG_GRADE, the tag FollowFragment uses to find it, an empty-state guide, a list adapter
 * and a click handler. The adapter shows each post's picture and grade count, and a click opens
 * the post detail as PostType.GRADE. Following the guide's link sets mShouldRefresh, so the next
 * onResume reloads once via getData(false). onResume and onPause mark the start and end of the
 * page for MobclickAgent analytics.
 */
package com.lansatec.dafenba.homesys.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.service.DiscoverService;
import com.lansatec.dafenba.common.service.PostService;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.postsys.enums.PostType;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.Post;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

/**
 * 关注-打分
 */
public class FollowMarkFragment extends FollowBaseFragment {
    /**
     * Child fragment manager tag; it must differ from FollowShowFragment's "show" so
     * FollowFragment can tell the tabs apart.
     */
    public static final String F_TAG = "mark";

    /**
     * Set when the user leaves through the guide's link, and cleared after one reload on return.
     */
    private boolean mShouldRefresh = false;

    @Override
    public void onResume() {
        super.onResume();

        if (mShouldRefresh) {
            getData(false);
            mShouldRefresh = false;
        }

        MobclickAgent.onPageStart("FollowMarkFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FollowMarkFragment");
    }


    @Override
    protected View createGuideView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.homesys_follow_guide_nodata, null);
        ((TextView)view.findViewById(R.id.homesys_follow_guide_nodata_tv_1)).setText("好凄凉...>_<...亲爱的，看到你感兴趣的人就关注吧~你可以点击下面的提示去寻找你感兴趣的人");
        ((TextView)view.findViewById(R.id.homesys_follow_guide_nodata_tv_2)).setText("寻找感兴趣到人");
        ((TextView)view.findViewById(R.id.homesys_follow_guide_nodata_tv_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Set before leaving so that this tab reloads when it resumes after the interest
                // screen.
                mShouldRefresh = true;
                DiscoverService service = JApplication.getJContext().getServiceByInterface(DiscoverService.class);
                service.showMyInterest(getSherlockActivity());
            }
        });

        return view;
    }

    @Override
    protected int getRequestTag() {
        return Post.FLAG_GRADE;
    }

    @Override
    public String getFragmentTag() {
        return F_TAG;
    }

    @Override
    protected FollowBaseAdapter createAdapter() {
        return new FollowMarkAdapter();
    }

    class FollowMarkAdapter extends FollowBaseAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView and the ViewHolder stored in its tag, so inflation and view
            // lookups happen only for new rows.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.homesys_follow_base_lv_item,
                        null);
                holder = new ViewHolder(convertView, getSherlockActivity());
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Post post = mList.get(position);
            // Height keeps the picture's aspect ratio at mIvPicWidth. For example, 1080x1440 at
            // width 540 gives scale 2.0 and height 720. A picture without a width gets a square
            // box.
            float scale = (float) post.getPicW() / mIvPicWidth;
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.mIvPic.getLayoutParams();
            rlp.height = post.getPicW() > 0 ? (int) (post.getPicH() / scale) : mIvPicWidth;
            holder.mIvPic.setLayoutParams(rlp);
            String imgUrl = Util.getFullImageUrlByName(post.getPic());
            // With an empty image URL the placeholder drawable loads without resizing. Otherwise
            // Picasso decodes the image to the computed box and shows the placeholder until it
            // arrives.
            if (TextUtils.isEmpty(imgUrl)) {
                Picasso.with(getSherlockActivity()).load(R.drawable.empty_photo)
                        .into(holder.mIvPic);
            } else {
                Picasso.with(getSherlockActivity()).load(imgUrl)
                .resize(mIvPicWidth, rlp.height)
                .placeholder(R.drawable.empty_photo).into(holder.mIvPic);
            }

            // Fills the grade_count format string with the post's grade count.
            holder.mTvCount.setText(getResources().getString(R.string.grade_count, post.getGradeCount()));

            return convertView;
        }
    }

    @Override
    protected void onClick(Post post) {
        PostService service = JApplication.getJContext().getServiceByInterface(PostService.class);
        service.showPostDetail(getSherlockActivity(), post.getId(), PostType.GRADE);
    }
}
