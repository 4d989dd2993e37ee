/*
 * Binds DecibelMessage rows to the decibel_event_item layout for a ListView, reading from the
 * caller's list on every call. getView reuses recycled rows through a ViewHolder stored as the
 * view's tag, so findViewById runs only once per row view.
 */
package com.lansatec.dafenba.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.mine.dto.DecibelMessage;

import java.util.List;

/**
 * 分贝事件列表的适配器。它直接持有调用方的 list，数据变动后调用 notifyDataSetChanged 即可。
 */
public class DecibelEventAdapter extends BaseAdapter {

    private List<DecibelMessage> decibelMessages;
    private LayoutInflater layoutInflater;

    public DecibelEventAdapter(List<DecibelMessage> decibelMessages, Context context) {
        this.decibelMessages = decibelMessages;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return decibelMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return decibelMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // With a null root the item layout's own root layout params are dropped, and the
            // ListView applies its defaults.
            view = layoutInflater.inflate(R.layout.decibel_event_item, null);
            holder = new ViewHolder();
            holder.eventView = (TextView) view.findViewById(R.id.decibel_event);
            holder.timeView = (TextView) view.findViewById(R.id.decibel_time);
            view.setTag(holder);
        } else {
            // A recycled row always carries the holder that was set when it was inflated.
            holder = (ViewHolder) view.getTag();
        }
        DecibelMessage decibelMessage = decibelMessages.get(position);
        holder.eventView.setText(decibelMessage.getEvent());
        holder.timeView.setText(decibelMessage.getTime());
        return view;
    }

    static class ViewHolder {
        TextView eventView;
        TextView timeView;
    }
}
