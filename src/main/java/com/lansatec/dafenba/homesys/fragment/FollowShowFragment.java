/*
 * Supplies the show tab of the follow screen to FollowBaseFragment. It mirrors the mark tab but
 * uses Post.FLAG_SHOW and the tag "show", and it opens posts as PostType.SHOW. Its guide's link
 * starts FamousDesignActivity and sets mShouldRefresh, so the next onResume reloads once via
 * getData(false). Rows show only the picture because the holder's bottom bar is hidden.
 */
package com.lansatec.dafenba.homesys.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.service.PostService;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.postsys.enums.PostType;
import com.lansatec.dafenba.ui.discover.FamousDesignActivity;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.Post;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

/**
 * 关注-秀身
 */
public class FollowShowFragment extends FollowBaseFragment {
    /**
     * Child fragment manager tag; it must stay distinct from the mark tab's tag.
     */
    public static final String F_TAG = "show";

    /**
     * Set when the guide starts FamousDesignActivity; the next onResume reloads and clears it.
     */
    private boolean mShouldRefresh = false;

    @Override
    protected View createGuideView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.homesys_follow_guide_nodata, null);
        ((TextView) view.findViewById(R.id.homesys_follow_guide_nodata_tv_1)).setText("亲爱的~一个好的搭配师，往往会给您的穿衣风格带来点睛之笔哦，快来和我们优秀的搭配师交流吧(*^__^*) ");
        ((TextView) view.findViewById(R.id.homesys_follow_guide_nodata_tv_2)).setText("前往搭配师团队");
        ((TextView) view.findViewById(R.id.homesys_follow_guide_nodata_tv_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mShouldRefresh = true;

                startActivity(new Intent(getSherlockActivity(), FamousDesignActivity.class));
            }
        });

        return view;
    }

    @Override
    protected int getRequestTag() {
        return Post.FLAG_SHOW;
    }

    @Override
    public String getFragmentTag() {
        return F_TAG;
    }

    @Override
    protected FollowBaseAdapter createAdapter() {
        return new FollowShowAdapter();
    }

    class FollowShowAdapter extends FollowBaseAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses convertView and its stored ViewHolder; only new rows are inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.homesys_follow_base_lv_item, null);
                holder = new ViewHolder(convertView, getSherlockActivity());
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Post post = mList.get(position);
            // Same sizing rule as the mark tab: an 800x600 picture at width 400 gives scale 2.0
            // and a box 300 tall, and a picture whose width is 0 gets a square box.
            float scale = (float) post.getPicW() / mIvPicWidth;
            // Hides the bottom bar, since rows in this tab carry no grade count.
            holder.mVgBottom.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.mIvPic.getLayoutParams();
            rlp.height = post.getPicW() > 0 ? (int) (post.getPicH() / scale) : mIvPicWidth;
            holder.mIvPic.setLayoutParams(rlp);
            String imgUrl = Util.getFullImageUrlByName(post.getPic());
            // An empty URL loads the placeholder without resizing; otherwise the image is decoded
            // to the row's box.
            if (TextUtils.isEmpty(imgUrl)) {
                Picasso.with(getSherlockActivity()).load(R.drawable.empty_photo)
                        .into(holder.mIvPic);
            } else {
                Picasso.with(getSherlockActivity()).load(imgUrl)
                        .resize(mIvPicWidth, rlp.height)
                        .placeholder(R.drawable.empty_photo).into(holder.mIvPic);
            }

            return convertView;
        }
    }

    @Override
    protected void onClick(Post post) {
        PostService service = JApplication.getJContext().getServiceByInterface(PostService.class);
        service.showPostDetail(getSherlockActivity(), post.getId(), PostType.SHOW);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FollowShowFragment");
    }
    @Override
    public void onResume() {
        super.onResume();

        // Reloads once after returning from FamousDesignActivity, then clears the flag so later
        // resumes do not reload.
        if (mShouldRefresh) {
            getData(false);
            mShouldRefresh = false;
        }
        MobclickAgent.onPageStart("FollowShowFragment");
    }
}
