/*
 * Shows the current watch's position on an AMap map as a marker with a 50 m circle, along with how
 * long ago the fix was taken and an address. It also lets the user request a new locate or view a
 * footprint track for a chosen time range. onCreate binds the views, takes the watch from the
 * WatchApp singleton, and sets up the map and the reverse geocoder. onFirstResume then draws the
 * cached location, or asks the server for the last one if there is none. The static helpers take
 * the activity as a parameter, and every server request is given a listener built around this
 * activity. Each lifecycle call is forwarded to the MapView. onDestroy stops the refresh timer and
 * closes the footprint dialog before the map itself is destroyed.
 */
package com.renvovan.watch.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.media.DateUtil;
import com.renvovan.watch.media.DialogFactory;
import com.renvovan.watch.model.CalendarDate;
import com.renvovan.watch.model.FamilyMember;
import com.renvovan.watch.model.LocationPoint;
import com.renvovan.watch.model.TimeOfDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

/**
 * MapActivity.java 手表定位
 * 
 */
public class MapActivity extends BaseActivity {

	/** View */
	private MapView mapView;
	TextView timeText;
	TextView addrText;

	/** Map */
	AMap aMap;
	/**
	 * Created lazily by updateMarker together with accuracyCircle, then moved rather than re-added
	 * on later updates.
	 */
	private Marker positionMarker;
	/**
	 * Created by showFootprint the first time a track has at least two distinct points; later it
	 * is hidden or refilled, never removed.
	 */
	Polyline trackPolyline;
	private Circle accuracyCircle;
	private GeocodeSearch geocodeSearch;

	/** Dialog & Timer */
	private Dialog footprintDialog;
	/**
	 * Set only by startRefreshTimer; stays null until that runs, which is why cancelTimer checks
	 * for null.
	 */
	Timer refreshTimer;

	/** Others */
	FamilyMember watch;

	/**
	 * 相机变换效果
	 * */
	void moveCamera(final CameraUpdate update) {
		aMap.moveCamera(update);
	}

