/*
 * A bottom popup that lists partner names in a ListView. Picking a row passes its position to the
 * caller's listener, which maps it back to a partner. The layout setup comes from
 * ImagePopupWindow's protected constructor, here with the contacts_popu layout.
 */
package com.alrera.companion.view;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alrera.companion.R;

import java.util.List;

/**
 * 选择要打电话的伙伴
 */
public class ContactsPopu extends ImagePopupWindow {
	public ArrayAdapter<String> adapter;

	public ContactsPopu(Activity context, AdapterView.OnItemClickListener itemClick, List<String> names) {
		super(context, R.layout.contacts_popu);
		adapter = new ArrayAdapter<String>(context, R.layout.item_contact_popu, R.id.tv_contact, names);
		ListView listView = (ListView) getContentView().findViewById(R.id.popu_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClick);
	}
}
