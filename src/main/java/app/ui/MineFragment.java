/*
 * Builds the profile page. It shows the app version, the custom time from the first Common record
 * stored locally, and the avatar and name saved in preferences. It also holds entries for
 * settings, bank cards, bills, recharge, earnings, notices, personal info, dialing customer
 * service, and upgrading. onCreateView builds the view once, then initData reads the database and
 * starts a version check whose VersionCallback sets versionInfo and the update badge. onResume
 * refreshes the avatar and name every time the page comes back into view. Most entries go through
 * openPage, which sends logged-out users to the login screen instead.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoza.R;
import com.ixnoza.SetActivity;
import com.personal.BillAct;
import com.personal.EarnActivity;
import com.personal.MyBankAct;
import com.personal.NoticeAct;
import com.personal.RechargeAct;

import app.common.AppConfig;
import app.common.AppUtil;
import app.common.UserState;
import app.http.OkHttpClientManager;
import base.BaseSupportFragment;
import component.RoundImageView;
import component.ViewFinder;

import ixnoza.login.MainLoginAct;
import ixnoza.login.PersonalAct;

import customdialog.BankHintDialog;
import customdialog.SetPayPwDialog;

import java.util.HashMap;
import java.util.List;

import model.Common;
import model.VersionInfo;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 个人中心页面
 */
