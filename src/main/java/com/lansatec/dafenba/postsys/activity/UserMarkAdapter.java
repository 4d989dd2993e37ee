/*
 * Renders a list of grade wrappers as comment rows, one per entry. The adapter keeps the list
 * reference it is given, so entries the caller adds or edits appear after notifyDataSetChanged.
 * Each row caches its views in a ViewHolder stored as the view tag. Only the first row shows the
 * comment header.
 */
package com.lansatec.dafenba.postsys.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.ui.mark.ActivityHelper;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;
import com.lansatec.dafenba.utils.DateUtil;
import com.lansatec.dafenba.utils.Util;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

class UserMarkAdapter extends BaseAdapter {

    private List<ResponseGetGradeWrapper> gradeWrapperList;
    private Context mContext;

    public UserMarkAdapter(List<ResponseGetGradeWrapper> gradeWrapperList) {
        // Uses the application context, not the hosting activity, for inflation, resources and
        // navigation.
        this.mContext = JApplication.getInstance().getApplicationContext();
        this.gradeWrapperList = gradeWrapperList;
    }

    @Override
    public int getCount() {
        return gradeWrapperList.size();
    }

    @Override
    public Object getItem(int position) {
        return gradeWrapperList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The grade id doubles as the row id.
        return gradeWrapperList.get(position).grade.id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView gets a fresh row and holder. A recycled row reuses the holder saved
        // in its tag, which is why the tag is set right after creation.
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_post_grade_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may have been position 0, so the header is explicitly hidden on every
        // other row.
        if (position == 0) {
            viewHolder.commentHeader.setVisibility(View.VISIBLE);
        } else {
            viewHolder.commentHeader.setVisibility(View.GONE);
        }
        final ResponseGetGradeWrapper gradeWrapper = gradeWrapperList.get(position);

        String avatar = Util.getFullAvatarUrlByName(gradeWrapper.user.getAvatar());
        // No image load is started when the avatar URL is empty; a recycled row drops the
        // previous user's avatar and its pending load.
        if (!TextUtils.isEmpty(avatar)) {
            Picasso.with(JApplication.getInstance().getApplicationContext()).load(avatar).into(viewHolder.avatarImgView);
        } else {
            Picasso.with(JApplication.getInstance().getApplicationContext()).cancelRequest(viewHolder.avatarImgView);
            viewHolder.avatarImgView.setImageDrawable(null);
        }
        // The listener is set on every bind, so a recycled row opens the home page of the user it
        // now shows.
        viewHolder.avatarImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.goToUserHomePage(mContext, gradeWrapper.user.getId());
            }
        });

        // A positive source selects srcName for display; zero or a negative value falls back to
        // name.
        viewHolder.nameTextView.setText(gradeWrapper.user.getSource() > 0 ? gradeWrapper.user.getSrcName() : gradeWrapper.user.getName());
        viewHolder.commentTextView.setText(gradeWrapper.grade.comment);
        viewHolder.replyCountTextView.setText(mContext.getResources().getString(R.string.reply_count, gradeWrapper.grade.replyCount));

        // createTime holds seconds. Multiplying by 1000L gives Date a long millisecond value; for
        // example, 1,500 s becomes 1,500,000 ms.
        viewHolder.timeTextView.setText(DateUtil.getSmartDate(new Date(gradeWrapper.grade.createTime * 1000L)));
        return convertView;
    }

    class ViewHolder {

        @InjectView(R.id.comment_header)
        LinearLayout commentHeader;

        @InjectView(R.id.userAvatar)
        RoundedImageView avatarImgView;

        @InjectView(R.id.userName)
        TextView nameTextView;

        @InjectView(R.id.comment)
        TextView commentTextView;

        @InjectView(R.id.replyCount)
        TextView replyCountTextView;

        @InjectView(R.id.dateTime)
        TextView timeTextView;

        /**
         * Binds the annotated fields to the views inside convertView through ButterKnife.
         */
        public ViewHolder(View convertView) {

            ButterKnife.inject(this, convertView);
        }


    }
}
