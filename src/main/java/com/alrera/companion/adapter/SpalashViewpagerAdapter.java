/*
 * Supplies one ViewPager page per drawable resource id in the list, inflating a layout for each
 * page and using that image as its background. Only the last page shows the start button, which is
 * wired to the caller's click listener.
 */
package com.alrera.companion.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.alrera.companion.R;

import java.util.ArrayList;
import java.util.List;

public class SpalashViewpagerAdapter extends PagerAdapter {

	private Context context;
	private List<Integer> imgList = new ArrayList<Integer>();
	private View.OnClickListener clickListener;

	public SpalashViewpagerAdapter(Context context, List<Integer> imgList,
			View.OnClickListener clickListener) {
		this.context = context;
		this.imgList = imgList;
		this.clickListener = clickListener;
	}

	public int getCount() {
		return imgList.size();
	}

	/**
	 * instantiateItem returns the inflated view itself as the page key, so an identity comparison
	 * is enough here.
	 */
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public Object instantiateItem(ViewGroup container, final int position) {
		View view = View.inflate(context, R.layout.spalash_viewpager_item, null);
		ImageView img = (ImageView) view
				.findViewById(R.id.img_spalash_background);
		Button btn_start = (Button)view.findViewById(R.id.img_start);
		img.setBackgroundResource(imgList.get(position));
		
		// With three images, only position 2 shows the button and gets the listener. Every other
		// position hides the button and clears any listener.
		if(position==imgList.size()-1) {
			btn_start.setVisibility(View.VISIBLE);
			btn_start.setOnClickListener(clickListener);
		} else {
			btn_start.setVisibility(View.INVISIBLE);
			btn_start.setOnClickListener(null);
		}
		container.addView(view);
		return view;
	}

}
