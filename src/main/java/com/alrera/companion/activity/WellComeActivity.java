/*
 * A BaseActivity subclass whose three hooks are empty, so it adds no layout, views or data.
 */
package com.alrera.companion.activity;

import android.os.Bundle;

import com.alrera.companion.BaseActivity;

public class WellComeActivity extends BaseActivity {



	@Override
	protected void initData() {
		
	}

	@Override
	protected void initID() {
		
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		
	}
}
