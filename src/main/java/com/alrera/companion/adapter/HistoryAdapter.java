/*
 * Shows search-history entries in the same row layout as the tip list by passing each bean's name
 * and district to SearchAdapter.bind. The resource argument is not used; item_search_result is the
 * layout whatever value is passed.
 */
package com.alrera.companion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alrera.companion.R;
import com.alrera.companion.bean.HistorySeachBean;

import java.util.List;

/**
 * 搜索历史的列表，与输入提示同样的条目
 */
public class HistoryAdapter extends ArrayAdapter<HistorySeachBean> {

	public HistoryAdapter(Context context, int resource, List<HistorySeachBean> objects) {
		super(context, R.layout.item_search_result, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistorySeachBean bean = getItem(position);
		return SearchAdapter.bind(getContext(), convertView, bean.getName(), bean.getDistrict());
	}
}
