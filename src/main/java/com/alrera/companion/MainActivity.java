/*
 * Runs the main map screen of a walking-companion app. It tracks the device through AMap location
 * and lets the user pick a destination by dragging the map under a fixed pin, choosing a search
 * tip, or choosing a saved search. Starting a trip opens a contact picker; its result fills phones
 * and names and triggers a walking-route search, whose callback shows distance and duration and
 * starts a WarningHint monitor. A monitor alert shows a 15-second countdown which, if nobody
 * cancels it, uploads the position and texts every chosen contact. isTrip, mainMarker and the
 * start and end coordinates are shared by the location, camera, touch and route callbacks.
 */
package com.alrera.companion;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.alrera.companion.activity.ContactsActivity1;
import com.alrera.companion.activity.HistorySearchActivity;
import com.alrera.companion.activity.LocationActivity;
import com.alrera.companion.adapter.SearchAdapter;
import com.alrera.companion.bean.HistorySeachBean;
import com.alrera.companion.bean.PushMessageBean;
import com.alrera.companion.http.NetReqServiceImp;
import com.alrera.companion.utils.AMapUtil;
import com.alrera.companion.utils.BaseTools;
import com.alrera.companion.utils.FastJsonUtils;
import com.alrera.companion.utils.HistorySearchUtils;
import com.alrera.companion.utils.ToastUtil;
import com.alrera.companion.utils.Utils;
import com.alrera.companion.view.ContactsPopu;
import com.alrera.companion.view.ImagePopupWindow;
import com.alrera.companion.view.MyDialog;
import com.alrera.companion.view.ToastDialog;
import com.alrera.companion.view.WarningPopu;
import com.umeng.update.UmengUpdateAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is itself the listener for every map, location, geocoding, route, sensor and click
 * callback it registers, so all of them read and write the same fields below.
 */
