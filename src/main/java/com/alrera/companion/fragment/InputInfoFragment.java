/*
 * Collects a name and a sex. The sex field is a clickable label that asks the hosting
 * RegisterActivity to show its popup, and checkParams lets the host validate both fields, toasting
 * the first missing value.
 */
package com.alrera.companion.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrera.companion.BaseActivity;
import com.alrera.companion.R;
import com.alrera.companion.activity.RegisterActivity;

public class InputInfoFragment extends Fragment implements View.OnClickListener {
	private View view;
	public EditText edt_name;
	public TextView edt_sex;
	private BaseActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity is stored here rather than in onCreateView, so checkParams works only after
		// the host activity has been created.
		activity = (BaseActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_inputinfo, container, false);
		edt_name = (EditText) view.findViewById(R.id.edt_name);
		edt_sex = (TextView) view.findViewById(R.id.edt_sex);
		// This cast means the fragment works only when it is hosted by RegisterActivity.
		edt_sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((RegisterActivity) getActivity()).showPopu(v);
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * 验证参数
	 * */
	public boolean checkParams() {
		boolean flag = false;
		// Name is checked before sex, so when both are empty only the name prompt appears and
		// false is returned.
		if (TextUtils.isEmpty(edt_name.getText())) {
			activity.ShowToastDialog("请输入名字");
		} else if (TextUtils.isEmpty(edt_sex.getText())) {
			activity.ShowToastDialog("请输入性别");
		} else {
			flag = true;
		}

		return flag;
	}
}
