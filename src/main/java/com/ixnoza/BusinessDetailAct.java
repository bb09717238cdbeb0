/*
 * Shows one business's store page. initData reads store_id, business_id and is_from_capture from
 * the launching intent. initWidget then wires the album pager and click targets, shows a loading
 * dialog and posts a signed detail request whose response goes to BusinessDetailCallback. Most
 * actions need the loaded BusDetail, so while busDetail is null they only toast a failure message
 * and return. Buying and recharging branch on the login state, sending logged-out users to a login
 * screen instead.
 */
package com.ixnoza;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.ArrayPagerAdapter;

import app.common.AppConfig;
import app.common.UserState;
import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.personal.RechargeDetailAct;

import component.UnderlinePageIndicator;
import component.ViewFinder;
import component.WebImageView;

import customdialog.ImagePreviewDialog;

import ixnoza.login.MainLoginAct;

import java.util.HashMap;
import java.util.Map;

import model.BusDetail;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class BusinessDetailAct extends BaseFragActivity {

	/**
	 * Both ids come from the intent extras in initData and are sent as they are in the detail
	 * request; either is null if its extra is absent.
	 */
	private String storeId, businessId;

	@BindView(id = R.id.rv_busimage, click = true)
	WebImageView busImage;

	@BindView(id = R.id.lin_checkstore, click = true)
	LinearLayout checkStoreLayout;

	@BindView(id = R.id.tv_store)
	TextView storeText;

	@BindView(id = R.id.tv_desc)
	TextView descText;

	@BindView(id = R.id.tv_buydesc)
	TextView buyDescText;

	@BindView(id = R.id.tv_income_record)
	TextView incomeRecordText;
	@BindView(id = R.id.tv_address)
	TextView addressText;

	@BindView(id = R.id.tv_address_detail)
	TextView addressDetailText;

	@BindView(id = R.id.viewpager)
	ViewPager viewPager;

	@BindView(id = R.id.shop_album)
	View shopAlbum;

	@BindView(id = R.id.ll_address_detail, click = true)
	private View addressDetailLayout;

	@BindView(id = R.id.ll_address, click = true)
	private View addressLayout;

	@BindView(id = R.id.shop_name)
	TextView shopNameText;

	ArrayPagerAdapter<String> pagerAdapter;

	@BindView(id = R.id.lin_recharge, click = true)
	private LinearLayout rechargeLayout;

	@BindView(id = R.id.lin_buy, click = true)
	private LinearLayout buyLayout;

	private String unusedText2;
	private String unusedText;
	/**
	 * Copied from the is_from_capture extra; it is forwarded to OrderPayAct only when true.
	 */
	private boolean fromCapture;
	/**
	 * Stays null until assigned; every handler that reads it checks for null first and toasts
	 * instead.
	 */
	BusDetail busDetail;

	private ImagePreviewDialog imageDialog;

	@Override
	public void setRootView() {
		super.setRootView();
		// The static instance points at the most recently created screen until it is destroyed and
		// is set before the layout is inflated.
		instance = this;
		setContentView(R.layout.activity_business_detail);
	}

	public static BusinessDetailAct instance;

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		storeId = intent.getStringExtra("store_id");
		businessId = intent.getStringExtra("business_id");
		fromCapture = intent.getBooleanExtra("is_from_capture", false);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// These three views are not bound by annotation, so they are registered here to reach the
		// same click handling.
		findViewById(R.id.ll_income_record).setOnClickListener(this);
		findViewById(R.id.iv_shop_tel).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		// The adapter is also kept in pagerAdapter; the indicator is bound to the pager only after
		// the pager already has its adapter.
		viewPager.setAdapter(pagerAdapter = new AlbumAdapter(this));
		UnderlinePageIndicator indicator = ViewFinder.findView(this, R.id.indicator);
		indicator.setViewPager(viewPager);
		showLoadingDialog("请求中...");
		// Reads storeId and businessId, so initData must have run before this.
		loadDetail();
	}

	private void loadDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", storeId);
		params.put("business_id", businessId);

		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(
				AppConfig.STORE_DETAILS_PATH), new BusinessDetailCallback(this),
				params);

	}

	private void goRecharge() {
		Intent intent = new Intent();
		// Login is checked first, so a logged-out user goes to the login screen even before the
		// detail has loaded; only a logged-in user needs busDetail.
		if (UserState.isLoggedIn(aty)) {
			if (busDetail == null) {

				ViewInject.toast("店铺信息获取失败");
				return;
			}
			intent.setClass(aty, RechargeDetailAct.class);
			// The store id is the one from the intent, while the business id comes from the loaded
			// detail.
			intent.putExtra("store_id", storeId);
			intent.putExtra("business_id", busDetail.business_id);
			showActivity(aty, intent);
		} else {
			intent.setClass(aty, MainLoginAct.class);
			intent.putExtra("isFromOther", true);
			showActivity(aty, intent);
		}
	}

	@Override
	public void widgetClick(View view) {
		super.widgetClick(view);
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.rv_busimage:
			if (busDetail == null) {
				ViewInject.toast("店铺信息获取失败");
				return;
			}
			// The image URL is set only when the dialog is created, so later clicks keep showing
			// the icon URL read on the first click.
			if (imageDialog == null) {
				imageDialog = new ImagePreviewDialog(aty);
				imageDialog.initView();
				imageDialog.setImageUrl(busDetail.b_icon);

			}
			imageDialog.showDialog();
			break;
		case R.id.ll_income_record:
			if (busDetail == null) {
				ViewInject.toast("店铺信息获取失败");
				return;
			}
			intent.setClass(this, BusinessRecordAct.class);
			intent.putExtra("id", busDetail.business_id);
			startActivity(intent);
			break;
		case R.id.lin_checkstore:
			if (busDetail == null) {
				ViewInject.toast("店铺信息获取失败");
				return;
			}
			intent.setClass(aty, StoreAct.class);
			intent.putExtra("business_id", busDetail.business_id);
			intent.putExtra("store_id", busDetail.store_id);
			showActivity(aty, intent);
			break;
		// Both ids open the map screen and pass the whole BusDetail as the store extra.
		case R.id.iv_shop_address:
		case R.id.ll_address_detail:
			if (busDetail == null) {
				ViewInject.toast("店铺信息获取失败");
				return;
			}
			intent.setClass(aty, BusMapAct.class);
			intent.putExtra("store", busDetail);
			startActivity(intent);
			break;

		case R.id.ll_address:
			// Toggles the detail block and mirrors its visibility in the header's selected state;
			// this needs no loaded detail.
			if (addressDetailLayout.getVisibility() == View.VISIBLE) {
				addressDetailLayout.setVisibility(View.GONE);
				addressLayout.setSelected(false);
			} else {
				addressDetailLayout.setVisibility(View.VISIBLE);
				addressLayout.setSelected(true);
			}

			break;
		case R.id.iv_shop_tel:
			if (busDetail == null) {
				ViewInject.toast("店铺信息获取失败");
				return;
			}
			// ACTION_DIAL opens the dialer with the number filled in, without placing the call.
			Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ busDetail.tel));
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);

			break;
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.lin_recharge:
			goRecharge();
			break;
		case R.id.lin_buy:
			if (busDetail == null) {
				ViewInject.toast("店铺信息获取失败");
				return;
			}
			// Logged-in users go straight to payment; others go to LoginBuyAct, which also
			// receives the store name.
			if (UserState.isLoggedIn(aty)) {
				intent.setClass(aty, OrderPayAct.class);
				intent.putExtra("store_id", busDetail.store_id);
				intent.putExtra("business_id", busDetail.business_id);
				if (fromCapture) {
					intent.putExtra("is_from_capture", true);
				}
				showActivity(aty, intent);
			} else {
				intent.setClass(aty, LoginBuyAct.class);
				intent.putExtra("store_id", busDetail.store_id);
				intent.putExtra("business_id", busDetail.business_id);
				intent.putExtra("store_name", "" + busDetail.name);
				showActivity(aty, intent);
			}
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Leaving this screen consumes the app-wide capture flag.
		if (IxnoZaApp.instance.fromCapture) {
			IxnoZaApp.instance.fromCapture = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, so destroying an older screen does not wipe the
		// reference to a newer one.
		if (instance == this) {
			instance = null;
		}
	}

}
