/*
 * Shows detail for one store and business pair held by the user. initData reads the ids, list
 * position and capture flag from the intent, reads the saved phone number and posts a signed
 * detail request answered by CpDetailCallback. initWidget registers the remaining click targets
 * and picks a background gradient from the position. onResume repeats the request once whenever
 * the app-wide needReload flag is set, and clicks open recharge, purchase, QR code, bill,
 * usage-notes and applicable-store screens with the ids.
 */
package com.ixnoza;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import app.common.AppConfig;
import app.common.UserState;
import app.http.OkHttpClientManager;

import com.personal.BillAct;
import com.personal.RechargeDetailAct;

import component.RoundImageView;
import component.WebImageView;

import ixnoza.login.MainLoginAct;

import java.util.HashMap;
import java.util.Map;

import model.UserCodeConf;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class CpDetailAct extends BaseFragActivity {

	@BindView(id = R.id.layout_bill, click = true)
	private RelativeLayout billLayout;
	/**
	 * These four views have no click flag on their BindView, so initWidget registers their
	 * listeners by hand.
	 */
	@BindView(id = R.id.rv_usesm)
	private RelativeLayout useNoticeLayout;
	@BindView(id = R.id.rv_fit)
	private RelativeLayout fitLayout;
	@BindView(id = R.id.lin_recharge)
	private LinearLayout rechargeLayout;

	@BindView(id = R.id.lin_buy)
	private LinearLayout buyLayout;

	@BindView(id = R.id.tv_balance)
	TextView balanceText;

	@BindView(id = R.id.tv_name)
	TextView nameText;
	@BindView(id = R.id.tv_ka)
	TextView cardNameText;
	@BindView(id = R.id.tv_kanum)
	TextView cardNumText;

	@BindView(id = R.id.tv_back, click = true)
	private TextView backText;

	@BindView(id = R.id.tv_desc)
	TextView descText;

	@BindView(id = R.id.rv_busicon)
	RoundImageView iconImage;

	@BindView(id = R.id.wv_bus)
	WebImageView busImage;
	UserCodeConf qrcodeConf;

	@BindView(id = R.id.tv_qrcode, click = true)
	TextView qrcodeText;

	private String storeId, businessId;
	private boolean fromCapture;
	private int position;
	/**
	 * Backgrounds cycled by list position; seven entries.
	 */
	private int[] gradients = { R.drawable.bg_lightblue_gradient,
			R.drawable.bg_darkblue_gradient, R.drawable.bg_purple_gradient,
			R.drawable.bg_darkorange_gradient,
			R.drawable.bg_lightorange_gradient, R.drawable.bg_yellow_gradient,
			R.drawable.bg_green_gradient };

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_cp_detail);
	}

	@Override
	public void initData() {
		super.initData();

		storeId = getIntent().getStringExtra("store_id");
		businessId = getIntent().getStringExtra("business_id");
		position = getIntent().getIntExtra("position", 0);
		fromCapture = getIntent().getBooleanExtra("is_from_capture", false);
		tel = PreferenceHelper.readString(aty, "userInfo", "tel");
		// The request is issued here, during initData, so the ids must already be read; onResume
		// repeats it only when asked to.
		loadDetail();
	}

	public void loadDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", storeId);
		params.put("business_id", businessId);
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(
				AppConfig.USER_CPDETAIL_PATH), new CpDetailCallback(this),
				params);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		useNoticeLayout.setOnClickListener(this);
		fitLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		// Positions past the end wrap around: with seven gradients, position 9 gives 9 % 7 = 2,
		// the purple one; positions 0 to 6 index directly.
		if (position < gradients.length) {
			busImage.setBackgroundResource(gradients[position]);
		} else {
			busImage.setBackgroundResource(gradients[position
					% gradients.length]);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before reloading, so each time it is set causes one reload.
		if (IxnoZaApp.instance.needReload) {
			IxnoZaApp.instance.needReload = false;
			loadDetail();
		}
	}

	private String unusedText;

	@Override
	public void widgetClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.lin_recharge:
			goRecharge();
			break;
		case R.id.lin_buy:
			// Uses the ids from the intent, so no loaded detail is needed; the capture flag is
			// forwarded only when set.
			if (UserState.isLoggedIn(aty)) {

				intent.setClass(aty, OrderPayAct.class);
				intent.putExtra("store_id", storeId);
				intent.putExtra("business_id", businessId);
				if (fromCapture) {
					intent.putExtra("is_from_capture", true);
				}
				showActivity(aty, intent);
			} else {
				intent.setClass(aty, LoginBuyAct.class);
				intent.putExtra("store_id", storeId);
				intent.putExtra("business_id", businessId);
				intent.putExtra("store_name", storeName);
				showActivity(aty, intent);
			}
			break;
		case R.id.tv_back:
			this.finish();
			break;
		case R.id.tv_qrcode:
			intent.setClass(aty, QrcodeAct.class);
			intent.putExtra("store_id", storeId);
			intent.putExtra("qrcode_conf", qrcodeConf);
			showActivity(aty, intent);
			break;
		case R.id.layout_bill:// 账单
			intent = new Intent(aty, BillAct.class);
			intent.putExtra("business_id", businessId);
			intent.putExtra("store_id", storeId);
			// Marks the bill screen as opened from this one.
			intent.putExtra("isFromCpDetail", true);
			showActivity(aty, intent);
			break;
		case R.id.rv_usesm: // 使用说明
			intent = new Intent(aty, WebviewAct.class);
			intent.putExtra("title", "使用说明");
			intent.putExtra("url", usageUrl);
			showActivity(aty, intent);
			break;
		case R.id.rv_fit: // 通用店铺
			intent.setClass(aty, StoreAllActivity.class);
			intent.putExtra("business_id", businessId);
			intent.putExtra("store_id", storeId);
			showActivity(aty, intent);
			break;
		default:
			break;
		}
	}

	/**
	 * These hold null until assigned; the click handlers pass them on as they are.
	 */
	String usageUrl;
	String storeName;
	String tel;

	private void goRecharge() {
		Intent intent = new Intent();
		// A logged-out user is sent to login with isFromOther set, instead of to recharge.
		if (UserState.isLoggedIn(aty)) {
			intent.setClass(aty, RechargeDetailAct.class);
			intent.putExtra("store_id", storeId);
			intent.putExtra("business_id", businessId);
			showActivity(aty, intent);
		} else {
			intent.setClass(aty, MainLoginAct.class);
			intent.putExtra("isFromOther", true);
			showActivity(aty, intent);
		}
	}
}