public class MainActivity extends BaseActivity implements AMap.OnMyLocationChangeListener,
		LocationSource, AMapLocationListener,
		GeocodeSearch.OnGeocodeSearchListener,  AMap.OnCameraChangeListener,
		AdapterView.OnItemClickListener, View.OnClickListener, RouteSearch.OnRouteSearchListener, SensorEventListener, AMap.OnMapLoadedListener, AMap.OnMarkerDragListener, AMap.OnMapTouchListener {

	private static final String TAG = "MainActivity";
	/**
	 * Static flag set true in onResume and false in onPause; push messages and the warning
	 * countdown are acted on only while it is true.
	 */
	public  static  boolean isForeground = false;
	private LinearLayout ll_contacs_menu,ll_tripend,ll_warning,ll_triping;
	private Button start_trip,btn_nervous,btn_alert;
	private TextView tv_distance, tv_duration, tv_myadree, contact_name, help_message,tv_warning_bt,tv_warning_time;
	private FrameLayout frameLayout;
	private EditText edt_search;
	private RelativeLayout rl_tripstart;
	private LinearLayout rl_maintitle,btn_isok; 
	private ImageView unknown,contact,history_searche;
	/**
	 * mainMarker is the pin held at a fixed screen pixel over the map while no trip runs, and its
	 * map position becomes the destination; it is destroyed and set to null when a trip starts,
	 * which onTouch and onCameraChangeFinish check. flowMarker marks the current position and is
	 * rotated by the compass.
	 */
	private Marker mainMarker,flowMarker;
	private	ListView searchListView;
	/**
	 * mylocation is the address of the latest fix, sent with uploads and shown in the warning
	 * popup; toLocation is the reverse-geocoded address under the pin.
	 */
	private String mylocation,toLocation;
	private float distance;
	private long duration;
	private int walkMode = RouteSearch.WalkDefault;
	private WalkRouteResult walkRouteResult;
	/**
	 * Current position and destination are each kept in both LatLonPoint form (for search queries)
	 * and LatLng form (for markers and the camera); the first fix sets the destination equal to
	 * the start.
	 */
	private LatLonPoint startLatlonPoint, endLatLonPoint;
	private LatLng mStartLatlng, mEndlatLng;
	/**
	 * Parallel lists filled from the contact picker: the same index pairs a name with a number,
	 * which showCompanion relies on when a name is tapped.
	 */
	private ArrayList<String> phones = new ArrayList<String>();
	private ArrayList<String> names = new ArrayList<String>();
	/**
	 * City code from the latest fix, used to limit input-tip searches to that city.
	 */
	private String city;
	/**
	 * Set on the first drag of the map; only after that do reverse-geocoded addresses replace the
	 * search hint, and nothing in this class clears it.
	 */
	private boolean isMoved;
	private MarkerOptions  markerOption;
	ImagePopupWindow menuWindow; 
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private MapView mapView;
	private AMap aMap;
	private GeocodeSearch geocoderSearch;
	private Marker endMarker;
	private RouteSearch routeSearch;
	private Intent locationIntent;
	WarningPopu warningPopu;
	private Polyline addPolyline;
	private PolylineOptions  polylineOptions;
	private ContactsPopu contactsPopu;

	private SensorManager mSensorManager;
	//方向传感器
	private Sensor mSensor;
	/**
	 * lastTime and TIME_SENSOR throttle compass updates to at most one every 100 ms.
	 */
	private long lastTime = 0;
	//更新时间 毫秒
	private final int TIME_SENSOR = 100;
    /**
     * Request code for the history search screen, matched in onActivityResult.
     */
    public static final int GET_HISTORY_SEARCH = 287;
    private NetReqServiceImp serviceImp;
    /**
     * True until the first successful fix, which centers the camera and seeds the destination.
     */
    private boolean isFirst = true;
    /**
     * True from setEndMarker until reStart; setStartMarker does nothing while it is set.
     */
    private boolean isTrip = false;
    private  ScreenService screenService;
	private CountDownTimer countDownTimer;
	String phone;
	/**
	 * Pixel heights of the bottom panel, taken from 70 dp when idle and 40 dp during a trip;
	 * setStartMarker subtracts them so the pin sits centered over the visible map.
	 */
	private int triped_h;

	private int triping_h;

	/**
	 * A message whose what is 110 uploads the current position with status "2"; all other messages
	 * are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 110:
				uploadMylocation("2");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reports whether the GPS provider exists on the device at all, enabled or not, by searching
	 * every provider; a missing service or provider list counts as no GPS.
	 */
	public boolean hasGPSDevice(Context context) {
		final LocationManager mgr = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (mgr == null) {
			return false;
		}
		final List<String> providers = mgr.getAllProviders();
		if (providers == null) {
			return false;
		}
		return providers.contains(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Animates the camera back to the latest fix at zoom 18 through changeCamera.
	 */
	public void toMyLocation(View view) {
		changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mStartLatlng, 18, 0, 30)),null);
	}


	/**
	 * mapView.onCreate must receive the saved state before init calls getMap. The guide overlay is
	 * shown only for a first login, and the two date formats must exist before a trip starts,
	 * because startTimeer uses format.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if(isFirstLogin()){
			findViewById(R.id.guide).setVisibility(View.VISIBLE);
		}
		UmengUpdateAgent.update(this);
		initIdMapid(savedInstanceState);
		formatymd = new SimpleDateFormat("yyyy-MM-dd");
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		toLocationStart();
	}

	/**
	 * Converts the panel heights to pixels, creates the network service, registers the push
	 * receiver and wires the views and map. DoubleOk also calls it for dialog 117.
	 */
	public void toLocationStart() {
		triped_h = dip2px(this,70.0f);
		triping_h = dip2px(this,40.0f);
		serviceImp = new NetReqServiceImp(this);
		registerMessageReceiver();
		initId();
	}
	private 	 SimpleDateFormat format;
	private 	 SimpleDateFormat formatymd;

	/**
	 * Finds the views and attaches listeners. The start button stays disabled until
	 * locationSucess(1) runs after a fix.
	 */
	private void initId() {

		ll_tripend = (LinearLayout) findViewById(R.id.ll_tripend);
		rl_tripstart = (RelativeLayout) findViewById(R.id.rl_tripstart);
		ll_contacs_menu = (LinearLayout) findViewById(R.id.ll_contacs_menu);
		ll_warning = (LinearLayout) findViewById(R.id.ll_warning);
		ll_triping = (LinearLayout) findViewById(R.id.ll_triping);
		start_trip = (Button) findViewById(R.id.start_trip);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_duration = (TextView) findViewById(R.id.tv_duration);
		history_searche = (ImageView) findViewById(R.id.history_searche);
		start_trip.setEnabled(false);
		edt_search = (EditText) findViewById(R.id.edt_search);
		frameLayout = (FrameLayout) findViewById(R.id.search_fl);
		rl_maintitle = (LinearLayout) findViewById(R.id.rl_maintitle);
		btn_nervous = (Button) findViewById(R.id.btn_nervous);
		btn_alert = (Button) findViewById(R.id.btn_alert);
		unknown = (ImageView) findViewById(R.id.unknown);
		contact = (ImageView) findViewById(R.id.contact);
		btn_isok = (LinearLayout) findViewById(R.id.btn_isok);
		searchListView = (ListView) findViewById(R.id.search_resul);
		tv_warning_bt = (TextView) findViewById(R.id.tv_warning_bt);
		tv_warning_time = (TextView) findViewById(R.id.tv_warning_time);
		searchListView.setOnItemClickListener(this);
		// Every text change either hides the result list and restores the default hint when empty,
		// or shows the list and requests new tips for the full current text.
		edt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (TextUtils.isEmpty(s)) {
					frameLayout.setVisibility(View.GONE);
					edt_search.setHint(getString(R.string.search_where));
				} else {
					frameLayout.setVisibility(View.VISIBLE);
					searchPoi(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Utils.init must run before Utils.getContacts; init comes after the views are found
		// because the map callbacks it registers touch start_trip and other views.
		setListener();
		Utils.init(this);//联系人工具的初始化
		Utils.getContacts();
		init();
		registerWarningBroadcastReceiver();
	}

	/**
	 * Checks the network first and then location, so when both are off only the network dialog
	 * (116) appears; the location dialog is 117. It returns true only when both checks pass, and
	 * DoubleOk handles both dialog codes.
	 */
	public boolean checkNetandGPRS() {
		boolean isOk = false;
		if (!BaseTools.isNetworkConnected(this)) {
			ShowMyDialog("请检查网络设置",116);
		} else if (!BaseTools.isOPen(this)) {
			ShowMyDialog("打开定位设置之后重试",117);
		} else {
			isOk = true;
		}
		return isOk;
	}

	/**
	 * Creates the map view with the saved state and gets the orientation sensor, which onResume
	 * and onDestroy register and unregister.
	 */
	private	void initIdMapid(Bundle savedInstanceState){
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}
	private void setListener() {
		btn_nervous.setOnClickListener(this);
		btn_alert.setOnClickListener(this);
		unknown.setOnClickListener(this);
		contact.setOnClickListener(this);
		btn_isok.setOnClickListener(this);
		history_searche.setOnClickListener(this);
	}

	/**
	 * The pin is placed before the map callbacks are wired. setLocationSource(this) together with
	 * setMyLocationEnabled(true) leads the map to call activate, which starts the location client;
	 * the built-in location button and zoom controls are hidden.
	 */
	private void init() {
		aMap = mapView.getMap();
		if(isTrip){
			setStartMarker(triping_h);
		}else{
			setStartMarker(triped_h);
		}
		aMap.setLocationSource(this);
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(true);
		uiSettings.setZoomControlsEnabled(false);
		geocoderSearch = new GeocodeSearch(this);
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		aMap.setOnMarkerDragListener(this);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMapTouchListener(this);
	}
	/**
	 * 开始出行 选择联系人
	 * @param view
	 */
	public void startTrip(View view) {
		// Opens the contact picker with request code 1; the route is computed only once
		// onActivityResult receives the chosen contacts.
		Intent intent = new Intent();
		intent.setClass(this, ContactsActivity1.class);
		startActivityForResult(intent, 1);
	}
	/**
	 * 开始出行 计算路线
	 */
	public void startTrip() {
		locationSucess(2);
		initMainker();
		setEndMarker();
		searchRouteResult(startLatlonPoint, endLatLonPoint);
	}

	/**
	 * Only RESULT_OK is handled. Code 1 replaces both contact lists, refreshes the contact popup
	 * if it exists, and starts the trip; a history result geocodes the saved name and adcode,
	 * which moves the camera in onGeocodeSearched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					phones.clear();
					names.clear();
					phones.addAll(data.getStringArrayListExtra("phones"));
					names.addAll(data.getStringArrayListExtra("names"));
					if(contactsPopu!=null){
						contactsPopu.adapter.notifyDataSetChanged();
					}
					Log.e(TAG, "获取成功" + phones + names);
					startTrip();
				}
				break;
            case GET_HISTORY_SEARCH:
				if(data!=null)
				{
					HistorySeachBean bean = (HistorySeachBean) data.getSerializableExtra("his");
					getLatlon(bean.getName(),bean.getAdcode());
				}
            	break;
			default:
				break;
			}
		}

	}

	/**
	 * When HAS_PHONE_NUMBER is above zero, queries that contact's phone rows by ID and walks all
	 * of them, so result keeps the last number; a contact without numbers gives the empty string.
	 */
	public String getContactPhone(Cursor cursor) {
		int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);
		String result = "";
		if (phoneNum > 0) {
			// 获得联系人的ID号
			int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId = cursor.getString(idColumn);
			// 获得联系人电话的cursor
			Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
							null,
							null);
			if (phone.moveToFirst()) {

				for (; !phone.isAfterLast(); phone.moveToNext()) {
					int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					phone.getInt(typeindex);
					String phoneNumber = phone.getString(index);
					result = phoneNumber;
				}
			}
			if (!phone.isClosed()) {
				phone.close();
			}
		}
		return result;
	}
 
    /**
     * Hides the trip panels, stops trip monitoring, uploads status "12", and returns the layout
     * and map to the idle state.
     */
    public void end(View view) {
    	ll_triping.setVisibility(View.INVISIBLE);
    	ll_contacs_menu.setVisibility(View.GONE);
    	if(warningHint!=null){//停止行程监测
			warningHint.stop();
		}
    	uploadMylocation("12");
		locationSucess(1);
		reStart();
    }
    
	/**
	 * aMap.clear removes every overlay, so isTrip is cleared first to let setStartMarker recreate
	 * both the pin and the position marker.
	 */
	private void reStart() {
		isTrip = false;
		aMap.clear();
		setStartMarker(triped_h);
		changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mStartLatlng, 18, 0, 30)),null);
	}
	/**
	 * Clears the map and drops the pin, so from here on the pin-dependent callbacks skip their
	 * work. It adds a fixed end marker at mEndlatLng and recreates the position marker that clear
	 * removed.
	 */
	private void setEndMarker() {
		aMap.clear();
		mainMarker.destroy();
		mainMarker = null;
		isTrip = true;
		markerOption = new MarkerOptions();
		markerOption .position(mEndlatLng);
		markerOption.anchor(0.5f, 1);
		markerOption.title("").snippet("");
		markerOption.draggable(false);
		markerOption.icon(
				BitmapDescriptorFactory
						.fromResource(R.drawable.endmarker_is));
        ArrayList<MarkerOptions> arrayList = new ArrayList<MarkerOptions>();
        arrayList.add(markerOption); 
        ArrayList<Marker> addMarkers = aMap.addMarkers(arrayList, true);
        endMarker = addMarkers.get(0);
		endMarker.setPerspective(true);
		endMarker.setPosition(mEndlatLng);
		CreatFlowMarker();
		
	}
	/**
	 * The pin is pinned by pixels, so it stays at the same screen point while the map moves
	 * underneath. For example, a 1080 x 1920 window with h of 210 px puts it at (540, 855).
	 */
	private void setStartMarker(int h) {
		if(!isTrip){
		CreatFlowMarker();
		mainMarker = aMap.addMarker(new MarkerOptions().title("").icon(BitmapDescriptorFactory.fromResource(R.drawable.endmarker_no)).draggable(false).anchor(0.5f, 1.0f));
		mainMarker.setPositionByPixels((BaseTools.getWindowsWidth(this))/2, (BaseTools.getWindowsHeigh(this) - h)/2);
		mainMarker.setToTop();
		}
	}
	/**
	 * 创建当前位置标记
	 */
	private void CreatFlowMarker() {
		flowMarker =	aMap.addMarker(new MarkerOptions().icon(
				BitmapDescriptorFactory.fromResource(R.drawable.mylocation)).anchor(0.5f,0.5f).draggable(false));
		flowMarker.setPerspective(true);
	}
	/**
	 * Moves the pin to the latest fix, when a pin exists.
	 */
	public void reSet(View view) {
		if (mainMarker != null)
			mainMarker.setPosition(mStartLatlng);
	}
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		isForeground = true;
		registerSensorListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		isForeground = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Stops trip monitoring, location updates, the screen service, the sensor and both receivers.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if(warningHint!=null){//停止行程监测
			warningHint.stop();
		}
		deactivate();
		Intent intent = new Intent(this,ScreenService.class);
		stopService(intent);
		if (null != mlocationClient) {
			mlocationClient.onDestroy();
		}
		unRegisterSensorListener();
		unregisterMessageReceiver();
		unregisterReceiver(warningBroadcastReceiver);
	}

	/**
	 * Back asks for confirmation with dialog code 123, which DoubleOk handles by stopping the
	 * screen service and finishing.
	 */
	@Override
	public void onBackPressed() {//退出应用确定
		ShowMyDialog("确定退出应用程序吗？",123);
	}

	/**
	 * Acts only while the location source is active (mListener set). A fix with error code 0
	 * updates position, city code and address and moves flowMarker; any other fix shows its error
	 * text. The first good fix centers the camera and makes the destination equal to the start,
	 * and while no trip runs each fix re-applies the idle layout, which enables the start button.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
	if (mListener != null&& amapLocation != null) {
		  if (amapLocation != null&&amapLocation.getErrorCode() == 0) {
			  mStartLatlng = new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());
			  city = amapLocation.getCityCode();
			  startLatlonPoint = new LatLonPoint(amapLocation.getLatitude(),amapLocation.getLongitude());
			  mylocation = amapLocation.getAddress();
			  Log.e(TAG, String.valueOf(amapLocation.getAccuracy()));
			  flowMarker.setPosition(mStartLatlng);
			  Log.e(TAG,mylocation);
			    if (isFirst) {
					changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mStartLatlng, 18, 0, 30)), null);
					endLatLonPoint = startLatlonPoint;
					mEndlatLng = mStartLatlng;
					isFirst = false;
				}
			  if(!isTrip){
				   locationSucess(1);
			  }
		   	} else {
			Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"+ amapLocation.getErrorInfo());
			// 显示错误信息
			ShowToastDialog(amapLocation.getErrorInfo());
			}
		}
	}
	/**
	 * 初始位置成功之后的布局
	 */
	private void locationSucess(int flag) {
		switch (flag) {
		case 1://没有出行的状态
	    	ll_tripend.setVisibility(View.VISIBLE);
	    	ll_triping.setVisibility(View.GONE);
	    	start_trip.setVisibility(View.VISIBLE);
	    	start_trip.setEnabled(true);
	    	rl_tripstart.setVisibility(View.GONE);
			break;
		case 2://行进中的状态
	    	ll_tripend.setVisibility(View.GONE);
			rl_tripstart.setVisibility(View.VISIBLE);
			ll_triping.setVisibility(View.VISIBLE);
			start_trip.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	@Override
	public void onMapLoaded() {

	}
	@Override
	public void onMarkerDrag(Marker arg0) {

	}
	@Override
	public void onMarkerDragEnd(Marker arg0) {

	}
	@Override
	public void onMarkerDragStart(Marker arg0) {

	}



	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	/**
	 * Every camera move made through this helper animates over 1000 ms.
	 */
	private void changeCamera(CameraUpdate update,AMap.CancelableCallback callback) { 
		aMap.animateCamera(update,1000,callback);
	}
	
	/**
	 * Updates the current position in both coordinate forms from a platform Location.
	 */
	@Override
	public void onMyLocationChange(Location location) {
		mStartLatlng = new LatLng(location.getLatitude(), location.getLongitude());
		startLatlonPoint = new LatLonPoint(location.getLatitude(),location.getLongitude());
	}
	/**
	 * 地图触摸事件
	 */
	@Override
	public void onTouch(MotionEvent arg0) {
		if (mainMarker == null) // 行程中主标记已销毁
			return;
		switch (arg0.getAction()) {
		case MotionEvent.ACTION_MOVE:
			start_trip.setEnabled(false);
			mainMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.endmarker_no));
			isMoved = true;
			break;
		default:
			break;
		}
	}

	/**
	 * 地理编码结果 将地图移动到查询到的位置
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
			    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
								AMapUtil.convertToLatLng(address.getLatLonPoint()), 18));
			} else {
				ToastUtil.show(MainActivity.this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(MainActivity.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(MainActivity.this, R.string.error_key);
		} else {
			ToastUtil.show(MainActivity.this, getString(R.string.error_other)+ rCode);
		}
	}

	/**
	 * 逆地理编码 设置搜索框中的地址
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				toLocation = result.getRegeocodeAddress()
						.getFormatAddress();
				Log.e(TAG, toLocation);
				if (isMoved) {
					edt_search.setHint(toLocation);
				}
			} else {
				ToastUtil.show(MainActivity.this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(MainActivity.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(MainActivity.this, R.string.error_key);
		} else {
			ToastUtil.show(MainActivity.this, getString(R.string.error_other)
					+ rCode);
		}
	}

	/**
	 * 输入提示搜索 结果显示在列表中
	 */
	private void searchPoi(String newText) {
		Inputtips inputTips = new Inputtips(this, new Inputtips.InputtipsListener() {
			@Override
			public void onGetInputtips(List<Tip> tipList, int rCode) {
				if (rCode == 0 && tipList != null) {
					SearchAdapter aAdapter = new SearchAdapter(MainActivity.this, 0, tipList);
					searchListView.setAdapter(aAdapter);
					aAdapter.notifyDataSetChanged();
				}
			}
		});
		try {
			inputTips.requestInputtips(newText, city);
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 地理编码 根据地址查询经纬度
	 */
	public void getLatlon(String name, String code) {
		GeocodeQuery query = new GeocodeQuery(name, code);
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * 逆地理编码 根据经纬度查询地址
	 */
	public void getAddress(LatLonPoint latLonPoint) {
		// Reverse geocodes within a 200 m radius, passing the library's coordinate-type string.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * 地图中心点改变时调用
	 */
	@Override
	public void onCameraChange(CameraPosition arg0) {
	}

	/**
	 * 地图拖动完成之后 调用
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {

		if (mainMarker != null) {
			start_trip.setEnabled(true);
			mainMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.endmarker_is));
			mEndlatLng = mainMarker.getPosition();
			endLatLonPoint = new LatLonPoint(mEndlatLng.latitude,
					mEndlatLng.longitude);
			Log.e(TAG, "la=" + endLatLonPoint.getLatitude() + "\n lo="
					+ endLatLonPoint.getLongitude());
			getAddress(endLatLonPoint);
		}
	}

	/**
	 * Copies the pin position into the destination fields; it needs mainMarker to be non-null.
	 */
	private void initMainker() {
		mEndlatLng = mainMarker.getPosition();
		endLatLonPoint = new LatLonPoint(mEndlatLng.latitude,
				mEndlatLng.longitude);
	}

	/**
	 * 搜索listView item点击 获得 目的地的 经纬度
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Tip tip = (Tip) parent.getAdapter().getItem(position);
		getLatlon(tip.getName(),tip.getAdcode());
		edt_search.setText(tip.getName()+","+tip.getDistrict());
		frameLayout.setVisibility(View.GONE);
		HistorySeachBean bean = new HistorySeachBean();
		bean.setName(tip.getName());
		bean.setAdcode(tip.getAdcode());
		bean.setDistrict(tip.getDistrict());
		HistorySearchUtils.saveHistory(bean);
	}
	/**
	 * Formats the route distance and duration through Utils; duration is cast to int for the
	 * formatter.
	 */
	private void showDistancAndDuration() {
		tv_distance.setText(Utils.getDistanceString(distance));
		tv_duration.setText(Utils.getTimeString((int) duration));
	
	}
	/**
	 * 路径规划结果回调
	 * 计算 距离和时间
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getPaths() != null&& result.getPaths().size() > 0) {
				walkRouteResult = result;
				WalkPath walkPath = walkRouteResult.getPaths().get(0);
				distance =  walkPath.getDistance();
				duration =  walkPath.getDuration();
				showDistancAndDuration();
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this,
						aMap, walkPath, walkRouteResult.getStartPos(),
						walkRouteResult.getTargetPos());
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.zoomToSpan();
				ll_contacs_menu.setVisibility(View.VISIBLE);
				startTimeer();		
				}else{
					ToastUtil.show(this,R.string.no_result);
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
	 * Trip start time in yyyy-MM-dd HH:mm:ss, set by startTimeer and sent with every upload.
	 */
	private String	operatortime = "";
	/**
	 * Records the start time and builds a WarningHint from the current position to the
	 * destination. It wires the alert, position and footprint callbacks before Start, then uploads
	 * status "11" and texts every contact with message type 11.
	 */
	private void startTimeer() {

		operatortime = format.format(new Date());
		warningHint = new WarningHint(mStartLatlng, mEndlatLng);
		warningHint.setWarningListener(new WarningHint.WarningListener() {
			
			@SuppressLint("ShowToast") 
			@Override
			public void warning() {
				if(warningPopu!=null&&warningPopu.isShowing()){
					warningPopu.dismiss();
				}
				if(menuWindow!=null&&menuWindow.isShowing()){
					menuWindow.dismiss();
				}
				ll_warning.setVisibility(View.VISIBLE);
												
				ArmNotifUtils notifUtils = new ArmNotifUtils(MainActivity.this);
				notifUtils.initActivity();

				if (isForeground) 
					countDownTimer = new CountDownTimer(15000, 1000) { 
						@Override
						public void onTick(long millisUntilFinished) {
							tv_warning_time.setText(millisUntilFinished / 1000 -1+"");
						}
						@Override
						public void onFinish() {
							tv_warning_time.setText("通知了你的伙伴");
							warningGone();
							uploadMylocation("2");
							sendMessageToCompanion(2);

						}
					}.start();
				
			}
			
			@Override
			public void setComputeLlatLonPoint() {
				warningHint.ComputeLlatLonPoint(mStartLatlng);
			}
		});
		warningHint.setDrawMarkerListener(new WarningHint.DrawMarkerListener() {
			
			@Override
			public void addMarker() {
				addMarkers(mStartLatlng);			
				uploadMylocation("0");
			}
		});
		warningHint.Start();//开始

		uploadMylocation("11");
		sendMessageToCompanion(11);
	}
	
	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult driveRouteResult,
			int rCode) {

	}


	/**
	 * 计算两个坐标点之间的步行路线
	 * @param startPoint
	 * @param endPoint
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint,endPoint);
		final RouteSearch.WalkRouteQuery  walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
		routeSearch.calculateWalkRouteAsyn(walkRouteQuery);
	}

	/**
	 * 按钮滴点击方法
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.history_searche:
			Intent intent = new Intent();
			intent.setClass(this,HistorySearchActivity.class);
			startActivityForResult(intent,GET_HISTORY_SEARCH);
			break;
		case R.id.btn_nervous:
			ShowMyDialog(getString(R.string.contact),110);
			break;
		case R.id.btn_alert://提示
			ShowMyDialog("谢谢。我们会让您的朋友知道您感到紧张.",111);
			break; 
		case R.id.unknown://未知
			ShowToastDialog(getString(R.string.unknow),1);
			break;
		case R.id.contact://联系人
			ShowPopuWindow(arg0);
			break; 
		case R.id.btn_isok://安全
			warningGone();
			break;
		case R.id.btn_sendMSG://发短息
			if (phones == null || phones.size() == 0) {
				return;
			}
			sendMessageToCompanion(1);
			break;
		case R.id.btn_callPH://打电话
			showCompanion();
			menuWindow.dismiss();
			break; 
		case R.id.tv_110://打电话 110
			callPhone("110");
			break; 
		case R.id.tv_120://打电话 120
			callPhone("120");
			break; 
		case R.id.tv_119://打电话 119
			callPhone("119");
			break; 
		default:
			break;
		}
	}

	/**
	 * 警告消失
	 */
	private void warningGone() {
		ll_warning.setVisibility(View.GONE);
		if(countDownTimer!=null)
		countDownTimer.cancel();
		Intent intentservice = new Intent(this,ScreenService.class);
		stopService(intentservice);
	}
	
	/**
	 * 显示联系人
	 */
	private void showCompanion() {
		if(contactsPopu==null){
			contactsPopu = new ContactsPopu(MainActivity.this,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							contactsPopu.dismiss();
							String phone = phones.get(position);
							callPhone(phone);
						}
					}, names);
		}

		contactsPopu.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
		contactsPopu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			 public void onDismiss() {
                WindowManager.LayoutParams lp =getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
		 WindowManager.LayoutParams lp =getWindow().getAttributes();
		 lp.alpha = 0.7f;
		 getWindow().setAttributes(lp);
	}

	/**
	 * 按类型生成发给伙伴的短信内容
	 * @param type
	 */
	private String getMSg(int type) {
		if(type==1)
		return getUsername()+",行动异常，请关注。"+"http://203.0.113.10/static/a.html?a="+getPhone();
		else if(type == 2)
		return getUsername()+",行动异常，请关注。"+"http://203.0.113.10/static/a.html?a="+getPhone();
		else if(type==11)
		return getUsername()+",正使用【陪伴】APP，求关注"+"http://203.0.113.10/static/a.html?a="+getPhone();
		else if (type ==12)
		return getUsername()+",已安全到达。"+"http://203.0.113.10/static/a.html?a="+getPhone();
         return "";
	}

	/**
	 * Texts the message to each chosen number in order; the toast appears even when the list is
	 * empty.
	 */
	private void sendMessageToCompanion(int type) {
		String message = getMSg(type);
		for (int i = 0; i < phones.size(); i++) {
			sendSMS(phones.get(i), message);
		}
		Toast.makeText(MainActivity.this, "消息已经发送给伙伴",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 上传 地址和 用户名等信息
	 */
	private  void uploadMylocation(final String t) {
		if (isLogin()) {
		  phone = "";
		 int count = phones.size();
		 for(int i = 0;i<count;i++){
			 if(i == count-1){
				 phone+=phones.get(i);
			 }else {
				 phone +=phones.get(i)+",";
			 }
		 }
		 phone = phone.replace(" ","");
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				Log.e(TAG, phone);
				return serviceImp.updateLocationData(getPhone(), t, String.valueOf(mStartLatlng.latitude), String
						.valueOf(mStartLatlng.longitude),phone ,mylocation,
						 operatortime);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					Log.e(TAG,"位置信息上传成功");
				}
			}

		}.execute();
		}
	}

	@Override
	protected void initData() {
		
	}
	@Override
	protected void initID() {
		
	}
	@Override
	protected void initView(Bundle savedInstanceState) {
		
	}
	/**
	 * Ignores events within 100 ms of the last applied one. It adds the screen rotation and wraps
	 * the heading into -180..180, so 200 becomes -160, and 350 on a 90-degree screen becomes 440 %
	 * 360 = 80. Changes under 5 degrees are skipped without updating lastTime; otherwise the
	 * marker turns by the negated angle.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		 if (System.currentTimeMillis() - lastTime  < TIME_SENSOR) {
			 return;
		 }
		   switch (event.sensor.getType()) {
	        case Sensor.TYPE_ORIENTATION:
	                float x = event.values[0];
	                x += getScreenRotationOnPhone(this);
	                x %= 360.0F;
	                if (x > 180.0F)
	                        x -= 360.0F;
	                else if (x < -180.0F)
	                        x += 360.0F;
	                if (Math.abs(mAngle - x) < 5.0f) {
	                        break;
	                }
	                mAngle = x;
					if (flowMarker != null) {
						flowMarker.setRotateAngle(-mAngle);
					}
	                lastTime = System.currentTimeMillis();
	        default:
	                break;
		   }

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
	/**
	 * Last heading applied to flowMarker, starting at 0.
	 */
	private float mAngle;

	/**
	 * 注册传感器监听
	 */
	public void registerSensorListener() {
		mSensorManager.registerListener(this, mSensor,SensorManager.SENSOR_DELAY_FASTEST);
	}
	/**
	 * 解除传感器监听
	 */
	public void unRegisterSensorListener() {
		mSensorManager.unregisterListener(this, mSensor);
	}
	/**
	 * 获取手机屏幕的旋转角度
	 * @param context
	 * @return
	 */
	public static int getScreenRotationOnPhone(Context context) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		switch (display.getRotation()) {
		case Surface.ROTATION_0:
			return 0;
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return -90;
		}  
		return 0;
	}
	
	/**
	 * Only logs; the footprint callback calls it with the latest fix.
	 */
	public void  addMarkers(LatLng latLng){
		Log.e("addMarkers", "标记了用户的一个足迹");
	}

	/**
	 * Dialog 110 uploads status "1" and sends message type 1; 111 shows the warning popup and
	 * sends type 2; 123 stops the screen service and finishes. 116 re-runs the checks, which may
	 * show a dialog again; 117 repeats setup if the device has GPS. Any other code only dismisses.
	 */
	@Override
	protected void DoubleOk(MyDialog dialog) {//对话框按了确定
			if (dialog.getCode() == 110) {//110 紧张 1
				uploadMylocation( "1");
				sendMessageToCompanion(1);//发送短息
				dialog.dismiss();
			}else if (dialog.getCode()	== 111 ) {	//111 提示	2
				ShowWarningPopu();
				sendMessageToCompanion(2);
				dialog.dismiss();
			} else if(dialog.getCode() == 123){
				Intent intent = new Intent(this,ScreenService.class);
				stopService(intent);
	     		dialog.dismiss();
	     		finish();
			}else if(dialog.getCode() == 116){//网络开关未开
				checkNetandGPRS();
				dialog.dismiss();
			}else if(dialog.getCode() == 117){
				dialog.dismiss();
				if (hasGPSDevice(this)) {
					toLocationStart();
				}
			} else {
	     		dialog.dismiss();
	     	} 
	}
	

	/**
	 * The popup and its three text views are created and cached once; each call refreshes the
	 * address and the names list text, for example "[A, B]", then shows it with the window dimmed.
	 */
	private void ShowWarningPopu() {
			if(warningPopu==null){
			warningPopu = new WarningPopu(MainActivity.this, this);
			contact_name = warningPopu.getContact_name();
			tv_myadree = warningPopu.getTv_myadree();
			help_message = warningPopu.getHelp_message();
			}
			tv_myadree.setText(mylocation);
			contact_name.setText(names.toString()); 
			help_message.setText("[求助信息已发送]");
			warningPopu.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, 0);
			warningPopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override 
				 public void onDismiss() {
	                WindowManager.LayoutParams lp =getWindow().getAttributes();
	                lp.alpha = 1f;
	                getWindow().setAttributes(lp);
	            }
	        });
			WindowManager.LayoutParams lp =getWindow().getAttributes();
			lp.alpha = 0.7f;
			getWindow().setAttributes(lp);
		}
	
	/**
	 * 显示更多功能
	 * @param v
	 */
	private void ShowPopuWindow(View v) { 
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(menuWindow==null){
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		menuWindow = new ImagePopupWindow(MainActivity.this, this);
		}
		menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha =0.7f; 
		getWindow().setAttributes(lp);

	}
	/**
	 * 发送简单的短信
	 * @param phoneNumber  发送对象的电话号码
	 * @param message  短信内容
	 */
	public void sendSMS(String phoneNumber,String message){
		SmsManager smsManager = SmsManager.getDefault();
        List<String> divideContents = smsManager.divideMessage(message);
        for (String text : divideContents) {
         smsManager.sendTextMessage(phoneNumber, null, text, null, null);
        }
	}
	/**
	 * 打电话
	 * @param phone
	 */
	public void callPhone(String phone){
		Uri uri=Uri.parse("tel:"+phone);
		Intent intent=new Intent(Intent.ACTION_CALL, uri);
		startActivity(intent);
	}
	
	/**
	 * 收到推送消息 提示查看活动轨迹
	 */
	@Override
	public void onJPReceive(Context context, Intent intent) {
		if ("com.alrera.companion.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())&&isForeground){
			Bundle bundle = intent.getBundleExtra("message");
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			PushMessageBean pushMessageBean = FastJsonUtils.getPerson(extra,PushMessageBean.class);
			locationIntent = new Intent();
			locationIntent.setClass(this,LocationActivity.class);
			locationIntent.putExtra("location",pushMessageBean);
			ShowToastDialog(pushMessageBean.getNoticeSmallTitle(),5);
		}
	}
	/**
	 * Code 5 opens the location screen prepared in onJPReceive; other codes only dismiss.
	 */
	@Override
	protected void ok(ToastDialog dialog) {
		if(dialog.getCode() == 5){
			startActivity(locationIntent);
			dialog.dismiss();
		}
	 else {
		dialog.dismiss();
	}
	}
	/**
	 * 点亮手机屏幕
	 */
	public static  void wakeUpAndUnlock(Context context){ 
		KeyguardManager km =(KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE); 
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock"); 
		//解锁
		kl.disableKeyguard(); 
		//获取电源管理器对象 
		PowerManager pm=(PowerManager) context.getSystemService(Context.POWER_SERVICE); 
		//获取PowerManager.WakeLock对象
		PowerManager.WakeLock wl=pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright"); 
		//点亮屏幕 
		wl.acquire(); 
		//释放 
		wl.release();
	}
	/**
	 * Shows the guide again and restarts it at its first page.
	 */
	public void help(View view){
		findViewById(R.id.guide).setVisibility(View.VISIBLE);
		step = 0 ;
 	}
	private	int	step ;
	public	void 	guide(View	view){
		SwitchGuide(view);
	}
	/**
	 * Each tap advances step: steps 0 to 2 swap in the next image, step 3 hides the guide and
	 * records that the first login is done, and later taps change nothing.
	 */
	private	void SwitchGuide(View view){
		switch (step) {
			case	0:
				view.setBackgroundResource(R.drawable.steptwo);
				break;
			case 1:
				view	.setBackgroundResource(R.drawable.step_three);
				break;
			case 2:
				view	.setBackgroundResource(R.drawable.step_four);
				break;
			case  3:
				view	.setVisibility(View.GONE);
				setFirstLogin();
				break;
			default:
				break;
		}
		step++ ;
	}

	private WarningBroadcastReceiver warningBroadcastReceiver;
	private WarningHint warningHint;
	/**
	 * Listens for the two state actions handled by WarningBroadcastReceiver; onDestroy unregisters
	 * it.
	 */
	private  void registerWarningBroadcastReceiver(){
		warningBroadcastReceiver = new WarningBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alrera.companion.STATE_NO_OK");
		filter.addAction("com.alrera.companion.STATE_OK");
		registerReceiver(warningBroadcastReceiver,filter);
	}
	/**
	 * STATE_OK only clears the warning. STATE_NO_OK clears it and then, as when the countdown
	 * finishes, uploads status "2" and sends message type 2.
	 */
	class  WarningBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action =intent.getAction();
			if ("com.alrera.companion.STATE_OK".equals(action)) {
				warningGone();
			}else if ("com.alrera.companion.STATE_NO_OK".equals(action)){
				warningGone();
				uploadMylocation("2");
				sendMessageToCompanion(2);
			}
		}
	}
}
