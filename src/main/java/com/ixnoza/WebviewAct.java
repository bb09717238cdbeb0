/*
 * Shows a web page in a WebView under a titled bar and offers a share sheet. The title, url and
 * isFromAct flag come from the intent. When the flag is set, the uid stored in preferences is
 * appended to the url as a query parameter, both on the first load and after a matching activity
 * result. Each of the four platform buttons sends the same title, text, image and target url
 * through the share library with shareListener, and cancel closes shareDialog.
 */
package com.ixnoza;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import component.ViewFinder;
import customdialog.BottomViewDialog;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class WebviewAct extends BaseFragActivity {

	@BindView(id = R.id.tv_topTitle)
	private TextView titleView;
	@BindView(id = R.id.layout_back, click = true)
	private LinearLayout backLayout;
	@BindView(id = R.id.my_web)
	WebView webView;
	BottomViewDialog shareDialog;
	String url;

	private String pageTitle;

	// 分享部分
	String shareText;

	String shareTitle;

	String shareUrl;

	UMImage shareImage;

	String shareImageUrl;

	View shareView;

	private TextView wxButton, wxCircleButton, qqButton, qqZoneButton;
	private Button cancelButton;


	/**
	 * Receives the outcome of every ShareAction started from widgetClick.
	 */
	private UMShareListener shareListener = new WebShareListener(this);

	private boolean fromAct;

	/**
	 * Starts with &, so url must already carry a query string: a url ending in ?id=3 becomes
	 * ?id=3&uid=42 for uid 42.
	 */
	private static final String uidParam = "&uid=";

	@Override
	public void setRootView() {
		super.setRootView();
		this.setContentView(R.layout.activity_webview);
	}

	@Override
	public void initData() {
		super.initData();
		pageTitle = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		fromAct = getIntent().getBooleanExtra("isFromAct", false);
		// The share sheet is inflated with no parent; its buttons use the activity as listener,
		// and widgetClick handles their ids.
		shareView = getLayoutInflater().inflate(R.layout.share_layout, null);
		wxButton = ViewFinder.findView(shareView, R.id.tv_share2Wx);
		wxCircleButton = ViewFinder.findView(shareView, R.id.tv_share2WxCircle);
		qqButton = ViewFinder.findView(shareView, R.id.tv_share2QQ);
		qqZoneButton = ViewFinder.findView(shareView, R.id.tv_share2QQZone);
		cancelButton = ViewFinder.findView(shareView, R.id.btn_shareCancel);
		wxButton.setOnClickListener(this);
		wxCircleButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		qqZoneButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleView.setText(pageTitle);
		backLayout.setVisibility(View.VISIBLE);
		// Only pages opened with isFromAct get the uid; all others load the url unchanged.
		if (fromAct) {
			String uid = uidParam
					+ PreferenceHelper.readString(WebviewAct.this,
							"userInfo", "uid");
			webView.loadUrl(url + uid);
		} else {
			webView.loadUrl(url);
		}
		// JavaScript, the app cache and the default cache mode are turned on, and WebViewUrlClient
		// is set as the WebView's client for page loads.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setCacheMode(
				WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new WebViewUrlClient(WebviewAct.this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the share library first so its share flows can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Only request code 21 with result code 20 reloads the page with the uid, which is read
		// fresh from preferences at that point.
		if (requestCode == 21
				&& resultCode == 20) {
			String uid = uidParam
					+ PreferenceHelper.readString(WebviewAct.this,
							"userInfo", "uid");
			webView.loadUrl(url + uid);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;

		// The share cases differ only in the SHARE_MEDIA platform; the share fields are read at
		// tap time, so their latest values are the ones shared.
		case R.id.tv_share2Wx:
			new ShareAction(WebviewAct.this)
					.setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(shareListener).withMedia(shareImage)
					.withTitle(shareTitle).withText(shareText)
					.withTargetUrl(shareUrl).share();
			break;
		case R.id.tv_share2WxCircle:
			new ShareAction(WebviewAct.this)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(shareListener).withMedia(shareImage)
					.withTitle(shareTitle).withText(shareText)
					.withTargetUrl(shareUrl).share();
			break;
		case R.id.tv_share2QQ:
			new ShareAction(WebviewAct.this).setPlatform(SHARE_MEDIA.QQ)
					.setCallback(shareListener).withText(shareText)
					.withTitle(shareTitle).withMedia(shareImage)
					.withTargetUrl(shareUrl).share();
			break;
		case R.id.tv_share2QQZone:
			new ShareAction(WebviewAct.this)
					.setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener)
					.withTitle(shareTitle).withText(shareText)
					.withMedia(shareImage).withTargetUrl(shareUrl).share();
			break;
		case R.id.btn_shareCancel:
			shareDialog.dismiss();
			break;
		default:
			break;
		}
	}

}
