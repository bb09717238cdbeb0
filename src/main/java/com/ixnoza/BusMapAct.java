/*
 * Shows one business on an AMap 2D map and offers navigation in an external map app. The business
 * arrives as a BusDetail under the "store" extra, and initWidget parses its coordinates and starts
 * a reverse-geocode lookup. When that succeeds, onRegeocodeSearched centres the camera and adds a
 * marker whose info window comes from getInfoWindow. The navigation button opens a bottom dialog
 * whose buttons, like the back row, are dispatched by id in widgetClick to launch the AMap or
 * Baidu map client. The MapView receives each lifecycle call through the overrides.
 */
package com.ixnoza;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DistanceFormatter;
import app.common.Logger;

import base.BaseFragActivity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import component.ViewFinder;

import java.net.URISyntaxException;

import model.BusDetail;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class BusMapAct extends BaseFragActivity implements AMap.InfoWindowAdapter, GeocodeSearch.OnGeocodeSearchListener {
	@BindView(id = R.id.tv_topTitle)
	private TextView titleView;
	@BindView(id = R.id.layout_back, click = true)
	private LinearLayout backLayout;
	@BindView(id = R.id.map)
	private MapView mapView;
	@BindView(id = R.id.btn_navigation, click = true)
	private Button navigationButton;
	@BindView(id = R.id.tv_name)
	private TextView nameView;
	@BindView(id = R.id.tv_address)
	private TextView addressView;
	// 显示地图需要的变量
	private AMap aMap;// 地图对象
	/**
	 * Set in initWidget from the business coordinates and reused for the camera, the marker and
	 * both navigation URIs.
	 */
	private LatLonPoint location;
	private GeocodeSearch geocodeSearch;
	private Marker marker;
	private MarkerOptions markerOptions;
	Dialog navigationDialog;
	private BusDetail busDetail;
	private Button cancelButton, amapButton, baiduButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MapView needs the activity's lifecycle calls forwarded. This override and the onResume,
		// onPause, onSaveInstanceState and onDestroy overrides pass them on.
		mapView.onCreate(savedInstanceState);
	}

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_bus_map);
	}

	@Override
	public void initData() {
		super.initData();
		busDetail = (BusDetail) getIntent().getSerializableExtra("store");
		if (aMap == null) {
			aMap = mapView.getMap();
			// This first marker is added without a position. The marker the user sees is the one
			// added in onRegeocodeSearched.
			marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(
					BitmapDescriptorFactory.defaultMarker(240.0f)));
			aMap.setInfoWindowAdapter(this);
		}
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	public void searchAddress(LatLonPoint location) {
		// Reverse-geocodes within a 200-metre radius using AMap coordinates. The answer comes back
		// asynchronously to onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(location, 200, "autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleView.setText("地图");
		backLayout.setVisibility(View.VISIBLE);
		nameView.setText(busDetail.name);
		addressView.setText(busDetail.address);
		// Latitude and longitude are strings in BusDetail, and parseDouble throws if either is not
		// a number. This needs busDetail and geocodeSearch, which initData sets.
		location = new LatLonPoint(Double.parseDouble(busDetail.latitude), Double.parseDouble(busDetail.longitude));
		searchAddress(location);
	}

	/**
	 * 启动百度地图客户端导航
	 */
	private void navigateWithBaidu() {
		try {
			// Builds a bdapp intent URI that places a marker at the location, with the address as
			// title and the name as content.
			String uri = "intent://map/marker?location=" + location.getLatitude() + "," + location.getLongitude() + "&title=" + busDetail.address + "&content="
					+ busDetail.name;
			Intent intent = Intent.getIntent(uri + "&src=悦卡#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			// The intent is started only if the package is installed; otherwise a toast asks the
			// user to install it. A malformed URI is only printed.
			if (isAppInstalled("com.baidu.BaiduMap")) {// 判断是否有百度地图客户端
				startActivity(intent);
				Logger.e("GasStation", "百度地图客户端已经安装");
			} else {
				ViewInject.toast("请先安装百度地图");
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 启动高德地图客户端导航
	 */
	private void navigateWithAmap() {

		try {
			// The AMap client URI carries the address as the POI name, followed by the latitude
			// and longitude.
			String uri = "androidamap://viewMap?sourceApplication=悦卡" + "&poiname=" + busDetail.address + "&lat=" + location.getLatitude() + "&lon=" + location.getLongitude()
					+ "&dev=0";
			Intent intent = Intent.getIntent(uri);
			if (isAppInstalled("com.autonavi.minimap")) {// 判断是否有高德地图客户端
				startActivity(intent); // 启动高德地图客户端
			} else {
				ViewInject.toast("请先安装高德地图");
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

	}

	private void showNavigationDialog() {

		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		// An empty listener makes the panel clickable, so a tap on its background does nothing.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// Reuses the photo_choose_dialog layout. The openPhones button becomes the AMap choice and
		// openCamera becomes the Baidu choice, which matches the cases in widgetClick.
		cancelButton = ViewFinder.find(view, R.id.cancel);
		amapButton = ViewFinder.find(view, R.id.openPhones);
		baiduButton = ViewFinder.find(view, R.id.openCamera);
		amapButton.setText("高德地图");
		baiduButton.setText("百度地图");

		// The activity is passed as the click listener, so these buttons are handled by id in
		// widgetClick.
		cancelButton.setOnClickListener(this);
		baiduButton.setOnClickListener(this);
		amapButton.setOnClickListener(this);

		navigationDialog = new Dialog(this, R.style.AlertDialogStyle);

		navigationDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = navigationDialog.getWindow();

		window.setWindowAnimations(R.style.timepopwindow_anim_style); // 添加动画
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0; // 新位置X坐标
		// Setting y to the display height, with full width, moves the dialog to the bottom edge;
		// touching outside cancels it.
		lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;// 宽度
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
		navigationDialog.onWindowAttributesChanged(lp);
		navigationDialog.setCanceledOnTouchOutside(true);
		navigationDialog.show();

	}

	/**
	 * 判断指定包名的客户端是否已安装
	 */
	private boolean isAppInstalled(String packageName) {
		try {
			// Flag 0 asks only for basic package info. A NameNotFoundException means the package
			// is not installed.
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_navigation:
			this.showNavigationDialog();
			break;
		case R.id.cancel:
			// A new Dialog is built on every navigation tap, so navigationDialog always refers to
			// the latest one, and each choice cancels it first.
			navigationDialog.cancel();
			break;
		case R.id.openPhones:
			navigationDialog.cancel();
			this.navigateWithAmap();
			break;
		case R.id.openCamera:
			navigationDialog.cancel();
			this.navigateWithBaidu();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only code 1000 takes the success path. Any other code is shown raw in a toast.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				// The returned address is only checked for presence. The camera zooms to level 15,
				// and the marker shows the business name and address from the intent, with its
				// info window opened at once.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(DistanceFormatter.toLatLng(location), 15));
				markerOptions = new MarkerOptions();
				markerOptions.position(DistanceFormatter.toLatLng(location));
				markerOptions.title(busDetail.name).snippet(busDetail.address);
				markerOptions.draggable(true);
				marker = aMap.addMarker(markerOptions);
				marker.showInfoWindow();
			} else {
				ViewInject.toast("没有搜索到相关数据");
			}
		} else {
			ViewInject.toast(rCode + "");
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Builds the whole info window from custom_info_window, filling it with the title and
		// snippet set in onRegeocodeSearched. getInfoContents returns null, so this view is used
		// as it is.
		View view = getLayoutInflater().inflate(R.layout.custom_info_window, null);

		TextView title = view.findViewById(R.id.title);
		title.setText(marker.getTitle());

		TextView snippet = view.findViewById(R.id.snippet);
		snippet.setText(marker.getSnippet());
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

}
