/*
 * Lists the member businesses for the VIP card type passed in the intent. initWidget sets up the
 * list and requests the businesses once. MemberBusCallback then adds them to busList and sets a
 * new BusAdapter. BusAdapter builds each row through a view holder, cycles through seven gradient
 * backgrounds by position, and gives only the first row a top margin.
 */
package com.personal.member;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.common.AppConfig;
import app.common.AppUtil;
import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.ixnoza.R;

import component.RoundImageView;
import component.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.VipBusInfo;

import org.kymjs.kjframe.ui.BindView;

public class MemberBusAct extends BaseFragActivity {

    /**
     * view
     */
    @BindView(id = R.id.tv_topTitle)
    private TextView titleView;
    @BindView(id = R.id.layout_back, click = true)
    private LinearLayout backLayout;
    /**
     * The list, empty view and busList are package-visible because MemberBusCallback changes them
     * after the response.
     */
    @BindView(id = R.id.mbus_lv)
    ListView listView;
    @BindView(id = R.id.tv_nodata)
    TextView emptyView;

    /**
     * data
     */
    List<VipBusInfo> busList = new ArrayList<>();
    /**
     * Seven gradient drawables are applied in order by row position and repeat after the seventh
     * row.
     */
    private int[] backgrounds = new int[]{
            R.drawable.bg_lightblue_gradient, R.drawable.bg_darkblue_gradient, R.drawable.bg_purple_gradient,
            R.drawable.bg_darkorange_gradient, R.drawable.bg_lightorange_gradient, R.drawable.bg_yellow_gradient,
            R.drawable.bg_green_gradient};
    private int colorIndex = 0;
    private String vipCardType;
    /**
     * This is the template for each row's width and height, and getView copies these values into
     * new params for every row.
     */
    LinearLayout.LayoutParams itemLayoutParams;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_member_bus);
    }

    @Override
    public void initData() {
        super.initData();
        // When the intent has no card type, requestBusList sends nothing.
        vipCardType = getIntent().getStringExtra("vip_card_type");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView.setText("会员商家");
        backLayout.setVisibility(View.VISIBLE);
        listView.setDividerHeight(0);
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        requestBusList();
    }

    private void requestBusList() {
        // Without a card type no request is sent and the callback never runs, so the list never
        // gets an adapter.
        if (!TextUtils.isEmpty(vipCardType)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("vip_card_type", vipCardType);
            OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.VIP_BUSINESSES_PATH),
                    new MemberBusCallback(this), params);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
        }
    }

    /**
     * Holds a row's child views and is stored in the row's tag, so recycled rows skip the lookups.
     */
    public class BusViewHolder {
        RoundImageView iconView;
        TextView nameView;
        TextView yieldMoneyView;
        TextView balanceView;
        LinearLayout itemLayout;
    }

    public class BusAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return busList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BusViewHolder holder;
            // A null convertView means there is no row to recycle, so a new row is inflated and
            // its views are looked up once.
            if (convertView == null) {
                holder = new BusViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_vipbus_list, null);
                holder.iconView = ViewFinder.find(convertView, R.id.rv_busicon);
                holder.nameView = ViewFinder.find(convertView, R.id.tv_busname);
                holder.yieldMoneyView = ViewFinder.find(convertView, R.id.tv_yield_money);
                holder.balanceView = ViewFinder.find(convertView, R.id.tv_balance);
                holder.itemLayout = ViewFinder.find(convertView, R.id.item_layout);
                convertView.setTag(holder);
            } else {
                holder = (BusViewHolder) convertView.getTag();
            }

            // each row gets its own params so the margins of one row do not change the others
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemLayoutParams.width,
                    itemLayoutParams.height);
            if (position == 0) {
                // Only the first row gets a top margin, so the list starts 50 pixels from the top
                // and every later card sits 50 pixels below the previous one.
                params.setMargins(50, 50, 50, 50);
            } else {
                params.setMargins(50, 0, 50, 50);
            }

            // Both branches pick the same drawable, since position % 7 equals position below 7;
            // for example, row 9 uses backgrounds[2], the purple gradient.
            if (position < 7) {
                holder.itemLayout.setBackgroundResource(backgrounds[position]);
            } else {
                holder.itemLayout.setBackgroundResource(backgrounds[position % 7]);
            }
            holder.itemLayout.setLayoutParams(params);
            holder.nameView.setText(busList.get(position).business_name);
            holder.yieldMoneyView.setText(AppUtil.formatDecimal(busList.get(position).yield_money));
            // The balance text adds a balance label and a yuan sign in front of the formatted
            // amount.
            holder.balanceView.setText("余额: ¥" + AppUtil.formatDecimal(busList.get(position).money));
            holder.iconView.loadImage(busList.get(position).url, R.mipmap.nopic_icon);

            return convertView;
        }
    }
}
