/*
 * Implements each backend operation by packing its arguments into POST body parameters and passing
 * them, with the matching endpoint from ConstantValue, to a BaseService helper. Boolean operations
 * succeed only when the server replies with the success code, and login also stores the returned
 * user name in the activity. getNewLocation parses the reply's resobj into a Location. Every call
 * blocks, and a failure is both returned as false or null and posted to the activity's handler.
 */
package com.alrera.companion.http;

import android.app.Activity;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alrera.companion.afinal.ConstantValue;
import com.alrera.companion.bean.Location;
import com.alrera.companion.utils.FastJsonUtils;

public class NetReqServiceImp extends BaseService implements NetReService {
	public NetReqServiceImp(Activity activity) {
		super(activity);
	}

	/**
	 * 注册
	 * 
	 * @param account
	 *            用户电话号
	 * @param password
	 *            密码
	 * @param mname
	 *            名字
	 * @param sex
	 *            性别
	 * */
	@Override
	public boolean register(String account, String password, String mname,
			String sex) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", account);
		params.addBodyParameter("password", password);
		params.addBodyParameter("mname", mname);
		params.addBodyParameter("sex", sex);
		// Reports only whether the server answered with the success code; resobj is ignored.
		return getServiceDataBoolean(HttpRequest.HttpMethod.POST, params,
				ConstantValue.CPN_REGISTER_URL);
	}

	/**
	 * 登录
	 * 
	 * @param account
	 *            用户电话号
	 * @param password
	 *            密码
	 * */
	@Override
	public boolean login(String account, String password) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", account);
		params.addBodyParameter("password", password);
		// Calls the inherited three-argument login, which also stores the returned name via
		// setusername.
		return login(HttpRequest.HttpMethod.POST, params, ConstantValue.CPN_LOGIN_URL);
	}

	/**
	 * 修改密码
	 * 
	 * @param account
	 *            用户电话号
	 * @param passwordNew
	 *            新密码
	 * */
	@Override
	public boolean updatePassword(String account, String passwordNew) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", account);
		// The new password goes under the key "passwordNew", not "password" as in register and
		// login.
		params.addBodyParameter("passwordNew", passwordNew);
		return getServiceDataBoolean(HttpRequest.HttpMethod.POST, params,
				ConstantValue.CPN_UPDATEPASSWORD_URL);
	}

	/**
	 * 修改位置
	 * 
	 * @param account
	 *            用户电话号
	 * @param type
	 *            手机类型
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 * @param phone
	 *            电话
	 * @param addr
	 *            地址
	 * @param operatortime
	 *            操作时间
	 * */
	@Override
	public boolean updateLocationData(String account, String type,
			String latitude, String longitude, String phone, String addr,
			String operatortime) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", account);
		params.addBodyParameter("type", type);
		params.addBodyParameter("latitude", latitude);
		params.addBodyParameter("longitude", longitude);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("addr", addr);
		params.addBodyParameter("operatortime", operatortime);
		// Sends all seven values as strings in one POST to the location insert endpoint.
		return getServiceDataBoolean(HttpRequest.HttpMethod.POST, params,
				ConstantValue.CPN_LOCATION_ADD_URL);
	}

	 /**
	 * 检查电话是否存在
	 * 	@param account 用户电话号
	 * */
	@Override
	public boolean checkMobileisExist(String account) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", account);
		// A true result means only that the server answered with the success code. Any other
		// answer posts message 100 and yields false.
		return getServiceDataBoolean(HttpRequest.HttpMethod.POST, params,
				ConstantValue.CNP_MOBLILE_EXIST);
	}

	 /**
	 * 获取当前用户的位置信息
	 * 	@param account 用户电话号
	 * */
	@Override
	public Location getNewLocation(String account) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", account);
		String result = getServiceDatas(HttpRequest.HttpMethod.POST, params,
				ConstantValue.CPN_GET_NEWLOCATION);
		// A null result means getServiceDatas has already posted an error message, so no parsing
		// is attempted.
		if (result != null) {
			return FastJsonUtils.getPerson(result, Location.class);
		}
		return null;
	}
	
}
