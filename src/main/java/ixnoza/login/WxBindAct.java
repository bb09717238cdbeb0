/*
 * Collects a phone number for the Wx user passed in and forwards both to registration. The
 * WxUserInfo serialized under "wxuser" supplies the avatar, loaded through ImageLoader, and the
 * screen name; if it is absent, both views keep their layout defaults. A watcher on the phone
 * field updates both buttons on every change, and either button opens RegisterActivity with the
 * fromWx flag, the Wx user and the typed number. Keyboard changes on the root layout go to
 * WxBindKeyboardListener.
 */
package ixnoza.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import com.ixnoza.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import component.KeyBoardFrameLayout;

import model.WxUserInfo;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.RoundImageView;

public class WxBindAct extends BaseFragActivity {

	@BindView(click = true, id = R.id.layout_back)
	private LinearLayout backLayout;
	@BindView(id = R.id.head_pic)
	RoundImageView headImage;
	@BindView(id = R.id.tv_nickName)
	private TextView nickNameText;
	@BindView(click = true, id = R.id.tv_next)
	ImageView nextButton;
	@BindView(click = true, id = R.id.btn_login2)
	ImageView loginButton;
	@BindView(id = R.id.edit_phone)
	private EditText phoneEdit;
	@BindView(id = R.id.bg_layout)
	private KeyBoardFrameLayout rootLayout;

	private String phone;
	private String savedText;
	protected DisplayImageOptions displayOptions;

	private WxUserInfo wxUser;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_wx_bind);
	}

	@Override
	public void initData() {
		super.initData();
		wxUser = (WxUserInfo) getIntent().getSerializableExtra("wxuser");
		// Empty or failing image URLs fall back to the def_head mipmap. RGB_565 uses two bytes per
		// pixel, half of ARGB_8888, and EXACTLY_STRETCHED scales the image to fill the target
		// view's size.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.mipmap.def_head).showImageOnFail(R.mipmap.def_head)
		.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(false).build();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		backLayout.setVisibility(View.VISIBLE);
		if (wxUser != null) {
			ImageLoader.getInstance().displayImage(wxUser.profile_image_url, headImage,
					displayOptions);
			nickNameText.setText(wxUser.screen_name);

		}
		phoneEdit.addTextChangedListener(new PhoneInputWatcher());
		// Called once after attaching the watcher, so both buttons match the field's initial
		// contents before any typing.
		updateNextState();
		rootLayout.setOnKeyboardListener(new WxBindKeyboardListener(this));
	}

	private class PhoneInputWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			updateNextState();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	/**
	 * The next and login buttons are enabled only while the phone field is non-empty.
	 */
	private void updateNextState() {

		String tel = phoneEdit.getText().toString();

		if (!StringUtils.isEmpty(tel)) {
			nextButton.setSelected(true);
			nextButton.setClickable(true);
			loginButton.setSelected(true);
			loginButton.setClickable(true);
		} else {
			nextButton.setSelected(false);
			nextButton.setClickable(false);
			loginButton.setSelected(false);
			loginButton.setClickable(false);
		}

	}

	private void goToRegister() {
		// The number is read at click time, so the extra carries exactly what the field shows; no
		// format check is made before forwarding.
		phone = phoneEdit.getText().toString();
		Intent intent = new Intent(aty, RegisterActivity.class);
		intent.putExtra("fromWx", true);
		intent.putExtra("wxuser", wxUser);
		intent.putExtra("tel", phone);
		skipActivity(aty, intent);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.layout_back:

			finish();

			break;
		// btn_login2 and tv_next behave identically; both go through goToRegister.
		case R.id.btn_login2:
			goToRegister();
			break;

		case R.id.tv_next:
			goToRegister();
			break;
		default:
			break;
		}
	}

}