	/**
	 * 更新位置Marker
	 * */
	void updateMarker(LatLng latLng) {
		// The marker and circle are added on the first call even when latLng is null. The anchor
		// (0.5, 0.75) places the icon's horizontal centre, three quarters of the way down the
		// icon, on the point.
		if (positionMarker == null) {
			positionMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.75f).icon(
					BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location)));
		}
		if (accuracyCircle == null) {
			// The AMap circle radius is in metres, so the shaded area is a fixed 50 m and does not
			// reflect any reported accuracy.
			accuracyCircle = aMap.addCircle(new CircleOptions().radius(50).strokeColor(getResources().getColor(R.color.blue))
					.fillColor(getResources().getColor(R.color.bg_scope)).strokeWidth(2));
		}
		// A null latLng leaves the marker and circle wherever they already are.
		if (latLng != null) {
			positionMarker.setPosition(latLng);
			accuracyCircle.setCenter(latLng);
		}
	}

	/**
	 * 请求指定时间段内的足迹
	 * */
	static void requestFootprint(MapActivity activity, String startTime, String endTime) {
		activity.showWaiting();
		// Needs watch to be non-null; the reply goes to MapListResultListener.
		WatchRequests.requestLocationHistory(activity.watch.getWatchDeviceId(), startTime, endTime, new MapListResultListener(activity));
	}

	/**
	 * 显示足迹轨迹，不足两个不同坐标点时隐藏轨迹
	 * */
	static void showFootprint(MapActivity activity, ArrayList<LocationPoint> locations) {
		if (locations != null && locations.size() > 1) {
			ArrayList<LatLng> points = new ArrayList<LatLng>();
			for (LocationPoint location : locations) {
				// Points are deduplicated by exact coordinate equality. Three fixes where two
				// share coordinates give 2 points and a drawn line; three identical fixes give 1
				// point, so the track is hidden and the no-data toast is shown.
				if (!containsPoint(points, location.getLatitude(), location.getLongitude()))
					points.add(new LatLng(location.getLatitude(), location.getLongitude()));
			}
			if (points.size() > 1) {
				if (activity.trackPolyline == null) {
					PolylineOptions options = new PolylineOptions().width(5).setDottedLine(true).geodesic(true)
							.color(activity.getResources().getColor(R.color.blue));
					activity.trackPolyline = activity.aMap.addPolyline(options);
				}
				activity.trackPolyline.setVisible(true);
				// setPoints replaces the previous track instead of appending to it.
				activity.trackPolyline.setPoints(points);
				return;
			}
		}
		if (activity.trackPolyline != null)
			activity.trackPolyline.setVisible(false);
		activity.showToastRes(R.string.no_data);
	}

	/**
	 * 请求当前坐标对应的地区名称
	 * */
	void requestAddress(LocationPoint location) {
		LatLonPoint point = new LatLonPoint(location.getLatitude(), location.getLongitude());
		// Searches within a 200 m radius using the "autonavi" coordinate type. The result arrives
		// through the MapRegeocodeListener registered in onCreate.
		RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * 判断是否存在定位坐标点
	 * 
	 * @return True：存在；False：不存在。
	 * */
	static boolean containsPoint(ArrayList<LatLng> points, double latitude, double longitude) {
		// A linear scan with exact double comparison, so deduplicating n points in showFootprint
		// costs on the order of n² comparisons.
		for (LatLng point : points) {
			if (point.latitude == latitude && point.longitude == longitude)
				return true;
		}
		return false;
	}

	/**
	 * 停止定时刷新
	 * */
	final void cancelTimer() {
		if (refreshTimer != null)
			refreshTimer.cancel();
	}

	/**
	 * 关闭对话框
	 * */
	final void dismissDialog() {
		if (footprintDialog != null && footprintDialog.isShowing())
			footprintDialog.cancel();
	}

	/**
	 * 提示暂无数据
	 * */
	static void showNoData(MapActivity activity) {
		activity.showToastRes(R.string.no_data);
	}

	/**
	 * 每10秒刷新一次位置
	 * */
	static void startRefreshTimer(MapActivity activity) {
		activity.refreshTimer = new Timer();
		// The first poll runs immediately (delay 0), then every 10000 ms on the Timer's own
		// background thread, not the UI thread.
		activity.refreshTimer.schedule(new MapPollTask(activity), 0L, 10000L);
	}

	/**
	 * 请求手表最新位置
	 * */
	static void refreshLocation(MapActivity activity) {
		WatchRequests.getLastLocation(activity.watch.getWatchDeviceId(), new MapLocationUpdateListener(activity));
	}

	@Override
	public final void onFirstResume() {
		if (watch != null) {
			LocationPoint location = watch.getLocation();
			if (location != null) {
				// Show Data
				timeText.setText(DateUtil.formatTimeAgo(location.getTime(), ""));
				LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
				updateMarker(latLng);
				// Uses zoom 18, tilt 0 and bearing 30, in AMap's CameraPosition argument order
				// (target, zoom, tilt, bearing).
				moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 30)));
				// Query Address
				if (location.getLabel() == null) {
					// With no stored label, the address comes back asynchronously from the
					// geocoder instead of being set here.
					requestAddress(location);
				} else {
					addrText.setText(location.getLabel());
				}
				return;
			}
		}
		// Reached only when the watch has no cached location; MapLocationListener handles the
		// server's answer.
		if (watch != null) {
			WatchRequests.getLastLocation(watch.getWatchDeviceId(), new MapLocationListener(this));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_location:
			// A watch id of "Baby_Add" shows the no-watch toast and sends no locate request.
			if ("Baby_Add".equals(watch.getId())) {
				showToast(getString(R.string.no_watch));
				return;
			}
			// The progress indicator is shown before the locate command is sent;
			// MapSendLocateListener receives the reply.
			showProgress(getString(R.string.waiting));
			WatchRequests.requestWatchCr(watch.getWatchDeviceId(), new MapSendLocateListener(this));
			break;
		case R.id.top_left:
			finish();
			break;
		case R.id.iv_footprint:
			// The default footprint range runs from today's midnight to now. For example, at 14:30
			// the range is 00:00:00.000 to 14:30.
			Date date = new Date();
			CalendarDate calendarDate = new CalendarDate(date);
			Calendar startCal = Calendar.getInstance();
			startCal.setTime(date);
			startCal.set(Calendar.HOUR_OF_DAY, 0);
			startCal.set(Calendar.MINUTE, 0);
			startCal.set(Calendar.SECOND, 0);
			startCal.set(Calendar.MILLISECOND, 0);
			TimeOfDay startTime = new TimeOfDay(startCal.getTime());
			TimeOfDay endTime = new TimeOfDay(date);
			// The dialog is kept in a field so dismissDialog can close it when the activity is
			// destroyed.
			footprintDialog = DialogFactory.showFootprintDialog(this, calendarDate, startTime, endTime,
					new MapDialogClickListener(this, calendarDate, startTime, endTime));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		initTitleBar(getString(R.string.position), null);

		// View
		timeText = (TextView) findViewById(R.id.tv_time);
		addrText = (TextView) findViewById(R.id.tv_addr);
		findViewById(R.id.iv_footprint).setOnClickListener(this);
		findViewById(R.id.iv_location).setOnClickListener(this);

		// Main
		watch = WatchApp.getInstance().getBaby();

		// Map
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate before getMap is called on it.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.getUiSettings().setZoomControlsEnabled(false);// 缩放按钮
			aMap.getUiSettings().setScaleControlsEnabled(true);// 比例尺
		}
		// The listener is registered here, before onFirstResume can call requestAddress.
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(new MapRegeocodeListener(this));
	}

	@Override
	protected void onDestroy() {
		cancelTimer();
		dismissDialog();
		super.onDestroy();
		// The map is destroyed after the timer is cancelled and the dialog dismissed, so neither
		// can touch it afterwards.
		mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

}
