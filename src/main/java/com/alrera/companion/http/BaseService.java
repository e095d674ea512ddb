/*
 * Performs blocking HTTP calls through the shared HttpUtils instance and accepts a reply only when
 * its JSON "code" is "40000". On success the helpers return the "resobj" text, return true, or
 * store the user name. On failure they post a Message to the activity's mHandler and return null
 * or false: what is 100 for another code, 101 for transport errors and 102 for bad JSON.
 */
package com.alrera.companion.http;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alrera.companion.BaseActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把联网的代码整理出来
 */
public class BaseService
{
    private final static String TAG= "BaseService";
    private BaseActivity mActivity;

    /**
     * The cast requires the passed activity to be a BaseActivity; otherwise construction throws
     * ClassCastException.
     */
    public BaseService(Activity activity)
    {
    	mActivity = (BaseActivity) activity;
	}

	/**
     * 获取json
     */
    public String getServiceDatas(HttpRequest.HttpMethod httpMethod,RequestParams params ,String URL){
    	HttpUtils http = HttpClientUtil.getHttpUtil();
		http.configCurrentHttpCacheExpiry(1000); // 设置缓存1秒,1秒内直接返回上次成功请求的结果。
		try
		{
			ResponseStream stream = http.sendSync(httpMethod, URL, params);
			String resultJson = stream.readString();
			Log.i(TAG, resultJson);
			JSONObject jsonObj = new JSONObject(resultJson);
			String state = jsonObj.getString("code");
			// Any other code, for example "40001", becomes a CPNException carrying that code,
			// which is caught below and posted as message 100.
			if (!"40000".equals(state))
				throw new CPNException(state);
			return jsonObj.getString("resobj");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// I/O failures are reported as an HttpException with code 606 under message 101, the
			// same what-value that library HTTP errors use.
			HttpException httpException = new HttpException(600+6, "IOException");
			sendMessage(101,httpException);
		}
		catch (HttpException e)
		{
			sendMessage(101,e);
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			// This path is also reached when "code" or "resobj" is absent, since getString throws
			// JSONException for a missing key.
			sendMessage(102,null);
			e.printStackTrace();
		}
		catch (CPNException e)
		{
			sendMessage(100,e);
			e.printStackTrace();
		}
    	
    	return null;
    }

    /**
     * 获取是否成功
     */
    public boolean getServiceDataBoolean(HttpRequest.HttpMethod httpMethod,RequestParams params ,String URL){
    	HttpUtils http = HttpClientUtil.getHttpUtil();
		http.configCurrentHttpCacheExpiry(1000); // 设置缓存1秒,1秒内直接返回上次成功请求的结果。
		try
		{
			ResponseStream stream = http.sendSync(httpMethod, URL, params);
			String resultJson = stream.readString();
			JSONObject jsonObj = new JSONObject(resultJson);
			Log.i(TAG, resultJson);
			String state = jsonObj.getString("code");
			if (!"40000".equals(state))
				throw new CPNException(state);
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			HttpException httpException = new HttpException(600+6, "IOException");
			sendMessage(101,httpException);
		}
		catch (HttpException e)
		{
			sendMessage(101,e);
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			sendMessage(102,null);
			e.printStackTrace();
		}
		catch (CPNException e)
		{
			sendMessage(100,e);
			e.printStackTrace();
		}
		return false;
    	
    }
    /**
     * 登录
     */
    public boolean login(HttpRequest.HttpMethod httpMethod,RequestParams params ,String URL){
    	HttpUtils http = HttpClientUtil.getHttpUtil();
		http.configCurrentHttpCacheExpiry(1000); // 设置缓存1秒,1秒内直接返回上次成功请求的结果。
		try
		{
			ResponseStream stream = http.sendSync(httpMethod, URL, params);
			String resultJson = stream.readString();
			JSONObject jsonObj = new JSONObject(resultJson);
			Log.i(TAG, resultJson);
			String state = jsonObj.getString("code");
			if (!"40000".equals(state))
				throw new CPNException(state);
			// The user name is read from resobj.mname. If that object or key is missing, the
			// JSONException path posts 102 and login returns false even though the code was
			// success.
			mActivity.setusername(jsonObj.getJSONObject("resobj").getString("mname"));
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			HttpException httpException = new HttpException(600+6, "IOException");
			sendMessage(101,httpException);
		}
		catch (HttpException e)
		{
			sendMessage(101,e);
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			sendMessage(102,null);
			e.printStackTrace();
		}
		catch (CPNException e)
		{
			sendMessage(100,e);
			e.printStackTrace();
		}
		return false;
    	
    }

	
	private void sendMessage(int state,Object obj) {
		Message mes=new Message();
		mes.what=state;
		mes.obj=obj;
		// Handling therefore runs on the thread bound to the activity's Handler rather than inside
		// this method.
		mActivity.mHandler.sendMessage(mes);
	}
	@SuppressWarnings("static-access")
	private JSONObject getResult(JSONObject objc) {
		objc.remove("state");
		objc.remove("message");
		return objc;
	}
    
    public boolean setServiceData(HttpRequest.HttpMethod httpMethod,RequestParams params,String URL){
    	// This method does not set cache expiry itself, so it inherits whatever the last caller
    	// configured on the shared instance.
    	HttpUtils http = HttpClientUtil.getHttpUtil();
		try
		{
			ResponseStream stream = http.sendSync(httpMethod, URL, params);
			String resultJson = stream.readString();
			Log.i(TAG, resultJson);
			// Success here is a plain text match: only a body containing exactly "state": true,
			// with one space, counts. Any exception or any other body yields false without posting
			// a message.
			if(resultJson.contains("\"state\": true")){
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
    }
}
