/*
 * Runs a three-step password reset: the phone number is checked against the server, an SMS code is
 * sent and then verified, and finally the new password is posted before returning to the login
 * screen. The step field records which of three panels switchLayout has made visible, and the next
 * button dispatches on it through switchFragment. Server calls run in AsyncTasks, while SMS
 * results arrive as messages on the handler, which advances the step only on success. The phone
 * field set in step 1 is reused by resend, code check and password update.
 */
package com.alrera.companion.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.alrera.companion.BaseActivity;
import com.alrera.companion.R;
import com.alrera.companion.http.NetReqServiceImp;
import com.alrera.companion.utils.BaseTools;
import com.alrera.companion.utils.SMSSDKUtils;

/**
 * 忘记密码（重置密码）
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Current step, 1 to 3; only switchLayout changes it, so it matches the visible panel.
	 */
	private int step = 1;
	private LinearLayout moblieLinearLayout, codeLinearLayout,
	setpwLinearLayout;
	private Button btn_next;
	public EditText edt_phone, edt_passwrod_one, edt_password_two;
	private TextView tv_phone, tv_info;
	public EditText edt_code;
	public Button btn_resend;
	public SMSSDKUtils smssdkUtils;
	private String phone,password;
	private NetReqServiceImp serviceImp;
	@Override
	protected void initData() {
		switchLayout(1);
	}

	/**
	 * Shows one of the three panels and records the step; flags other than 1 to 3 change nothing.
	 * Cases 2 and 3 also close the progress dialog left open by the request that led there.
	 */
	private void switchLayout(int flag) {
		switch (flag) {
		// 显示手机输入框
		case 1:
			step = 1;
			moblieLinearLayout.setVisibility(View.VISIBLE);
			codeLinearLayout.setVisibility(View.GONE);
			setpwLinearLayout.setVisibility(View.GONE);
			break;
		// 显示验证码
		case 2:
			step = 2;
			dismissProgress();
			moblieLinearLayout.setVisibility(View.GONE);
			codeLinearLayout.setVisibility(View.VISIBLE);
			setpwLinearLayout.setVisibility(View.GONE);
			break;
		// 验证成功，设置密码
		case 3:
			step = 3;
			dismissProgress();
			moblieLinearLayout.setVisibility(View.GONE);
			codeLinearLayout.setVisibility(View.GONE);
			setpwLinearLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initID() {
		moblieLinearLayout = (LinearLayout) findViewById(R.id.ll_input_mobile);
		codeLinearLayout = (LinearLayout) findViewById(R.id.ll_code);
		setpwLinearLayout = (LinearLayout) findViewById(R.id.ll_setpassword);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_info = (TextView) findViewById(R.id.tv_info);
		edt_passwrod_one = (EditText) findViewById(R.id.edt_password);
		edt_password_two = (EditText) findViewById(R.id.edt_repassword);
		btn_resend = (Button) findViewById(R.id.btn_resend);
		btn_resend.setOnClickListener(this);
		edt_code = (EditText) findViewById(R.id.edt_code);
	}

	// 短信回调：arg1 为事件（2 获取验证码，3 提交验证码），arg2 为结果（-1 完成，0 出错）
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			// Progress is closed for every SMS message, which ends the spinner opened before
			// checkMobile, resend or code check.
			dismissProgress();
			// Success on the send event moves to step 2 and success on the submit event moves to
			// step 3; an error on submit is shown as a wrong code, any other error as a failed
			// send.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
					Toast.makeText(getApplicationContext(), "提交验证码成功",
							Toast.LENGTH_SHORT).show();
					switchLayout(3);

				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "验证码已经发送",
							Toast.LENGTH_SHORT).show();
					switchLayout(2);
				}
			} else if (result == SMSSDK.RESULT_ERROR) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					ShowToastDialog("验证码不正确");
				} else {
					ShowToastDialog("验证码发送失败");
					((Throwable) data).printStackTrace();
				}
			} else {
				((Throwable) data).printStackTrace();
			}
		}
	};

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forgetpassword);
		serviceImp = new NetReqServiceImp(this);
		// The SMS helper is given this handler so its results come back as messages handled above.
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
			// Resend reuses the number saved in step 1; the handler then shows a send confirmation
			// or failure.
			smssdkUtils.sendPhoneCode(phone);
			showProgress();
			break;
		default:
			break;
		}
	}

	private void checkMobile(final String phone) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... arg0) {
				// Runs off the main thread; a true result means the number is registered, and only
				// then is a code sent.
				return serviceImp.checkMobileisExist(phone);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if(result){
					smssdkUtils.sendPhoneCode(phone);
				}else{
					// When the number is unknown the progress must be closed here, since no SMS
					// message will arrive to close it.
					dismissProgress();
					ShowToastDialog("手机号不存在",5);
				}
			}
		}.execute();
	}
	
	private void updatePassword() {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... arg0) {
				 boolean state = serviceImp.updatePassword(phone,password);
				return state;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				dismissProgress();
				// On failure the user stays on the password panel and can try again.
				if(result){
					toLoginActivity();
				}
			}
		}.execute();
	}
	
	private void switchFragment(){

		switch (step) {
		case 1:
			// The number is saved only after it passes BaseTools.isMobileNO, so later steps use
			// the validated text.
			if (BaseTools.isMobileNO(edt_phone.getText().toString())) {
				phone = edt_phone.getText().toString();
				showProgress();
				checkMobile(phone);
			} else {
				ShowToastDialog("请输入正确的手机号码");
			}

			break;
		case 2:
			if (TextUtils.isEmpty(edt_code.getText())) {
				ShowToastDialog("请输入验证码");
			} else {
				String code = edt_code.getText().toString();
				showProgress();
				smssdkUtils.checkCode(phone, code);
			}
			break;
		case 3:
			// The first field is taken as the new password only once checkParams confirms both
			// fields match.
			if (checkParams()) {
				password = edt_passwrod_one.getText().toString();
				updatePassword();
			}
		default:
			break;
		}
	
		
	}
	
	public boolean checkParams() {
		// Checks run in order and stop at the first failure: empty password, empty confirmation,
		// then mismatch; for example "abc1" against "abc2" passes both emptiness checks and fails
		// on the comparison.
		if (TextUtils.isEmpty(edt_passwrod_one.getText())) {
			ShowToastDialog("请输入密码");
			return false;
		} else if (TextUtils.isEmpty(edt_password_two.getText())) {
			ShowToastDialog("请输入确认密码");
			return false;
		} else if (!edt_passwrod_one.getText().toString()
				.equals(edt_password_two.getText().toString())) {
			ShowToastDialog("两次密码不一致");
			return false;
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the SMS event handler so no results are delivered after the activity is
		// gone.
		smssdkUtils.unRegisterEventHandler();
	}
	
	public void toLoginActivity(){
		Intent in = new Intent();
		in.setClass(this, LoginActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//找到了这个Activity之后，把其他所有的Activity都删掉，然后退到这个Activity  
		in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//已在栈顶时不再新建  
		startActivity(in);
	}

}
