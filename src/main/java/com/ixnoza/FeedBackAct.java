/*
 * Collects free-text feedback. A text watcher re-evaluates the commit button on every edit, so the
 * button is clickable and selected only while the field has text. Pressing it posts the text as
 * content in a signed request handled by FeedBackCallback.
 */
package com.ixnoza;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class FeedBackAct extends BaseFragActivity {

	@BindView(id = R.id.tv_topTitle)
	private TextView titleText;

	@BindView(id = R.id.layout_back, click = true)
	private LinearLayout backLayout;

	@BindView(id = R.id.btn_commit, click = true)
	private Button commitButton;

	@BindView(id = R.id.edit_complain)
	private EditText complainEdit;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_feed_back);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleText.setText("意见反馈");
		backLayout.setVisibility(View.VISIBLE);
		complainEdit.addTextChangedListener(new ComplainWatcher());
		// Applied once at start so an empty field begins with the button disabled; because
		// attaching a click listener makes a view clickable, this state must be set after the
		// button's listener exists.
		updateCommitButton();

	}

	private void updateCommitButton() {
		// Clickable and selected always change together, so the selected look matches whether a
		// press does anything.
		if (!StringUtils.isEmpty(complainEdit.getText().toString())) {
			commitButton.setClickable(true);
			commitButton.setSelected(true);
		} else {
			commitButton.setSelected(false);
			commitButton.setClickable(false);
		}
	}

	private class ComplainWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on each change, including deletions that empty the field.
			updateCommitButton();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	private void submitFeedback(String feedback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", feedback);
		OkHttpClientManager.postSigned(
				AppConfig.buildApiUrl(AppConfig.FEEDBACK_PATH),
				new FeedBackCallback(this), params);
	}

	@Override
	public void widgetClick(View view) {
		super.widgetClick(view);
		switch (view.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_commit:
			// Reached only while the button is clickable, that is, while the field is non-empty.
			submitFeedback(complainEdit.getText().toString());
			break;
		default:
			break;
		}
	}

}
