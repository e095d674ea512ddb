/*
 * Shows map input tips as rows of name and district. The static bind fills those rows for this
 * adapter and for HistoryAdapter, so both lists look alike.
 */
package com.alrera.companion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrera.companion.R;
import com.amap.api.services.help.Tip;

import java.util.List;

/**
 * 输入提示的列表：名称和所在区
 */
public class SearchAdapter extends ArrayAdapter<Tip> {

	public SearchAdapter(Context context, int resource, List<Tip> objects) {
		super(context, R.layout.item_search_result, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bind(getContext(), convertView, getItem(position).getName(), getItem(position).getDistrict());
	}

	static View bind(Context context, View convertView, String name, String district) {
		// Reuses convertView when the list hands one back and otherwise inflates a fresh row.
		// Since bind only ever inflates item_search_result, a recycled row from the same list
		// already has the name and district views that are set next.
		View view = convertView != null ? convertView : View.inflate(context, R.layout.item_search_result, null);
		((TextView) view.findViewById(R.id.name)).setText(name);
		((TextView) view.findViewById(R.id.district)).setText(district);
		return view;
	}
}
