/*
 * Shows a list of notices loaded from the message-list endpoint with a signed request. initData
 * sets up the adapter over messageList and the item click listener. initWidget starts the request
 * for the current page, and NoticeListCallback receives the answer. The back control closes the
 * screen.
 */
package com.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import adapter.MessageListAdapter;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.ixnoza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.MessageItem;

import org.kymjs.kjframe.ui.BindView;

public class NoticeAct extends BaseFragActivity {

    @BindView(id = R.id.tv_topTitle)
    private TextView titleText;
    @BindView(click = true, id = R.id.layout_back)
    private LinearLayout backLayout;
    @BindView(id = R.id.msg_listview)
    ListView messageListView;
    @BindView(id = R.id.tv_nodata)
    TextView noDataText;

    MessageListAdapter  noticeAdapter;
    /**
     * Page requested by loadNotices, starting at 1.
     */
    private int page = 1;
    List<MessageItem> messageList = new ArrayList<>();


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_notice);
    }

    @Override
    public void initData() {
        super.initData();

        // A divider height of zero removes the lines between rows.
        messageListView.setDividerHeight(0);
        noticeAdapter = new MessageListAdapter(messageListView, messageList);
        messageListView.setAdapter(noticeAdapter);
        messageListView.setOnItemClickListener(new NoticeItemClickListener(this));
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleText.setText("通 知");
        backLayout.setVisibility(View.VISIBLE);

        loadNotices();
    }

    //加载通知数据
    private void loadNotices() {
        //添加参数
        Map map = new HashMap();
        // Concatenating with an empty string turns the int into text, so page 1 is sent as "1".
        map.put("page", "" + page);
        //网络请求
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.MESSAGE_LIST_PATH), new NoticeListCallback(this), map);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Only the back control is handled; any other clicked id falls through to default and
            // does nothing.
            case R.id.layout_back:
                finish();
                break;
            default:
                break;
        }
    }
}
