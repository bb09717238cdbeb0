/*
 * Home screen with four bottom tabs, each showing one fragment inside fl_content. onCreate stores
 * itself in the static instance, sets the layout, creates the KJDB database and posts a request
 * for platform settings. It then looks up the tab views, shows the home fragment and registers the
 * tab listeners. switchFragment adds a fragment under its tag the first time and afterwards only
 * shows and hides it, so each tab's fragment keeps its state across switches. onResume reacts to
 * app-wide flags left by other screens, and the back key exits only when pressed twice within two
 * seconds.
 */
package com.ixnoza;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.common.AppConfig;
import app.common.UserState;
import app.http.OkHttpClientManager;
import app.ui.BusinessFragment;
import app.ui.FindFragment;
import app.ui.HomeFragment;
import app.ui.MineFragment;

import base.BaseSupportFragment;

import com.umeng.analytics.MobclickAgent;

import component.ViewFinder;

import ixnoza.login.MainLoginAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.ui.KJActivityStack;

public class MainActivity extends FragmentActivity implements View.OnClickListener{

	private ImageView homeIcon;//首页图片
	private ImageView businessIcon;
	private ImageView findIcon;
	private ImageView mineIcon;
	private LinearLayout homeTab;//首页tab
	private LinearLayout businessTab;
	private LinearLayout findTab;
	private LinearLayout mineTab;
	
	private long lastBackPressTime = 0;

	/**
	 * Holds the most recently created MainActivity, assigned in onCreate.
	 */
	public static Activity instance;
	
