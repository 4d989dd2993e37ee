/*
 * Fills a chat list row for each message. Each call inflates list_item fresh and finds the views
 * of both halves. It then hides one half and fills the other from the MessageModel at that
 * position. Items where isFromOther() is true use the A half with tgtImageView; the rest use the B
 * half with srcImageView. In either half the avatar is loaded by Picasso with a default
 * placeholder, and tapping it opens that user's home page through ActivityHelper.
 */
package com.lansatec.dafenba.ui.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.mark.ActivityHelper;
import com.lansatec.dafenba.ui.msg.dto.MessageModel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Chat row adapter: each row shows either the A half or the B half of list_item, chosen per item
 * by isFromOther().
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * Stored as passed and read by index in getCount and getView; a null list makes getCount
     * throw.
     */
    private List<MessageModel> listModel;

    private Context context;

    /**
     * One holder is shared by every row: getView reassigns all its fields on each call, so
     * afterwards they point only at the views of the row just built.
     */
    private ViewHolder holder;

    public MessageAdapter(Context context, List<MessageModel> listModel) {
        this.context = context;
        this.listModel = listModel;
        holder = new ViewHolder();
    }

    @Override
    public int getCount() {
        return listModel.size();
    }

    @Override
    public Object getItem(int position) {
        // No model is exposed through getItem, and getItemId returns 0 for every position; getView
        // binds rows straight from listModel instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the passed convertView is not reused, so both
        // halves start visible and only the unused one has to be hidden.
        convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
        holder.messageA = (TextView) convertView.findViewById(R.id.messageA);
        holder.dateA = (TextView) convertView.findViewById(R.id.dateA);
        holder.messageB = (TextView) convertView.findViewById(R.id.messageB);
        holder.dateB = (TextView) convertView.findViewById(R.id.dateB);
        holder.layoutB = (LinearLayout) convertView.findViewById(R.id.layoutB);
        holder.layoutA = (LinearLayout) convertView.findViewById(R.id.layoutA);
        holder.srcImageView = (ImageView) convertView.findViewById(R.id.srcImageView);
        holder.tgtImageView = (ImageView) convertView.findViewById(R.id.tgtImageView);

        // A null entry returns the row with both halves visible and no text, image or listener
        // set.
        if (listModel.get(position) != null) {
            if (listModel.get(position).isFromOther()){
                holder.layoutB.setVisibility(View.GONE);
                holder.messageA.setText(listModel.get(position).getMessage());
                holder.dateA.setText(listModel.get(position).getDate());
                if(listModel.get(position).getHeadIconPath()!=null) {
                    if(listModel.get(position).getHeadIconPath().startsWith("http://")){
                        Picasso.with(context).load(listModel.get(position).getHeadIconPath()).placeholder(context.getResources().getDrawable(R.drawable.avatar_default)).into(holder.tgtImageView);
                    }
                    else{
                        Picasso.with(context).load(System.getProperty("dafenba.media", "http://images.example") + "/avatar//" + listModel.get(position).getHeadIconPath()).placeholder(context.getResources().getDrawable(R.drawable.avatar_default)).into(holder.tgtImageView);
                    }
                }
                // position is final so the listener can capture it; the user id is looked up in
                // listModel at tap time, not at bind time.
                holder.tgtImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityHelper.goToUserHomePage(context,listModel.get(position).getUserId());
                    }
                });
            }else{
                // Messages not from the other party fill the B half and the srcImageView avatar,
                // mirroring the branch above.
                holder.layoutA.setVisibility(View.GONE);
                holder.messageB.setText(listModel.get(position).getMessage());
                holder.dateB.setText(listModel.get(position).getDate());
                if(listModel.get(position).getHeadIconPath()!=null) {
                    if (listModel.get(position).getHeadIconPath().startsWith("http://")) {
                        Picasso.with(context).load(listModel.get(position).getHeadIconPath()).placeholder(context.getResources().getDrawable(R.drawable.avatar_default)).into(holder.srcImageView);
                    } else {
                        Picasso.with(context).load(System.getProperty("dafenba.media", "http://images.example") + "/avatar//" + listModel.get(position).getHeadIconPath()).placeholder(context.getResources().getDrawable(R.drawable.avatar_default)).into(holder.srcImageView);
                    }
                }
                holder.srcImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityHelper.goToUserHomePage(context,listModel.get(position).getUserId());
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Holds the views found in getView. The A fields and tgtImageView serve items from the other
     * party; the B fields and srcImageView serve the rest.
     */
    class ViewHolder {
        public TextView messageA;
        public TextView dateA;
        public TextView messageB;
        public TextView dateB;
        public LinearLayout layoutB;
        public LinearLayout layoutA;
        public ImageView srcImageView;
        public ImageView tgtImageView;

    }
}
