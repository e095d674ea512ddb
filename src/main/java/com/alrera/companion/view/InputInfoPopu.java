/*
 * Shows a full-width popup for choosing sex, inflated from popu_input_info, on a translucent
 * background. The caller's listener receives clicks on the confirm, man and woman buttons, while
 * cancel and a release above pop_layout dismiss it. After a choice the caller calls setMan or
 * setWoman, which disable the chosen button and its icon, enable the other pair, and write the
 * chosen label into a TextView the caller passes in.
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

public class InputInfoPopu extends PopupWindow {

	private View mMenuView;
	private TextView btn_sure, btn_man,btn_woman,btn_cancel; 

	private ImageView iv_sex_man,iv_sex_woman;
	
	public InputInfoPopu(Activity context, android.view.View.OnClickListener itemsOnClick) {

		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_input_info, null); 
		btn_sure = (TextView) mMenuView.findViewById(R.id.btn_sure);
		btn_man = (TextView) mMenuView
				.findViewById(R.id.btn_man);
		btn_woman = (TextView) mMenuView.findViewById(R.id.btn_woman);
		btn_cancel = (TextView) mMenuView.findViewById(R.id.btn_cancel);
		iv_sex_man = (ImageView) mMenuView.findViewById(R.id.iv_sex_man);
		// Only the man icon starts disabled, which matches the icon state setMan leaves; both text
		// buttons start enabled.
		iv_sex_man.setEnabled(false);
		iv_sex_woman = (ImageView) mMenuView.findViewById(R.id.iv_sex_woman);

		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_sure.setOnClickListener(itemsOnClick);
		btn_man.setOnClickListener(itemsOnClick);
		btn_woman.setOnClickListener(itemsOnClick);
		 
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

				// getTop of pop_layout is its offset inside mMenuView, so with top = 300 a release
				// at y = 40 lands on the translucent area above the panel and dismisses, while y =
				// 320 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches mMenuView itself, so those
				// touches go no further.
				return true;
			}
		});

	}
	public void setMan(TextView view) {
		btn_man.setEnabled(false);
		btn_woman.setEnabled(true);
		iv_sex_man.setEnabled(false);
		iv_sex_woman.setEnabled(true);
		view.setText("男");
	}
	public void setWoman(TextView view) {
		btn_woman.setEnabled(false);
		btn_man.setEnabled(true);	 
		iv_sex_man.setEnabled(true);
		iv_sex_woman.setEnabled(false);
		view.setText("女");
	}
 

}