public class MineFragment extends BaseSupportFragment implements View.OnClickListener {
	/** 布局View */
	private View rootView;
	/** 设置LinearLayout */
	private LinearLayout setLayout;
	/** 头像RoundImageView */
	private RoundImageView headImage;
	/** 头像名字TextView */
	private TextView nameText;
	/** 在线时间Textview */
	private TextView customTimeText;
	/** 消息LinearLayout */
	private LinearLayout noticeLayout;
	/** 版本号TextView */
	private TextView versionText;
	/** 账单LinearLayout */
	private LinearLayout billLayout;
	/** 充值卡LinearLayout */
    private LinearLayout rechargeLayout;
	/** 客服LinearLayout */
	private LinearLayout serviceLayout;
	/** 发现LinearLayout */
	private LinearLayout findLayout;
	/** 升级LinearLayout */
	private LinearLayout upgradeLayout;
	/** 个人资料LinearLayout */
	private LinearLayout personalLayout;
	/** 银行卡LinearLayout */
	private LinearLayout bankLayout;
	/** 是否已经创建完布局文件 */
	private boolean viewCreated;
	private boolean flagH;
	/** 数据库对象 */
	KJDB db;
	/** 提示绑定银行卡对话框 */
	private BankHintDialog dialog;
	/** 基础公共参数对象 */
	private Common common;
	/** 更新Dialog */
	SetPayPwDialog updateDialog;
	/** 版本信息对象 */
	VersionInfo versionInfo;
	/** 更新小红点ImageView */
	ImageView updateBadge;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run before initData and setListeners, because both use the views it looks
		// up.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.mine_fragment, container, false);
			viewCreated = true;
			initView(rootView);
			initData();
			setListeners();
		}
		// A cached rootView may still belong to an earlier container, so it is detached before
		// being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void initData() {
		versionText.setText("V" + AppUtil.getVersionName(activity));
		db = KJDB.create(activity);
		// Only the first stored record is used. With none, common stays null, the custom-time text
		// keeps its layout value, and the service entry does nothing.
		List<Common> commonList = db.findAll(Common.class);
		if (commonList.size() > 0) {
			common = commonList.get(0);
			customTimeText.setText(common.custom_time);
		}
		// Runs once per view creation. Until a response succeeds, versionInfo stays null and the
		// upgrade entry reports that the app is up to date.
		loadVersion();
	}

	@Override
	public void initView(View view) {
		setLayout = ViewFinder.find(view, R.id.mime_set);
		headImage = ViewFinder.find(view, R.id.wiv_head);
		nameText = ViewFinder.find(view, R.id.tv_name);
		bankLayout = ViewFinder.find(view, R.id.lin_bank);
		noticeLayout = ViewFinder.find(view, R.id.lin_notice);
		billLayout = ViewFinder.find(view, R.id.lin_bill);
		rechargeLayout = ViewFinder.find(view, R.id.lin_recharge);
		customTimeText = ViewFinder.find(view, R.id.tv_custime);
		serviceLayout = ViewFinder.find(view, R.id.mime_service);
		findLayout = ViewFinder.find(view, R.id.lin_find);
		updateBadge = ViewFinder.find(view, R.id.update_image);
		upgradeLayout = ViewFinder.find(view, R.id.lin_upgrade);
		versionText = ViewFinder.find(view, R.id.tv_version);
		personalLayout = ViewFinder.find(view, R.id.lin_personal);
	}

	@Override
	public void setListeners() {
		setLayout.setOnClickListener(this);
		bankLayout.setOnClickListener(this);
		headImage.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
        billLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
        findLayout.setOnClickListener(this);
		nameText.setOnClickListener(this);
		upgradeLayout.setOnClickListener(this);
		personalLayout.setOnClickListener(this);
	}

	/** 加载版本信息 */
	private void loadVersion() {
		HashMap<String, String> params = new HashMap<>();
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.VERSION_UPDATE_PATH), new VersionCallback(this), params);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, so changes saved on other screens appear when the user returns; an
		// empty URL falls back to def_head.
		String headImg = PreferenceHelper.readString(activity, "userInfo", "head_img");
		headImage.setImageUrl(headImg, R.mipmap.def_head);
		String nickName = PreferenceHelper.readString(activity, "userInfo", "nickName");
		String tel = PreferenceHelper.readString(activity, "userInfo", "tel");
		// When logged in, the nickname takes priority over the phone; if both are empty, the name
		// text is left as it was.
		if (UserState.isLoggedIn(activity)) {// 当处于登录状态时
			nameText.setClickable(false);
			if (!StringUtils.isEmpty(nickName)) {
				nameText.setText(nickName);
			} else if (!StringUtils.isEmpty(tel)) {
				// Keeps the first three characters and everything from index 7 on; for example,
				// 13912345678 becomes 139****5678.
				nameText.setText(tel.substring(0, 3) + "****" + tel.substring(7, tel.length()));
			}
		} else {// 当处于登出状态时
			// When logged out, the name text becomes clickable, and the tv_name case then opens
			// the login screen.
			nameText.setText("请先登录/注册");
			nameText.setClickable(true);
		}
	}

	private void openPage(Class<?> target) {
		if (UserState.isLoggedIn(activity))
			startActivity(new Intent(activity, target));
		else startActivity(new Intent(activity, MainLoginAct.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mime_set:  // 设置按钮
                openPage(SetActivity.class);
				break;
			case R.id.lin_bank:
                openPage(MyBankAct.class);
				break;
			case R.id.lin_bill:
                openPage(BillAct.class);
				break;
			case R.id.lin_recharge: // 充值
                openPage(RechargeAct.class);
				break;
			case R.id.lin_find:
                openPage(EarnActivity.class);
				break;
			case R.id.lin_notice:
                openPage(NoticeAct.class);
				break;
			case R.id.tv_name:
				startActivity(new Intent(activity, MainLoginAct.class));
				break;
			case R.id.mime_service:
				// ACTION_DIAL opens the dialer with toll_free filled in but does not place the
				// call.
				if (common == null) break;
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + common.toll_free));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.lin_upgrade:
				// The dialog is built once and reused, so its title and text come from the
				// versionInfo present at the first tap.
				if (versionInfo != null) {
					if (updateDialog == null) {
						updateDialog = new SetPayPwDialog(activity);
						updateDialog.build();
						updateDialog.setTitleAndContent(versionInfo.title, versionInfo.desc);
						updateDialog.showSingleButton("马上更新");
						// The listener reads versionInfo.upd_url when it is clicked, not when the
						// dialog is built.
						updateDialog.setSetButtonListener(new UpdateClickListener(this));
					}
					updateDialog.show();
				} else {
					Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.lin_personal:
                openPage(PersonalAct.class);
				break;
		}
	}
}
