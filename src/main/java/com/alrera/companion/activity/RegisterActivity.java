/*
 * Runs a four-step sign-up wizard, in which the step field and switchLayout keep exactly one input
 * layout visible. In step 1 the phone must pass BaseTools.isMobileNO and checkMobileisExist must
 * report it unused before an SMS code is requested. The SMS SDK reports back through handler,
 * which advances to step 2 when the code is sent and to step 3 when it is verified. Step 3 accepts
 * a password typed twice, and step 4 collects name and sex. The activity then registers with the
 * server on an AsyncTask and sets the JPush alias to the phone; a successful alias stores the
 * session and returns RESULT_OK to the caller.
 */
package com.alrera.companion.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.smssdk.SMSSDK;

import com.alrera.companion.BaseActivity;
import com.alrera.companion.R;
import com.alrera.companion.http.NetReqServiceImp;
import com.alrera.companion.utils.BaseTools;
import com.alrera.companion.utils.SMSSDKUtils;
import com.alrera.companion.view.InputInfoPopu;

import java.util.Set;

public class RegisterActivity extends BaseActivity  implements View.OnClickListener{
	
	private Button btn_next;
	/**
	 * step always matches the visible layout: it starts at 1, and switchLayout sets it for 2 to 4.
	 */
	private int step = 1;
	private SMSSDKUtils smssdkUtils;
	/**
	 * phone is fixed at step 1 and reused for resending, code checking, registration and the push
	 * alias.
	 */
	private String name, password, phone;
	private LinearLayout moblieLinearLayout,codeLinearLayout,setpwLinearLayout,ll_inputinfo;
	public EditText edt_passwrod_one,edt_password_two, edt_phone, edt_code,edt_name;
	public TextView edt_sex;
	private TextView tv_phone,tv_info;
	public Button btn_resend;
	private NetReqServiceImp   serviceImp;
	private InputInfoPopu popu; 
	@Override
	protected void initData() {
		switchLayout(1);
	}

