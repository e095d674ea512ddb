/*
 * Lists the phone's contacts in multi-choice rows and returns the checked ones. The ListView's
 * checked state is the only record of the selection. Each tap toggles that state and redraws the
 * rows so the checkboxes follow. OK walks the list by position, collecting numbers and names in
 * matching order. With nothing checked, it shows a message and stays open.
 */
package com.alrera.companion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alrera.companion.BaseActivity;
import com.alrera.companion.R;
import com.alrera.companion.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 从手机联系人里选择一个或多个伙伴，以 "phones"、"names" 返回
 */
public class ContactsActivity1 extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView listView;
	private List<Utils.Contact> contacts;
	private ArrayAdapter<Utils.Contact> adapter;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_import_contacts);
	}

	@Override
	protected void initID() {
		listView = (ListView) findViewById(R.id.import_list);
		// In this mode the ListView toggles the tapped position before onItemClick runs.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Utils.init must have run first, because getContacts queries through the context it
		// stores.
		contacts = Utils.getContacts();
		if (contacts.isEmpty()) {
			// An empty list still gets an adapter; only the notice becomes visible.
			findViewById(R.id.nocontacts_notice).setVisibility(View.VISIBLE);
		}
		adapter = new ArrayAdapter<Utils.Contact>(this, R.layout.item_contact, contacts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled, so the checkbox is set from the ListView on every bind
				// instead of being kept in the row view.
				View view = convertView != null ? convertView : View.inflate(getContext(), R.layout.item_contact, null);
				((TextView) view.findViewById(R.id.name)).setText(getItem(position).name);
				((TextView) view.findViewById(R.id.number)).setText(getItem(position).number);
				((CheckBox) view.findViewById(R.id.cb_select)).setChecked(listView.isItemChecked(position));
				return view;
			}
		};
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Redraws the rows so the just-toggled row's checkbox matches isItemChecked.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> phones = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < contacts.size(); i++) {
			// The adapter shows contacts unchanged, so list positions equal indexes into contacts,
			// and phones and names stay paired by index.
			if (listView.isItemChecked(i)) {
				phones.add(contacts.get(i).number);
				names.add(contacts.get(i).name);
			}
		}
		if (phones.isEmpty()) {
			ShowToastDialog("请至少选择一位伙伴");
			return;
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("phones", phones);
		data.putStringArrayListExtra("names", names);
		setResult(RESULT_OK, data);
		finish();
	}
}
