/*
 * Lets the user edit a nickname and save it to the server. The current nickname arrives as the
 * "nickName" intent extra and prefills the field. Tapping the right-hand text reads the field
 * back, rejects an empty value with a toast, and otherwise posts it as a signed request whose
 * result goes to NickNameUpdateCallback. The back area finishes the activity, and the clear area
 * empties the input.
 */
package ixnoza.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.ixnoza.R;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class SetNickNameAct extends BaseFragActivity {

	@BindView(id = R.id.tv_topTitle)
	private TextView titleView;
	@BindView(id = R.id.tv_nickName)
	private EditText nickNameEdit;
	@BindView(click = true, id = R.id.tv_right)
	private TextView rightTextView;
	@BindView(id = R.id.lin_clear,click=true)
	private LinearLayout clearLayout;
	@BindView(click = true, id = R.id.layout_back)
	private LinearLayout backLayout;
	/**
	 * Holds the intent value until the user confirms, then the edited text; updateNickName sends
	 * whatever it holds at that moment.
	 */
	String nickName;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_set_nick_name);
	}

	@Override
	public void initData() {
		super.initData();
		nickName = getIntent().getStringExtra("nickName");
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		
		titleView.setText("昵 称");
		rightTextView.setText("完成");
		rightTextView.setTextColor(getResources().getColor(R.color.text_black));
		rightTextView.setVisibility(View.VISIBLE);
		
		backLayout.setVisibility(View.VISIBLE);
		
		if(!StringUtils.isEmpty(nickName)){
			nickNameEdit.setText(nickName);
		}
	}
	
	private void updateNickName(){
		Map<String, String> params = new HashMap<>();
		params.put("nickname", nickName);
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.SET_NICKNAME_PATH), new NickNameUpdateCallback(this),params);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
			
		case R.id.lin_clear:
			nickNameEdit.setText("");
			break;
			
		case R.id.tv_right:

			nickName = nickNameEdit.getText().toString();
			// Breaking here skips the request, so the server never receives an empty nickname from
			// this screen.
			if(TextUtils.isEmpty(nickName)){
				ViewInject.toast("昵称不能为空");
				break;
			}
			updateNickName();
			break;
			
		default:
			break;
		}
		
	}
	
}
