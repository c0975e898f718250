/*
 * Lets the user view and edit the geofence of the current baby's watch on a map. The fence is
 * loaded on first resume, a map click moves the center marker and circle, the arrow buttons change
 * the radius in steps of 100, and the other buttons save or delete the fence on the server. The
 * fence object is shared state, and each edit button only shows a hint until it is non-null. The
 * MapView's lifecycle calls are forwarded from the matching activity callbacks.
 */
package com.renvovan.watch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.model.FamilyMember;
import com.renvovan.watch.model.Geofence;
import com.renvovan.watch.api.WatchRequests;

public class FenceActivity extends BaseActivity {
	private MapView mapView;
	AMap map;
	TextView radiusText;
	Marker centerMarker;
	Circle scopeCircle;
	/**
	 * Radius of the circle and the fence, starting at 500 and kept between 100 and 2000 by the up
	 * and down buttons.
	 */
	int radius = 500;

	FamilyMember watch;
	Geofence fence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fence);
		initTitleBar(getString(R.string.position), null);
		radiusText = (TextView) findViewById(R.id.tv_scope_radius);
		findViewById(R.id.iv_scope_up).setOnClickListener(this);
		findViewById(R.id.iv_scope_down).setOnClickListener(this);
		findViewById(R.id.iv_scope_ok).setOnClickListener(this);
		findViewById(R.id.iv_scope_delete).setOnClickListener(this);

		watch = WatchApp.getInstance().getBaby();
		mapView = (MapView) findViewById(R.id.map);
		// The map view receives the saved state here, before getMap is used below.
		mapView.onCreate(savedInstanceState);

		// 初始化地图
		if (map == null) {
			map = mapView.getMap();
			UiSettings settings = map.getUiSettings();
			settings.setZoomControlsEnabled(false);
			settings.setScaleControlsEnabled(true);
			// 地图点击事件
			map.setOnMapClickListener(new FenceMapClickListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	void moveCamera(CameraUpdate update) {
		map.moveCamera(update);
	}

	// 将标记和范围圆移到新的中心点
	void updateCenter(LatLng position) {
		// The marker and circle are created lazily on the first call and only moved afterwards; a
		// null position creates them without placing them.
		if (centerMarker == null) {
			centerMarker = map.addMarker(new MarkerOptions().anchor(0.5F, 0.5F)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location)));
		}
		if (scopeCircle == null) {
			scopeCircle = map.addCircle(new CircleOptions().radius(radius)
					.strokeColor(getResources().getColor(R.color.blue))
					.fillColor(getResources().getColor(R.color.bg_scope)).strokeWidth(2.0F));
		}
		if (position != null) {
			centerMarker.setPosition(position);
			scopeCircle.setCenter(position);
			// When a fence is already loaded, it follows the new center so a later save sends it.
			if (fence != null) {
				fence.setCenter(position.latitude, position.longitude);
			}
			radiusText.setText(String.valueOf(radius));
		}
	}

	@Override
	public final void onFirstResume() {
		// 加载手表的电子栅栏信息
		showWaiting();
		WatchRequests.getFence(watch.getWatchDeviceId(), new FenceLoadCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_scope_up:
			if (fence == null) {
				showToastRes(R.string.select_point);
			} else {
				// Reads the radius back from the circle so the field matches what is drawn; for
				// example 1900 becomes 2000, but 2000 stays because 2100 exceeds the limit.
				radius = (int) scopeCircle.getRadius();
				if (radius + 100 <= 2000) {
					radius += 100;
					scopeCircle.setRadius(radius);
					this.fence.setRadius(radius);
					radiusText.setText(radius + "");
				}
			}
			break;
		case R.id.iv_scope_down:
			if (fence == null) {
				showToastRes(R.string.select_point);
			} else {
				radius = (int) scopeCircle.getRadius();
				// The strict check keeps the radius above zero: 200 drops to 100, while 100 stays
				// because 0 is not greater than 0.
				if (radius - 100 > 0) {
					radius -= 100;
					scopeCircle.setRadius(radius);
					this.fence.setRadius(radius);
					radiusText.setText(radius + "");
				}
			}
			break;
		case R.id.iv_scope_ok:
			if (fence == null) {
				showToastRes(R.string.select_point);
			} else {
				this.showWaiting();
				WatchRequests.saveFence(fence, new FenceSuccessCallback(this));
			}
			break;
		case R.id.iv_scope_delete:
			if (fence == null) {
				showToastRes(R.string.select_point);
			} else {
				this.showWaiting();
				// Deletion is keyed by the fence's own watch device id, not by the current baby's.
				WatchRequests.deleteFence(fence.getWatchDeviceId(), new FenceClearCallback(this));
			}
			break;
		case R.id.top_left:
			finish();
			break;
		default:
			break;
		}
	}
}
