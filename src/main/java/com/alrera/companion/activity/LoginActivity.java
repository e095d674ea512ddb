/*
 * Serves as the app's start screen. initData starts a three-second CountDownTimer. When it
 * finishes, a version code saved in preferences is compared with the installed package's version
 * code. If the installed code is newer, it is saved and a three-page guide ViewPager is shown.
 * Otherwise a logged-in user goes straight to MainActivity, and anyone else sees the login form
 * once the welcome image is hidden. A login runs the network call on an AsyncTask, stores the
 * login state and phone, and then sets the JPush alias; only a successful alias result opens
 * MainActivity.
 */
package com.alrera.companion.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alrera.companion.BaseActivity;
import com.alrera.companion.MainActivity;
import com.alrera.companion.R;
import com.alrera.companion.adapter.SpalashViewpagerAdapter;
import com.alrera.companion.http.NetReqServiceImp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText edt_name, edt_password;
	private Button btn_login;
	private TextView tv_forget_pw, tv_register;
	private String username, password;
	private ViewPager viewpager;
	private List<Integer> imgList = new ArrayList<Integer>();
	private SpalashViewpagerAdapter adapter;
	/**
	 * versionCode is the value saved under "versionCode", and nowVersionCode is the installed
	 * package's; onFinish compares the two.
	 */
	int versionCode, nowVersionCode;
	private ImageView wellcome;
	private NetReqServiceImp   serviceImp;
	private CountDownTimer timer;
	@Override
	public void onClick(View v) {
		// No listener is set on R.id.img_start here; sPalash passes this activity to the adapter
		// as its third argument.
		switch (v.getId()) {

		case R.id.btn_login:
			// checkParms also copies both texts into username and password, which login() reads on
			// its worker thread, so it must succeed first.
			if(checkParms()){
				showProgress();
				login();
			}
			
			break;
		case R.id.tv_forget_pw:
			Intent intent = new Intent(this, ForgetPasswordActivity.class);
			startActivity(intent);

			break;
		case R.id.tv_register:
			Intent intent2 = new Intent(this, RegisterActivity.class);
			startActivityForResult(intent2, 101);
			break;
		case R.id.img_start:
			// From the guide pages, a logged-in user goes to MainActivity; otherwise hiding the
			// pager reveals the login form.
			if (isLogin()) {
				toMainActivity();
			}else {
				viewpager.setVisibility(View.GONE);
			}
			

			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when both fields are non-empty; a whitespace-only value still passes.
	 */
	private boolean checkParms(){
		boolean	flag = false;
		if(!TextUtils.isEmpty(edt_name.getText())&&!TextUtils.isEmpty(edt_password.getText())){
			flag = true;
			username = edt_name.getText().toString();
			password = edt_password.getText().toString();
		}
		return flag;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is the request code used for RegisterActivity, so a successful registration closes
		// this screen as well.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 101:
				finish();
				break;

			default:
				break;
			}
		}
	}

	private void login() {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean state = serviceImp.login(username, password);
				return state;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// On success the progress stays up until MTagAliasCallback dismisses it.
				if (result) {
					setLoginState(result);
					setPhone(username);
					setAlias();
				}else {
					dismissProgress();
				}
			}
		}.execute();
	}
	
	private  void setAlias(){
		
			// getPhone() returns what setPhone(username) just stored, so the alias is the name
			// typed into edt_name.
			JPushInterface.setAlias(this, this.getPhone(), new MTagAliasCallback() );
		
	}
	
	/**
	 * arg0 is the JPush status code; only 0 leads to MainActivity, and any other value leaves the
	 * user on this screen.
	 */
	private class MTagAliasCallback implements TagAliasCallback{

		@Override
		public void gotResult(int arg0, String arg1, Set<String> arg2) {
			
			dismissProgress();
			if (arg0 == 0) {
				toMainActivity();
			}
			
		}
		
	}
	
	private void toMainActivity() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		// Finishing keeps Back in MainActivity from returning to the login screen.
		finish();
	}

	@Override
	protected void initData() {
		// The default of 0 applies when nothing has been saved, so any installed version code
		// above 0 shows the guide on first launch.
		versionCode = sp.getInt("versionCode", 0);
		try {
			PackageManager pm = getPackageManager();

			PackageInfo pi = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES);
			// If the lookup fails, nowVersionCode keeps 0, and onFinish does not show the guide
			// over a stored code of 0 or more.
			if (pi != null) {
				nowVersionCode = pi.versionCode;

			}
		} catch (PackageManager.NameNotFoundException e) {

		}

		// Runs 3000 ms with 1000 ms ticks, but only onFinish acts. For example, stored 3 and
		// installed 4 shows the guide and saves 4; the next launch finds 4 = 4 and skips it.
		timer = new CountDownTimer(3000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				if (nowVersionCode > versionCode) {
					// 第一次进入显示引导页
					setVersionCode(nowVersionCode);
					wellcome.setVisibility(View.GONE);
					sPalash();
				} else {
					if (isLogin()) {
						// 已经登陆直接跳转主界面

						toMainActivity();
					} else {
						// 未登陆显示登陆界面

						wellcome.setVisibility(View.GONE);
					}
				}

			}
		}.start();
		serviceImp = new NetReqServiceImp(this);

	}

	/**
	 * Each call appends three drawables to imgList; onFinish is its only caller.
	 */
	private void sPalash() {
		viewpager.setVisibility(View.VISIBLE);
		imgList.add(R.drawable.guid_1);
		imgList.add(R.drawable.guid_2);
		imgList.add(R.drawable.guid_3);
		adapter = new SpalashViewpagerAdapter(this, imgList, this);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
	}
	@Override
	protected void initID() {
		viewpager = (ViewPager) findViewById(R.id.viewpager_spalash);

		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_password = (EditText) findViewById(R.id.edt_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_register = (TextView) findViewById(R.id.tv_register);
		// setFlags replaces the paint's flags with underline alone.
		tv_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_forget_pw = (TextView) findViewById(R.id.tv_forget_pw);
		tv_forget_pw.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		wellcome = (ImageView) findViewById(R.id.wellcome);
		btn_login.setOnClickListener(this);
		tv_forget_pw.setOnClickListener(this);
		tv_register.setOnClickListener(this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onFinish from switching views or starting MainActivity after the
		// activity is gone.
		timer.cancel();
	}

	public void setVersionCode(int versionCode) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("versionCode", versionCode);
		// commit writes synchronously before onFinish calls sPalash; its boolean result is
		// ignored.
		editor.commit();
	}

}
