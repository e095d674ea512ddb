/*
 * Shows a pushed location on a map and keeps it up to date by polling the server. The initial
 * PushMessageBean supplies title, account and coordinates; getAddress reverse-geocodes the point,
 * and the callback moves the camera and marker and schedules message 2 after 20 seconds. Message 2
 * fetches the latest location for the account, which comes back as message 1 and restarts the same
 * cycle. New pushes received while in the foreground offer a dialog that reopens this screen with
 * the new location.
 */
package com.alrera.companion.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alrera.companion.BaseActivity;
import com.alrera.companion.R;
import com.alrera.companion.bean.Location;
import com.alrera.companion.bean.PushMessageBean;
import com.alrera.companion.http.NetReqServiceImp;
import com.alrera.companion.utils.AMapUtil;
import com.alrera.companion.utils.FastJsonUtils;
import com.alrera.companion.utils.ToastUtil;
import com.alrera.companion.view.ToastDialog;

/*
 * 在地图上显示推送的位置，并定时刷新
 */
public class LocationActivity extends BaseActivity implements
		GeocodeSearch.OnGeocodeSearchListener {
	// 地图类
	private MapView mapView;
	private AMap aMap;
	private GeocodeSearch geocoderSearch;
	private Marker locationMarker;
	private LatLonPoint latLonPoint;
	private NetReqServiceImp serviceImp;
	private String account = "";
	private boolean type = true;
	/**
	 * Set in onResume and cleared in onPause; onJPReceive acts on pushes only while it is true.
	 */
	public static boolean isForeground = false;
	private TextView title;
	private Intent locationIntent;

	@Override
	protected void initData() {
		serviceImp = new NetReqServiceImp(this);
		Intent intent = getIntent();
		// Any failure, such as a missing extra or coordinates that do not parse as numbers, lands
		// in the catch and shows an error dialog; polling then never starts because getAddress is
		// not reached.
		try {
			PushMessageBean messageBean = (PushMessageBean) intent
					.getSerializableExtra("location");
			title.setText(messageBean.getNoticeTitle());
			account = messageBean.getAccount();
			type = messageBean.getType().equals("结束");
			double lat = Double.valueOf(messageBean.getLatitude());
			double lgd = Double.valueOf(messageBean.getLongitude());
			latLonPoint = new LatLonPoint(lat, lgd);
			getAddress(latLonPoint);
			registerMessageReceiver();
		} catch (Exception e) {
			ShowToastDialog("未知异常");
		}
	}

	@Override
	protected void initID() {
		// aMap is assigned in initView, so this needs initView to have run first; anchor (0.5, 1)
		// pins the bottom centre of the icon to the position.
		locationMarker = aMap
				.addMarker(new MarkerOptions()
						.anchor(0.5f, 1)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.warning_alarm)));
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		title = (TextView) findViewById(R.id.title);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_location);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
	}

	/**
	 * 响应地理编码
	 */
	public void getLatlon(String name) {
		// Forward geocoding by name; its result handler takes the first match found.
		showProgress();
		GeocodeQuery query = new GeocodeQuery(name, "010");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	/**
	 * 响应逆地理编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		showProgress();
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				"autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 地理编码查询回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		dismissProgress();
		// On success the camera moves to the first match at zoom 15 and polling is scheduled;
		// codes 27 and 32 are mapped to the network and key error strings, others are shown with
		// the code appended.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
				locationMarker.setPosition(AMapUtil.convertToLatLng(address
						.getLatLonPoint()));
				handler.sendEmptyMessageDelayed(2, 1000 * 20);
			} else {
				ToastUtil.show(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(this, R.string.error_key);
		} else {
			ToastUtil.show(this, getString(R.string.error_other) + rCode);
		}
	}

	/**
	 * 逆地理编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		dismissProgress();
		if (rCode == 0) {
			// The address is only checked for presence; the camera and marker use the queried
			// latLonPoint, not the returned address.
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {

				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(latLonPoint), 15));
				locationMarker.setPosition(AMapUtil
						.convertToLatLng(latLonPoint));
			} else {
				ToastUtil.show(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(this, R.string.error_key);
		} else {
			ToastUtil.show(this, getString(R.string.error_other) + rCode);
		}
		// The next poll is scheduled whatever the result code, so a failed lookup does not stop
		// the 20 second cycle; for example a poll at time 0 returning a point triggers a lookup
		// whose callback queues the next poll about 20000 ms later.
		handler.sendEmptyMessageDelayed(2, 1000 * 20);
	}

	// 1：显示新坐标；2：查询最新坐标
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 carries a LatLonPoint in obj and starts a lookup; message 2 carries
			// nothing and starts a server poll for the current account.
			switch (msg.what) {
			case 1:
				latLonPoint = (LatLonPoint) msg.obj;
				getAddress(latLonPoint);
				break;
			case 2:
				getNewLocation(account);
				break;
			}
		}
	};

	@Override
	protected void ok(ToastDialog dialog) {
		// onJPReceive raises its dialog with code 5, so confirming it opens the screen for the new
		// push; any other code closes this activity.
		if (dialog.getCode() == 5) {
			startActivity(locationIntent);
			dialog.dismiss();
		} else {
			finish();
			dialog.dismiss();
			super.ok(dialog);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		isForeground = true;
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		isForeground = false;
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// MapView has to receive the activity's lifecycle calls; onCreate is forwarded in initView
		// and the rest here and in onResume, onPause and onDestroy.
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
		// Pending lookups and polls are dropped so none starts after the map is destroyed.
		handler.removeMessages(1);
		handler.removeMessages(2);
	}

	@Override
	public void onJPReceive(Context context, Intent intent) {
		if ("com.alrera.companion.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())
				&& isForeground) {
			Bundle bundle = intent.getBundleExtra("message");
			// The push extras are JSON parsed into a PushMessageBean; the intent is kept in
			// locationIntent until the user confirms the dialog.
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			PushMessageBean pushMessageBean = FastJsonUtils.getPerson(extras,
					PushMessageBean.class);
			locationIntent = new Intent();
			locationIntent.setClass(this, LocationActivity.class);
			locationIntent.putExtra("location", pushMessageBean);
			ShowToastDialog(pushMessageBean.getNoticeTitle(), 5);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		PushMessageBean messageBean = (PushMessageBean) intent
				.getSerializableExtra("location");
		title.setText(messageBean.getNoticeTitle());
		account = messageBean.getAccount();
		double lat = Double.valueOf(messageBean.getLatitude());
		double lgd = Double.valueOf(messageBean.getLongitude());
		latLonPoint = new LatLonPoint(lat, lgd);
		// The pending poll is cancelled because the lookup below schedules its own, which keeps a
		// single 20 second cycle for the new account.
		handler.removeMessages(2);
		getAddress(latLonPoint);
	}

	/*
    * 查询坐标
    */
	public void getNewLocation(final String account) {
		new AsyncTask<Void, Void, Location>() {

			@Override
			protected Location doInBackground(Void... arg0) {
				return serviceImp.getNewLocation(account);
			}

			@Override
			protected void onPostExecute(Location result) {
				super.onPostExecute(result);
				// A null result schedules a retry in 20 seconds instead of moving the marker.
				if (result != null) {
					LatLonPoint latLonPoint = new LatLonPoint(
							result.getLatitude(), result.getLongitude());
					Message msg = new Message();
					msg.what = 1;
					msg.obj = latLonPoint;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessageDelayed(2, 1000 * 20);
				}
			}
		}.execute();
	}
}
