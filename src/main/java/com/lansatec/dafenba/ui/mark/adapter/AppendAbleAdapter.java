/*
 * Base list adapter that counts and returns items straight from the list it was given, and grows
 * that same list in place through append.
 */
package com.lansatec.dafenba.ui.mark.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 可追加数据的 Adapter: 持有数据列表，append 把新数据加到末尾。
 * 子类只需实现 getItemId 和 getView。
 */
public abstract class AppendAbleAdapter<T> extends BaseAdapter {

	protected List<T> data;

	public AppendAbleAdapter(List<T> data) {
		this.data = data;
	}

	public void append(List<T> items) {
		// Nothing is notified here, so callers must call notifyDataSetChanged themselves. The list
		// must also support addAll.
		data.addAll(items);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
}
