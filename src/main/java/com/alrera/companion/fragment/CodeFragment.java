/*
 * Shows a verification-code input and a resend button. Pressing resend calls back to whatever
 * listener the host registered, and the host reads the typed code from the public edt_code field.
 */
package com.alrera.companion.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alrera.companion.R;

public class CodeFragment extends Fragment implements View.OnClickListener {
	private View view;
	/**
	 * Both public view fields are null until onCreateView has run.
	 */
	public Button btn_resend;
	public EditText edt_code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_code, container, false);
		btn_resend = (Button) view.findViewById(R.id.btn_resend);
		btn_resend.setOnClickListener(this);
		edt_code = (EditText) view.findViewById(R.id.edt_code);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Resend only forwards to the registered listener; with none set, the press does nothing.
		case R.id.btn_resend:
			/** 发送验证码 */
			if (resendCOdelistener != null) {
				resendCOdelistener.sendPhone();
			}
			break;
		}
	}
	private onResendCodelistener resendCOdelistener;

	public void setOnresendCodeListener(onResendCodelistener listener) {
		this.resendCOdelistener = listener;
	}

	/**
	 * The host implements this to perform the actual send.
	 */
	public interface onResendCodelistener {
		public void sendPhone();
	}

}
