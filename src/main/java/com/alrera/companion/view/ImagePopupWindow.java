/*
 * Bottom popup built from a layout. The protected constructor does the shared setup, and the
 * public one adds the three menu buttons. The content view consumes every touch and closes the
 * window when a finger lifts above pop_layout.
 */
package com.alrera.companion.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alrera.companion.R;

/**
 * 联系伙伴的菜单：发短信、打电话、取消。点在 pop_layout 上方的阴影处也会关闭
 */
public class ImagePopupWindow extends PopupWindow {

	public ImagePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		this(context, R.layout.popwindow);
		// Send and call both go to the caller's listener, which tells them apart by view id;
		// cancel only dismisses.
		getContentView().findViewById(R.id.btn_sendMSG).setOnClickListener(itemsOnClick);
		getContentView().findViewById(R.id.btn_callPH).setOnClickListener(itemsOnClick);
		getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** 底部弹出框的共同设置 */
	protected ImagePopupWindow(Activity context, int layout) {
		super(context);
		final View menuView = View.inflate(context, layout, null);
		setContentView(menuView);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Being focusable, and given the background drawable set below, lets the popup take key
		// events, so back closes it.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// 0xb0000000 is black with alpha 0xb0, about 69 percent opaque.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		menuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Positions are compared in content-view coordinates: with pop_layout's top at
				// 300, a lift at y 120 dismisses the popup and a lift at 350 does not.
				if (event.getAction() == MotionEvent.ACTION_UP
						&& event.getY() < menuView.findViewById(R.id.pop_layout).getTop()) {
					dismiss();
				}
				// Returning true consumes every touch that reaches the content view, including
				// touches inside pop_layout that no child took.
				return true;
			}
		});
	}
}
