/*
 * Feeds a list of Post items into a two-column staggered grid, inflating one post_item view per
 * post and recycling it through a HomePageViewHolder kept in the view's tag. getView sizes each
 * image to half the application's page width while keeping the post's aspect ratio, then loads it
 * with Picasso. It then fills in a grade or comment count, the comment, and, when showDistance is
 * set, either a distance or a relative creation date chosen by nearByType. The list is stored by
 * reference, not copied.
 */
package com.lansatec.dafenba.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.main.viewholder.HomePageViewHolder;
import com.lansatec.dafenba.utils.DateUtil;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.Post;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class HomePageStaggeredAdapter extends BaseAdapter {
    /**
     * Per-position height ratios shared by every adapter instance and filled lazily by
     * getPositionRatio; a stored 0.0 means no ratio has been generated yet for that position.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();

    private final Random mRandom;
    private Context mContext;
    private List<Post> postDtoList;

    private boolean showDistance = false;
    /**
     * A value of 0 shows the post's distance and any other value shows its creation date;
     * setNearByType can change it later.
     */
    private int nearByType;

    private NumberFormat distanceFormat = new DecimalFormat("0.0");

    public HomePageStaggeredAdapter(Context context, List<Post> postDtoList, boolean showDistance, int nearByType) {
        this.mRandom = new Random();
        this.postDtoList = postDtoList;
        mContext = context;
        this.showDistance = showDistance;
        this.nearByType = nearByType;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Post post = postDtoList.get(position);
        HomePageViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_item, null);
            viewHolder = new HomePageViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries its holder in the tag, so the view lookups are not
            // repeated.
            viewHolder = (HomePageViewHolder) convertView.getTag();
        }

        // Example: a page width of 720 gives columnWidth 360, and a 600x900 picture gives ratio
        // 0.6 and an image height of 540.
        int columnWidth = ((DafenbaApplication) mContext.getApplicationContext()).getPageWidth() / 2;
        double ratio = (double) columnWidth / post.getPicW();
        // When picW is 0, the double division above gives Infinity without throwing, and this
        // guard falls back to a square cell of columnWidth.
        int imageHeight = post.getPicW() > 0 ? (int) (post.getPicH() * ratio) : columnWidth;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(columnWidth, imageHeight);
        viewHolder.postImage.setLayoutParams(lp);

        String imgUrl = Util.getFullImageUrlByName(post.getPic());
        if (TextUtils.isEmpty(imgUrl)) {
            Picasso.with(mContext).load(R.drawable.empty_photo).into(viewHolder.postImage);
        } else {
            // The "!postlist" suffix is appended to the full image URL, and empty_photo shows
            // until the download finishes.
            Picasso.with(mContext).load(imgUrl + "!" + "postlist").placeholder(R.drawable.empty_photo).into(viewHolder.postImage);
        }

        // The flag picks the format string, but both branches insert the same getGradeCount value.
        if (post.getFlag() == Post.FLAG_GRADE) {
            viewHolder.gradeCount.setText(mContext.getResources().getString(R.string.grade_count, post.getGradeCount()));
        } else {
            viewHolder.gradeCount.setText(mContext.getResources().getString(R.string.comment_count, post.getGradeCount()));
        }

        viewHolder.commentView.setText(post.getComment());

        if (showDistance) {
            viewHolder.distanceView.setVisibility(View.VISIBLE);
            if (nearByType == 0) {
                viewHolder.distanceView.setText(getDistance(post.getDistance()));
            } else {
                // createTime is in seconds and Date expects milliseconds; the long literal keeps
                // the multiplication in long arithmetic.
                viewHolder.distanceView.setText(DateUtil.getSmartDate(new Date(post.getCreateTime() * 1000L)));
            }

        } else {
            viewHolder.distanceView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return postDtoList.size();
    }

    @Override
    public Object getItem(int position) {
        return postDtoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return postDtoList.get(position).getId();
    }

    /**
     * Only updates the field; cells already on screen keep their old text until getView runs for
     * them again.
     */
    public void setNearByType(int nearByType) {
        this.nearByType = nearByType;
    }

    /**
     * Returns the cached ratio for this position, or creates one in the range 1.0 to 1.5 and
     * stores it in the static cache for later calls.
     */
    private double getPositionRatio(final int position) {
        double ratio = sPositionHeightRatios.get(position, 0.0);
        // if not yet done generate and stash the column's height
        if (ratio == 0) {
            ratio = getRandomHeightRatio();
            // append is cheap when position is larger than every stored key and otherwise inserts
            // in sorted order.
            sPositionHeightRatios.append(position, ratio);
        }
        return ratio;
    }

    private double getRandomHeightRatio() {
        return (mRandom.nextDouble() / 2.0) + 1.0; // height will be 1.0 - 1.5 the width
    }

    /**
     * Treats the value as metres: anything under 100 shows the fixed text "0.1km". Otherwise the
     * value is divided by 1000, formatted to one decimal (2360 becomes "2.4 km") and placed into
     * R.string.distance.
     */
    private String getDistance(double distance) {
        if (distance < 100) {
            return "0.1km";
        } else {
            return mContext.getResources().getString(R.string.distance, distanceFormat.format(distance / 1000) + " km");
        }
    }
}
