/*
 * A dialog that shows a message in its layout's info view and remembers an int code, so one OK
 * handler can tell which prompt it belongs to. Subclasses pass their own layout, which must
 * contain an info TextView.
 */
package com.alrera.companion.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.alrera.companion.R;

/**
 * 只有一个确定按钮的提示框，code 说明是哪一种提示
 */
public class ToastDialog extends Dialog {
	private int code;

	public ToastDialog(Context context, String message, int code) {
		this(context, message, code, R.layout.toast_dialog);
	}

	protected ToastDialog(Context context, String message, int code, int layout) {
		super(context, R.style.MyDialog);
		this.code = code;
		setContentView(layout);
		((TextView) findViewById(R.id.info)).setText(message);
	}

	public int getCode() {
		return code;
	}
}
