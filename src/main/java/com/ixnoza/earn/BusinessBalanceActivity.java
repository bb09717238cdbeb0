/*
 * Shows one shop's balance history for the current user: the shop id, name and balance come from
 * the launching intent, and a paged list is fetched by a signed POST whose reply
 * BusinessBalanceCallback applies. Pull-down resets page to 1 and pull-up increments it. Tapping
 * the right-hand title text opens a full-screen popup of four filter buttons; picking one stores
 * its code in filterType, marks that button selected, closes the popup and reloads from page 1,
 * sending the code as oper_type. The popup is built on first opening and reused afterwards, and
 * closing it turns the title arrow back up.
 */
package com.ixnoza.earn;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import autolistview.AbPullToRefreshView;

import adapter.BusinessBalanceAdapter;

import app.common.AppConfig;
import app.common.AppUtil;

import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.ixnoza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.BusinessBalanceItem;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Business balance shown.
 */
public class BusinessBalanceActivity extends BaseFragActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener
{
	/**
	 * Sent as oper_type.
	 */
	private final static int FILTER_ALL = 0, FILTER_CHARGE = 1, FILTER_CONSUME = 2, FILTER_EARNING = 4;

	// title bar
	@BindView(id = R.id.tv_topTitle) private TextView titleView;
	@BindView(id = R.id.layout_back, click = true) private LinearLayout backLayout;
	@BindView(id = R.id.tv_right) private TextView rightText;

	// balance views
	@BindView(id = R.id.lv_earning) private ListView listView;
	/**
	 * Non-private fields such as this one are package-visible so BusinessBalanceCallback and the
	 * popup listeners can reach the list, views, popup and paging state.
	 */
	BusinessBalanceAdapter adapter;
	@BindView(id = R.id.tv_no_data) TextView noDataText;
	@BindView(id = R.id.tv_business_name) private TextView businessNameText;
	@BindView(id = R.id.tv_total_earning_money) private TextView totalEarningText;
	@BindView(id = R.id.mAbPullToRefreshView) AbPullToRefreshView refreshView;

	// user info
	private String uid, businessId, businessName, balanceMoney;

	/**
	 * Read when the title text is tapped; while it is false, a tap opens the popup.
	 */
	private boolean filterOpen;
	PopupWindow popupWindow;
	private View popupView;
	/**
	 * The four buttons stay null until the popup is first built; applyFilter dereferences all of
	 * them, so it may only run after showFilterPopup has built the popup.
	 */
	Button allButton, consumeButton;
	private Button chargeButton, earningButton;

	List<BusinessBalanceItem> balanceItems = new ArrayList<>();

	boolean isLoadingMore = false;
	/** The callback steps it back when a next page fails. */
	int page = 1;

	/**
	 * Starts at FILTER_ALL, matching the all button being preselected when the popup is built.
	 */
	private int filterType = FILTER_ALL;

	@Override
	public void setRootView()
	{
		super.setRootView();
		setContentView(R.layout.activity_business_earnings);
	}

	@Override
	public void initData()
	{
		super.initData();
		uid = PreferenceHelper.readString(aty, "userInfo", "uid");

		Intent intent = getIntent();
		// Missing extras stay null and are passed as they are to the request map and the header
		// texts.
		if (intent != null)
		{
			businessId = intent.getStringExtra("business_id");
			businessName = intent.getStringExtra("business_name");
			balanceMoney = intent.getStringExtra("balance_money");
		}
	}

	@Override
	public void initWidget()
	{
		super.initWidget();
		titleView.setText("商家余额");
		backLayout.setVisibility(View.VISIBLE);

		rightText.setVisibility(View.VISIBLE);
		rightText.setText("筛选");
		// Gap of 6 dp between the arrow drawable and the text.
		rightText.setCompoundDrawablePadding(AppUtil.dpToPx(this, 6.0F));
		// Index 1 draws the up arrow, the state while the popup is closed.
		updateSortIcon(1);

		TextView text = findViewById(R.id.tv_sec_title);
		text.setText("余额（元）");
		noDataText.setText("暂无数据");

		adapter = new BusinessBalanceAdapter(listView, balanceItems);
		listView.setAdapter(adapter);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		rightText.setOnClickListener(this);

		businessNameText.setText(businessName);
		totalEarningText.setText(balanceMoney);

		loadBalanceList();
	}

