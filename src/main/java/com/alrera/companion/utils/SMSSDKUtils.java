/*
 * Wraps SMSSDK verification-code requests, always with country code "86", and forwards every SDK
 * event as a Message whose arg1, arg2 and obj hold event, result and data.
 */
package com.alrera.companion.utils;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

public class SMSSDKUtils {
	private Handler mHandler;
	public SMSSDKUtils(Handler mHandler) {
		this.mHandler = mHandler;
	}
	public void sendPhoneCode(String ph) {
		SMSSDK.getVerificationCode("86",ph);
	}
	public void checkCode(String ph,String code) {
		SMSSDK.submitVerificationCode("86",ph,code);
	}
	/**
	 * Events go to the mHandler given to the constructor, not to the handler argument, so mHandler
	 * must be non-null before any event arrives.
	 */
	public void setListener(Handler handler) {
		  EventHandler eh=new EventHandler(){
			@Override
			public void afterEvent(int event, int result, Object data) {
	                   Message msg = new Message();       
	                   msg.arg1 = event;       
	                   msg.arg2 = result;       
	                   msg.obj = data;            
	               mHandler.sendMessage(msg);  
			}
		  };
		SMSSDK.registerEventHandler(eh);
	}
	 public void unRegisterEventHandler () {
	    	SMSSDK.unregisterAllEventHandler();
	 }
}