	KJDB db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_main);
		initDb();
		initViews();
		initListeners();
	}

	public void initDb() {
		db = KJDB.create(this);
		
		initConfig();
	}
	/**
	 * Builds "35" followed by thirteen digits, each a Build field's length modulo 10; a
	 * 7-character BOARD contributes 7 and a 12-character MODEL contributes 2. The result is a UUID
	 * whose high half comes from that string's hashCode and whose low half comes from the serial's
	 * hashCode. If reading SERIAL by reflection throws, the text "serial" is hashed instead.
	 */
	public static String getDeviceSn(){   
        String serial = null;   
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10)+ (Build.BRAND.length() % 10 ) + (Build.CPU_ABI.length() % 10 ) + (Build.DEVICE.length() % 10 ) + (Build.DISPLAY.length() % 10  ) + (Build.HOST.length() % 10 ) + (Build.ID.length() % 10 ) + (Build.MANUFACTURER.length() % 10 ) + (Build.MODEL.length() % 10  ) + (Build.PRODUCT.length() % 10 ) + (Build.TAGS.length() % 10 ) + (Build.TYPE.length() % 10  ) + (Build.USER.length() % 10  );   
          
        try{   
           serial = android.os.Build.class.getField("SERIAL").get(null).toString();   
           return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();   
        }catch(Exception exception){   
            serial = "serial"; // 随便一个初始化   
        }   
       //使用硬件信息拼凑出来的15位号码   
       return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();   
    }  
 
	//获取平台设置的信息,并根据设置信息设置分配比例等
	private void initConfig() {
		Map<String, String> mapParams = new HashMap<String,String>();
		// Sent with an empty parameter map; CommonCallback receives the reply.
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.COMMON_PEIZI_PATH), new CommonCallback(this),mapParams);
	}

	public void initViews() {
		homeIcon = ViewFinder.find(this, R.id.iv_home);
		businessIcon = ViewFinder.find(this, R.id.tv_buisness);
		findIcon = ViewFinder.find(this, R.id.tv_find );
		mineIcon = ViewFinder.find(this, R.id.tv_mine);
		homeTab = ViewFinder.find(this, R.id.lin_home);
		businessTab = ViewFinder.find(this, R.id.lin_buisness);
		findTab = ViewFinder.find(this, R.id.lin_find);
		mineTab = ViewFinder.find(this, R.id.lin_mine);
		
		selectHomeTab();
		switchFragment(HomeFragment.class, "home", false);
	}

	public void initListeners() {
		homeTab.setOnClickListener(this);
		businessTab.setOnClickListener(this);
		findTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
		
		}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// clear() empties every flag, so when isLogOut and isfrompop are both true only the logout
		// branch runs and the home tab wins. A missing flag reads as null and is skipped before
		// the Boolean is unboxed.
		if (IxnoZaApp.flags.get("isLogOut") != null && IxnoZaApp.flags.get("isLogOut")) {
			IxnoZaApp.flags.clear();
			selectHomeTab();
			switchFragment(HomeFragment.class, "home", false);
		}
		if (IxnoZaApp.flags.get("isfrompop") != null && IxnoZaApp.flags.get("isfrompop")) {
			IxnoZaApp.flags.clear();
			selectBusinessTab();
			// Opening the business tab from here passes refresh true, so an existing business
			// fragment reloads its data.
			switchFragment(BusinessFragment.class, "business", true);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void selectHomeTab() {
		homeIcon.setSelected(true);
		businessIcon.setSelected(false);
		findIcon.setSelected(false);
		mineIcon.setSelected(false);
	}

	private void selectBusinessTab() {
		homeIcon.setSelected(false);
		businessIcon.setSelected(true);
		findIcon.setSelected(false);
		mineIcon.setSelected(false);
	}

	private void selectFindTab() {
		homeIcon.setSelected(false);
		businessIcon.setSelected(false);
		findIcon.setSelected(true);
		mineIcon.setSelected(false);
	}

	private void selectMineTab() {
		homeIcon.setSelected(false);
		businessIcon.setSelected(false);
		findIcon.setSelected(false);
		mineIcon.setSelected(true);
	}
	
	/**
	 * 切换当前Fragment.
	 * @param targetFragmentClass 目标Fragment
	 * @param tag 用于创建和查找Fragment的标签.
	 * @param refresh 如果为true,已加入过的Fragment显示时刷新数据.
	 */
	private void switchFragment(Class<? extends BaseSupportFragment> targetFragmentClass, String tag, boolean refresh){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		BaseSupportFragment targetFragment = (BaseSupportFragment) fm.findFragmentByTag(tag);
		if(targetFragment==null){//从未加入过Fragment Manager,可能是第一次创建,也可能是Fragment被destory了.
			// A new fragment comes from the no-argument constructor. If that throws, the exception
			// is printed and the transaction commits with nothing added or hidden, so the current
			// fragment stays on screen.
			try {
				targetFragment = targetFragmentClass.newInstance();
				// The fragments already added are hidden under the new one.
				if (fm.getFragments() != null) {
					for (Fragment f : fm.getFragments()) {
						transaction.hide(f);
					}
				}
				transaction.add(R.id.fl_content, targetFragment, tag);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}else{//已经加入过.此时仅需要选择将此Fragment显示即可,按需刷新数据.
			// Every other added fragment is hidden, so exactly the target is visible after commit.
			List<Fragment> lf = fm.getFragments();
			for(Fragment f:lf){
				if(f==targetFragment){
					transaction.show(f);
				}else{
					transaction.hide(f);
				}
			}
			// Only an already-added fragment gets initData again here; a newly created one does not.
			if(refresh){
				targetFragment.initData();//此时Fragment显示的回调，加载数据
			}
		}
		transaction.commit();
		
	}

	private void handleBackPressed(){
		long currentTime = System.currentTimeMillis();
       // 判断是否在两秒之内连续点击返回键，是则退出，否则不退出
		if (currentTime - lastBackPressTime > 2000) {
			Toast.makeText(this, "再按一次退出程序!", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			KJActivityStack.create().AppExit(this);
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPressed();
		}
		// Returns false for every key, back included, without calling super.
		return false;
	}
	
	@Override
	 protected void onDestroy() {
		super.onDestroy();
		finish();
	 }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_home:
			selectHomeTab();
			switchFragment(HomeFragment.class, "home", false);
			break;

		case R.id.lin_buisness:
			selectBusinessTab();
			switchFragment(BusinessFragment.class, "business", true);
			break;

		case R.id.lin_find:
			selectFindTab();
			switchFragment(FindFragment.class, "find", false);
			break;

		case R.id.lin_mine:
			// Without a login the Mine tab is not selected and the current fragment stays; the
			// login screen opens on top instead.
			if (UserState.isLoggedIn(this)) {
				selectMineTab();
				switchFragment(MineFragment.class, "mine", false);
			} else {
				//客户跳转到登录界面
				Intent intent = new Intent(this, MainLoginAct.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}


}
