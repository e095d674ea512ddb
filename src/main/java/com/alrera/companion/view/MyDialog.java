/*
 * A ToastDialog that uses the my_dialog layout, which adds a cancel button that only dismisses.
 * The OK button is left for the caller to wire, as BaseActivity.ShowMyDialog does.
 */
package com.alrera.companion.view;

import android.content.Context;
import android.view.View;

import com.alrera.companion.R;

/**
 * 确定、取消两个按钮的对话框，code 说明是哪一种询问
 */
public class MyDialog extends ToastDialog {

	public MyDialog(Context context, String message, int code) {
		super(context, message, code, R.layout.my_dialog);
		findViewById(R.id.btn_canel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