	/**
	 * Index 1 draws the up arrow and 2 the down arrow at the left of the right-hand text; any
	 * other index changes nothing. setBounds is needed because setCompoundDrawables draws with
	 * each drawable's own bounds.
	 */
	void updateSortIcon(int index)
	{
		if (index == 1)
		{
			// init up arrow
			Drawable topDrawable;
			topDrawable = getResources().getDrawable(R.mipmap.ic_arrow_up);
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
			rightText.setCompoundDrawables(topDrawable, null, null, null);
		}
		if (index == 2)
		{
			Drawable bottomDrawable;
			bottomDrawable = getResources().getDrawable(R.mipmap.ic_arrow_down);
			bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
			rightText.setCompoundDrawables(bottomDrawable, null, null, null);
		}
	}

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{
		case R.id.layout_back:
			finish();
			break;
		// Each filter button sets its code first, then applyFilter resets page and closes the
		// popup, so the request that follows asks for page 1 under the new oper_type.
		case R.id.btn_all:
			filterType = FILTER_ALL;
			applyFilter();
			loadBalanceList();
			break;
		case R.id.btn_charge:
			filterType = FILTER_CHARGE;
			applyFilter();
			loadBalanceList();
			break;
		case R.id.btn_earning:
			filterType = FILTER_EARNING;
			applyFilter();
			loadBalanceList();
			break;
		case R.id.btn_consume:
			filterType = FILTER_CONSUME;
			applyFilter();
			loadBalanceList();
			break;
		// When filterOpen is false, the arrow flips down and the popup opens; otherwise only the
		// arrow is set back up.
		case R.id.tv_right:
			if (!filterOpen)
			{
				updateSortIcon(2);
				showFilterPopup();
			} else
				updateSortIcon(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view)
	{
		isLoadingMore = true;
		page++;
		loadBalanceList();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view)
	{
		isLoadingMore = false;
		page = 1;
		loadBalanceList();
	}

	/**
	 * The api to load balance from shop.
	 */
	private void loadBalanceList()
	{
		Map<String, String> params = new HashMap<>();
		params.put("uid", uid);
		params.put("business_id", businessId);
		params.put("page", String.valueOf(page));
		// oper_type carries filterType: 0 all, 1 charge, 2 consume, 4 earning.
		params.put("oper_type", String.valueOf(filterType));

		// A new callback is made for each request, bound to this activity.
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.BUSINESS_BILL_PATH), new BusinessBalanceCallback(this), params);
	}

	private void showFilterPopup()
	{
		// Later openings only reshow the existing window, so the button selected last stays
		// selected.
		if (popupWindow != null)
		{
			popupWindow.showAsDropDown(rightText);
		} else
		{
			// 设置布局
			popupView = LayoutInflater.from(this).inflate(R.layout.pop_business_balance_filter, null);
			allButton = popupView.findViewById(R.id.btn_all);
			// The all button starts selected, matching filterType's initial FILTER_ALL.
			allButton.setSelected(true);
			allButton.setOnClickListener(this);
			chargeButton = popupView.findViewById(R.id.btn_charge);
			earningButton = popupView.findViewById(R.id.btn_earning);
			consumeButton = popupView.findViewById(R.id.btn_consume);

			registerLayoutListener();
			chargeButton.setOnClickListener(this);
			earningButton.setOnClickListener(this);
			consumeButton.setOnClickListener(this);

			// watch outside events
			popupView.setOnClickListener(new FilterPopupClickListener(this));
			// create popup window
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			// Translucent black fill behind the buttons.
			ColorDrawable bg = new ColorDrawable(0xb0000000);
			popupWindow.setBackgroundDrawable(bg);

			popupWindow.showAsDropDown(rightText);
			// Any dismissal, whether from a filter pick or a tap on the backdrop, ends in
			// updateSortIcon(1).
			popupWindow.setOnDismissListener(new FilterPopupDismissListener(this));
		}
	}

	private void registerLayoutListener()
	{
		allButton.getViewTreeObserver().addOnGlobalLayoutListener(new BusinessBalanceLayoutListener(this));
	}

	/**
	 * Clears all four buttons and then selects the one for filterType, so exactly one shows
	 * selected; also resets page to 1, so it must run before loadBalanceList.
	 */
	private void applyFilter()
	{
		page = 1;
		allButton.setSelected(false);
		chargeButton.setSelected(false);
		earningButton.setSelected(false);
		consumeButton.setSelected(false);

		switch (filterType)
		{
		case FILTER_ALL:
			allButton.setSelected(true);
			break;
		case FILTER_CHARGE:
			chargeButton.setSelected(true);
			break;
		case FILTER_CONSUME:
			consumeButton.setSelected(true);
			break;
		case FILTER_EARNING:
			earningButton.setSelected(true);
			break;
		}

		// Dismissal fires FilterPopupDismissListener, which turns the arrow back up.
		popupWindow.dismiss();
	}
}
