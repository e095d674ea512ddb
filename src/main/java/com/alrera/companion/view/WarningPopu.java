/*
 * Builds a full-width popup from warning_popowindow on a translucent background. The tv_110,
 * tv_120 and tv_119 labels and the call_phone icon all report clicks to the listener passed to the
 * constructor. The contact name, address and help message views are exposed through getters so the
 * caller fills them after construction. A release above pop_layout dismisses the window.
 */
package com.alrera.companion.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrera.companion.R;

public class WarningPopu extends PopupWindow {

	private View mMenuView;
	private TextView tv_110, tv_120,tv_119;

	private ImageView call_phone;

	private TextView contact_name,tv_myadree,help_message;
	
	public WarningPopu(Activity context, android.view.View.OnClickListener itemsOnClick) {

		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.warning_popowindow, null); 
		tv_110 = (TextView) mMenuView.findViewById(R.id.tv_110);
		tv_120 = (TextView) mMenuView
				.findViewById(R.id.tv_120);
		tv_119 = (TextView) mMenuView.findViewById(R.id.tv_119);
		call_phone = (ImageView) mMenuView.findViewById(R.id.call_phone);
		
		contact_name = (TextView) mMenuView.findViewById(R.id.contact_name);
		tv_myadree = (TextView) mMenuView.findViewById(R.id.tv_myadree);
		help_message = (TextView) mMenuView.findViewById(R.id.help_message);

		// 设置按钮监听
		tv_110.setOnClickListener(itemsOnClick);
		tv_120.setOnClickListener(itemsOnClick);
		tv_119.setOnClickListener(itemsOnClick);
		// There is no cancel button here; the window closes through the outside-touch check below
		// or when the caller dismisses it.
		call_phone.setOnClickListener(itemsOnClick);
		 
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Same outside test as InputInfoPopu: y is relative to mMenuView, so with
				// pop_layout top at 250 a release at y = 100 dismisses, while y = 260 keeps the
				// window open.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
	/**
	 * These getters return the views held inside the popup, so text set on them shows in the popup
	 * directly.
	 */
	public TextView getContact_name() {
		return contact_name;
	}
	
	public TextView getTv_myadree() {
		return tv_myadree;
	}
	public TextView getHelp_message() {
		return help_message;
	}
}
