/*
 * Shows a business's detail page and acts on its rows: collecting or uncollecting the business,
 * opening its album, dialling its phone and opening its map. The BusDetail arrives as the
 * "busdetail" extra. initData builds two confirm dialogs, and initWidget fills the header and the
 * collection switch. collectType holds the request type the next switch tap will send, "1" to
 * collect and "2" to cancel, and collect() posts it with CollectionCallback.
 */
package com.ixnoza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppConfig;

import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import customdialog.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import model.BusDetail;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class BusNewDetailAct extends BaseFragActivity {
	@BindView(id = R.id.tv_topTitle)
	private TextView titleView;
	@BindView(id = R.id.layout_back, click = true)
	private LinearLayout backLayout;
	@BindView(id = R.id.tv_address)
	private TextView addressView;
	@BindView(id = R.id.view_switch, click = true)
	ImageView collectionSwitch;
	@BindView(id = R.id.tv_album, click = true)
	private TextView albumView;
	@BindView(id = R.id.tv_tel, click = true)
	private TextView telView;
	/**
	 * This binds the same id as addressView, but with click enabled, so tapping the address opens
	 * BusMapAct.
	 */
	@BindView(id = R.id.tv_address, click = true)
	private TextView addressButton;
	@BindView(id = R.id.tv_cola, click = true)
	private TextView colaView;
	ConfirmDialog joinDialog;
	BusDetail busDetail;
	private ConfirmDialog cannotCancelDialog;

	String collectType;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_bus_new_detail);
	}

	@Override
	public void initData() {
		super.initData();
		busDetail = (BusDetail) getIntent().getSerializableExtra("busdetail");
		cannotCancelDialog = new ConfirmDialog(aty);
		cannotCancelDialog.build();
		// This dialog is shown in place of a cancel request while acc_money is above zero.
		cannotCancelDialog.setContent("该店铺悦卡还有余额,无法取消加入!");

		joinDialog = new ConfirmDialog(aty);
		joinDialog.build();
		joinDialog.setButtonTexts("去充值", "知道了");
		joinDialog.showTwoButtons();
		// Built with two buttons, whose listeners are RechargeClickListener and
		// CloseClickListener.
		joinDialog.setContent("加入悦卡成功,您现在可以享受该店的充值优惠了");
		joinDialog.setConfirmListener(new RechargeClickListener(this));
		joinDialog.setCancelListener(new CloseClickListener(this));
	}

	@Override
	public void initWidget() {
		super.initWidget();
		backLayout.setVisibility(View.VISIBLE);
		titleView.setText(busDetail.name);
		addressView.setText(busDetail.address);
		// An is_collection of "1" means the business is already collected, so the switch is
		// selected and the next type is "2". Any other value prepares type "1".
		if (busDetail.is_collection.equals("1")) {
			collectionSwitch.setSelected(true);
			collectType = "2";
		} else {
			collectType = "1";
			collectionSwitch.setSelected(false);
		}
	}

	private void collect() {
		if (busDetail == null) {
			ViewInject.toast("店铺信息获取失败");
			return;
		}
		Map<String, String> paramsForCollect = new HashMap<>();
		paramsForCollect.put("type", collectType);
		paramsForCollect.put("business_id", busDetail.business_id);
		// store_id is sent only with type "1"; a type "2" request carries just type and
		// business_id.
		if (collectType.equals("1")) {
			paramsForCollect.put("store_id", busDetail.store_id);
		}
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.COLLECTION_PATH), new CollectionCallback(this), paramsForCollect);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.view_switch:
			if (busDetail.is_collection.equals("1")) {
				collectType = "2";
				// Example: acc_money "12.5" parses to 12.5, which is above 0, so the blocking
				// dialog appears and no request is sent. A value of "0" lets the cancel request go
				// out. parseFloat throws on a non-numeric value.
				if (Float.parseFloat(busDetail.acc_money)>0) {
					cannotCancelDialog.show();
				} else {
					collect();
				}
			} else {
				collectType = "1";
				collect();
			}
			break;
		case R.id.tv_cola:
			ViewInject.toast("不知道什么鬼");
			break;
		case R.id.tv_album:
			// The album array is passed whole to AlbumAct, and only when it has entries.
			if (busDetail.album.length > 0) {
				intent.setClass(aty, AlbumAct.class);
				intent.putExtra("album", busDetail.album);
				showActivity(aty, intent);
			} else {
				ViewInject.toast("商家暂时没有相册哦");
			}

			break;
		case R.id.tv_tel:
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + busDetail.tel));
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			break;
		case R.id.tv_address:
			intent.setClass(aty, BusMapAct.class);
			// BusMapAct reads this BusDetail back under the same "store" key.
			intent.putExtra("store", busDetail);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
