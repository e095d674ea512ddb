/*
 * Calls NetReqServiceImp methods directly with hard-coded mobile numbers and passwords, each on a
 * new instance built with a null argument, and logs the same error-level message under TAG
 * whenever a call returns true.
 */
package com.alrera.companion.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.alrera.companion.http.NetReqServiceImp;

public class TestEngineTest extends AndroidTestCase {
	private static final String TAG = "TestEngineTest";

	public void auctionEngineRecommendItemTest() {
		String mobile = "13800000001";
		String pwd = "123";
		// The returned boolean is the only outcome checked; a false result gives no log and no
		// assertion.
		boolean result= new NetReqServiceImp(null).login(mobile, pwd);
		if(result)Log.e(TAG, "登陆成功");
		System.out.println("");
	}
	public void updataPassword() {
		String mobile = "13800000002";
		String pwd = "1";
		boolean result= new NetReqServiceImp(null).updatePassword(mobile, pwd);
		if(result)Log.e(TAG, "登陆成功");
		System.out.println("");
	}
	public void register() { 
		 boolean result = new NetReqServiceImp(null)
					.register("123456", "1",
							"tester", "1");
				if(result)Log.e(TAG, "登陆成功");
	}
 
	public void updateLocationData() {
		// The seven arguments are fixed sample strings passed in order; the last has the form
		// yyyy-MM-dd HH:mm:ss.
		boolean result = new NetReqServiceImp(null).updateLocationData(
				"13800000001", "2", "100", "200", "13800000001", "564654654",
				"2015-10-07 13:33:34");
		if (result)
			Log.e(TAG, "登陆成功");
	}
 
	public void mobileExist() {
		boolean result = new NetReqServiceImp(null).checkMobileisExist("13800000003");
		if (result)
			Log.e(TAG, "登陆成功");
	}
}