	/**
	 * Values 1 to 4 each show one layout, and any other value changes nothing. Cases 2 to 4
	 * dismiss the progress left over from the request that led there.
	 */
	private void switchLayout(int flag){
		switch (flag) {
		case 1:
			moblieLinearLayout.setVisibility(View.VISIBLE);
			codeLinearLayout.setVisibility(View.GONE);
			setpwLinearLayout.setVisibility(View.GONE);
			ll_inputinfo.setVisibility(View.GONE);
			break;
		case 2:
			
			step = 2;
			dismissProgress();
			 moblieLinearLayout.setVisibility(View.GONE);
				codeLinearLayout.setVisibility(View.VISIBLE);
				setpwLinearLayout.setVisibility(View.GONE);
				ll_inputinfo.setVisibility(View.GONE);
			
			break;
		case 3:
			step = 3;
			dismissProgress();
			 moblieLinearLayout.setVisibility(View.GONE);
				codeLinearLayout.setVisibility(View.GONE);
				setpwLinearLayout.setVisibility(View.VISIBLE);
				ll_inputinfo.setVisibility(View.GONE);
			break;
		case 4:
			step = 4;
			dismissProgress();
			moblieLinearLayout.setVisibility(View.GONE);
			codeLinearLayout.setVisibility(View.GONE);
			setpwLinearLayout.setVisibility(View.GONE);
			ll_inputinfo.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	@SuppressLint("Recycle")
	private void replace(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// commitAllowingStateLoss lets the replace go through even after the state has been saved,
		// at the risk of losing it on restore.
		fragmentTransaction.replace(R.id.contain, fragment).commitAllowingStateLoss();
	}

	@Override
	protected void initID() {
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		moblieLinearLayout = (LinearLayout) findViewById(R.id.ll_input_mobile);
		codeLinearLayout = (LinearLayout) findViewById(R.id.ll_code);
		setpwLinearLayout = (LinearLayout) findViewById(R.id.ll_setpassword);
		ll_inputinfo = (LinearLayout) findViewById(R.id.ll_inputinfo);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_info  = (TextView) findViewById(R.id.tv_info);
		edt_passwrod_one = (EditText) findViewById(R.id.edt_password);
		edt_password_two = (EditText) findViewById(R.id.edt_repassword);
		btn_resend = (Button) findViewById(R.id.btn_resend);
		btn_resend.setOnClickListener(this);
		edt_code = (EditText) findViewById(R.id.edt_code);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_sex = (TextView) findViewById(R.id.edt_sex);
		edt_sex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopu(v);
				
			}
		});
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
		serviceImp = new NetReqServiceImp(this);
		// The same handler is given to the constructor and to setListener, so SMS SDK results
		// arrive in handleMessage on the main thread.
		smssdkUtils = new SMSSDKUtils(handler);
		smssdkUtils.setListener(handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			switchFragment();

			break;
		case R.id.btn_resend:
			smssdkUtils.sendPhoneCode(phone);
			showProgress();
			break;
		// btn_sure, btn_man and btn_woman belong to InputInfoPopu, which is built with this
		// activity as a parameter in showPopu. Sex "1" stands for man and "2" for woman, and that
		// value is sent to register.
		case R.id.btn_sure:
			popu.dismiss();
			break;
		case R.id.btn_man:
			sex = "1";
			popu.setMan(edt_sex);
			break;
		case R.id.btn_woman:
			popu.setWoman(edt_sex);
			sex = "2";
			break;
		default:
			break;
		}
	}
	/**
	 * sex starts at "1", so register sends that value even if the user never touched the popup.
	 */
	private String sex ="1";

	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The SDK message carries the event in arg1, the result in arg2 and, on failure, a
			// Throwable in obj.
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;

			Log.e("event", "event=" + event);
			// Progress is dismissed for every SDK message before branching.
			dismissProgress();

			// A verified code moves to step 3 (password), and a sent code moves to step 2 (code
			// entry); other successful events only dismiss the progress.
			if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						Toast.makeText(getApplicationContext(), "提交验证码成功", Toast.LENGTH_SHORT).show();
				switchLayout(3);
			} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				Toast.makeText(getApplicationContext(), "验证码已经发送",  Toast.LENGTH_SHORT).show();
				switchLayout(2);
			}
			} else if (result == SMSSDK.RESULT_ERROR) {

				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {

					ShowToastDialog("验证码不正确");

				} else {
					// Every failed event other than code submission is reported as a failed send,
					// and obj is printed as a Throwable.
					ShowToastDialog("验证码发送失败");
					((Throwable) data).printStackTrace();
				}
			} else {
				((Throwable) data).printStackTrace();
			}
		}
	};

	/** Set once the server has registered the phone; step 4 then only sets the push alias again. */
	private boolean registered;

	private void register() {
		new AsyncTask<Void, Void, Boolean>() {
			
			
			@Override
			protected Boolean doInBackground(Void... params) {
				boolean state = serviceImp.register(phone, password, name, sex);
				return state;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				// When the result is false, nothing else happens; registered stays false, so
				// pressing next again calls register again.
				dismissProgress();
				if (result) {
					registered = true;
					setAlias();
				}
			}
		}.execute();
	}
	private  void setAlias(){
		
		// The alias is the registered phone, matching LoginActivity, which sets its alias from the
		// stored phone.
		JPushInterface.setAlias(this, phone, new TagAliasCallback() {
			
			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
				dismissProgress();
				// A non-zero status shows a retry message; because registered is already true, the
				// next press at step 4 retries only the alias.
				if (arg0 == 0) {
					toMainActivity();
				} else {
					ShowToastDialog("推送设置失败，请重试");
				}
				
				
			}
		});
	}
	public void showPopu(View v){

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		if (popu == null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			popu = new InputInfoPopu(this, this);
		}

		// The popup appears at the bottom of R.id.main and the window is dimmed to alpha 0.7; the
		// dismiss listener restores it to 1.
		popu.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 监听关闭， 重新设置界面的透明度
		popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
	
	}
	

	/**
	 * Handles btn_next according to the current step. For example, at step 1 with a valid phone it
	 * shows progress and calls checkMobile, and the step only advances when the SMS handler later
	 * calls switchLayout(2).
	 */
	private void switchFragment() {
		switch (step) {
		case 1:
			if(BaseTools.isMobileNO(edt_phone.getText().toString())){
				phone = edt_phone.getText().toString();
				showProgress();
				checkMobile(phone);
			}else {
				ShowToastDialog("请输入正确的手机号码");
			}
			
			break;
		case 2:
			if (TextUtils.isEmpty(edt_code.getText())) {
				ShowToastDialog("请输入验证码");

			} else {
				String code  =  edt_code.getText().toString();
				showProgress();
				smssdkUtils.checkCode(phone, code);
			}

			break;
		case 3:
			if(checkParams()){
				
				// The password is read only after checkParams has confirmed that both fields
				// match.
				password = edt_passwrod_one.getText().toString();
				switchLayout(4);
			}
			
			break;
			case 4:
				if (checkParams1()) {
					name = edt_name.getText().toString();
					showProgress();
					// registered keeps an alias retry from registering the same phone a second
					// time.
					if (registered)
						setAlias();
					else
						register();
				}
			
			break;
			
		default:
			break;
		}
	}

	private void checkMobile(final String phone) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				
						return serviceImp.checkMobileisExist(phone);
			}
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// When the phone is unused, the progress stays up until the SMS handler's message
				// dismisses it.
				if (result) {
					
					ShowToastDialog("手机号已经被注册", 5);
					dismissProgress();
				}else {
					 smssdkUtils.sendPhoneCode(phone);
				}
			}
			
		}.execute();
	
	}
	
	/**
	 * Checks name before sex, and reports only the first missing field.
	 */
	public boolean checkParams1() {
		boolean flag = false;
		if (TextUtils.isEmpty(edt_name.getText())) {
			ShowToastDialog("请输入名字");

		} else {
			if (TextUtils.isEmpty(edt_sex.getText())) {
				ShowToastDialog("请输入性别");
			} else {
				flag = true;
			}

		}
		return flag;
	}
	/**
	 * Stores the name, phone and login state before returning to LoginActivity.
	 * setResult(RESULT_OK) must come before finish to reach LoginActivity, which closes itself for
	 * request code 101.
	 */
	public void toMainActivity() {
		
		setusername(name);
		setPhone(phone);
		setLoginState(true);
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		setResult(RESULT_OK);
		finish();
	}
	/**
	 * Checks the first field, then the second, then exact equality, and shows only the first
	 * failure.
	 */
	public boolean checkParams() {
		boolean flag = false;
		if (TextUtils.isEmpty(edt_passwrod_one.getText())) {

			ShowToastDialog("请输入密码");

		} else {
			if (TextUtils.isEmpty(edt_password_two.getText())) {
				ShowToastDialog("请输入确认密码");
			} else {
				if (!edt_passwrod_one.getText().toString()
						.equals(edt_password_two.getText().toString())) {

					ShowToastDialog("两次密码不一致");
				} else {
					flag = true;
				}
			}
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Unregistering stops the SMS SDK from delivering results to handler once the activity is
		// destroyed.
		smssdkUtils.unRegisterEventHandler();
	}
	
}
