/*
 * Shows a result page after either registration or a password change. The "fromType" extra picks
 * the title, button label and message: "1" means registration, and any other value gives the
 * password-change wording. Its commit button logs the user out and restarts at the login screen.
 */
package ixnoza.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import com.ixnoza.IxnoZaApp;
import com.ixnoza.R;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class SucAct extends BaseFragActivity {
	
	@BindView(id=R.id.tv_topTitle)
	private TextView titleView;
	
	@BindView(click=true,id=R.id.tv_commit)
	private TextView commitButton;
	
	@BindView(id=R.id.tv_desc)
	private TextView descView;
	
	@BindView(click=true,id=R.id.layout_back)
	private LinearLayout backLayout;
	
	private String fromType;
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_suc);
	}
	
	@Override
	public void initData() {
		super.initData();
		fromType = getIntent().getStringExtra("fromType");
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		
		backLayout.setVisibility(View.VISIBLE);
		
		if(fromType.equals("1")){
			titleView.setText("注册结果");
			commitButton.setText("立即登录");
			descView.setText("恭喜您,注册成功!");
		}else{
			titleView.setText("修改密码");
			commitButton.setText("重新登录");
			descView.setText("修改成功,请重新登录");
		}
		
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.tv_commit:
			// The order is fixed: stored user info is wiped and the isLogOut flag is set first.
			// Then every activity on the KJActivityStack is finished, and only after that is
			// MainLoginAct opened.
			PreferenceHelper.clean(aty, "userInfo");
			IxnoZaApp.flags.put("isLogOut", true);
			KJActivityStack.create().finishAllActivity();
			skipActivity(aty, MainLoginAct.class);
			break;
		default:
			break;
		}
		
	}

}
