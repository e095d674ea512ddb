/*
 * Holds the password and confirm-password inputs and validates them on demand. checkParams toasts
 * the first failing rule through the host activity and returns whether both fields are filled and
 * equal.
 */
package com.alrera.companion.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alrera.companion.BaseActivity;
import com.alrera.companion.R;

public class SetPasswordFragment extends Fragment implements View.OnClickListener {
	private View view;
	public EditText edt_passwrod_one;
	public EditText edt_password_two;
	private BaseActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity is set after activity creation, so checkParams must not run before that.
		activity = (BaseActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.fragment_set_password, container, false);
		edt_passwrod_one = (EditText) view.findViewById(R.id.edt_password);
		edt_password_two = (EditText) view.findViewById(R.id.edt_repassword);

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
		// Emptiness is tested before equality, so an empty first field reports the missing
		// password rather than a mismatch.
		if (TextUtils.isEmpty(edt_passwrod_one.getText())) {
			activity.ShowToastDialog("请输入密码");
		} else if (TextUtils.isEmpty(edt_password_two.getText())) {
			activity.ShowToastDialog("请输入确认密码");
		} else if (!edt_passwrod_one.getText().toString()
				.equals(edt_password_two.getText().toString())) {
			// The comparison is exact and case-sensitive: "abc" against "abC" lands here and
			// returns false.
			activity.ShowToastDialog("两次密码不一致");
		} else {
			flag = true;
		}

		return flag;
	}
}
