/*
 * Shows the user's VIP cards in a swipeable pager with an underline indicator, plus an expandable
 * list of privileges. initData posts a signed request with the stored uid, and VipListCallback is
 * given this activity. setupCardPager needs vipItems already filled: it sizes the pager from the
 * screen width, builds one view per VipItem, and fills the privilege list from the first card.
 * Page changes go to MemberPageChangeListener, and each privilege row toggles its ExpandView
 * through ExpandToggleListener.
 */
package com.personal;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppConfig;
import app.common.AppUtil;
import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.ixnoza.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import component.ExpandView;
import component.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.BoonItem;
import model.VipItem;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class MemberCenter extends BaseFragActivity {
	@BindView(id = R.id.tv_topTitle)
	private TextView titleText;
	@BindView(click = true, id = R.id.layout_back)
	private LinearLayout backLayout;

	@BindView(id = R.id.tv_nodata)
	TextView noDataText;
	@BindView(id = R.id.layout_card)
	LinearLayout cardLayout;
	@BindView(id = R.id.view_line)
	View lineView;
	@BindView(id = R.id.vpager_vip_card)
	private ViewPager cardPager;
	@BindView(id = R.id.indicator)
	private UnderlinePageIndicator pageIndicator;

	private LinearLayout pagerLayout;
	private List<View> cardViews;
	/**
	 * setupCardPager reads this list, so it must be set before that method runs.
	 */
	List<VipItem> vipItems;

	private View placeholderView1;
	private View placeholderView2;
	private View placeholderView3;
	private View placeholderView4;

	@BindView(id = R.id.layout_intro_list)
	LinearLayout introListLayout;

	private ImageLoader imageLoader;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_member_center);
	}

	@Override
	public void initData() {
		super.initData();
		// Taken before the cards are requested, since addVipCard and addBoonIntro both load images
		// through it.
		imageLoader = ImageLoader.getInstance();
		loadVipCards();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleText.setText("会员中心");
		backLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Requires vipItems to be non-null with at least one entry, because it reads vipItems.get(0);
	 * an empty list throws IndexOutOfBoundsException.
	 */
	final void setupCardPager() {
		pagerLayout = (LinearLayout) findViewById(R.id.pager_layout);
		// 取得窗口属性
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Card width is the screen width minus 10dp on each side, and the height keeps a 50:27
		// ratio with integer division. For example, at 1080px with 10dp equal to 30px, width =
		// 1020 and height = 1020*27/50 = 550. The pager itself still spans the full screen width.
		int width = dm.widthPixels - AppUtil.dip2px(MemberCenter.this, 10.0F) * 2;
		int height = width * 27 / 50;
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dm.widthPixels, height);
		p.bottomMargin = AppUtil.dip2px(this, 5.0F);
		cardPager.setLayoutParams(p);
		cardViews = new ArrayList<View>();

		for (int i = 0; i < vipItems.size(); i++) {
			addVipCard(vipItems.get(i));
		}
		// 设置数据
		cardPager.setAdapter(new CardPagerAdapter());
		// Pages within three positions of the current one stay attached.
		cardPager.setOffscreenPageLimit(3);
		// 设置卡片间距
		cardPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
		pageIndicator.setFades(false);
		pageIndicator.setViewPager(cardPager);
		// 设置监听
		pageIndicator.setOnPageChangeListener(new MemberPageChangeListener(this));

		// 立即更新特权介绍
		List<BoonItem> boon_list = vipItems.get(0).boon_list;
		if (boon_list != null && boon_list.size() != 0) {
			for (int i = 0; i < boon_list.size(); i++) {
				addBoonIntro(boon_list.get(i));
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void loadVipCards() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", PreferenceHelper.readString(aty, "userInfo", "uid"));

		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.VIP_CENTER_PATH), new VipListCallback(this),
				params);
	}

	/**
	 * Page views are all built in advance in cardViews and are only attached and detached here, so
	 * the same view instance is reused when a page returns.
	 */
	class CardPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return cardViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the stored view for this position, which is the same instance
			// instantiateItem returned for it.
			container.removeView(cardViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = cardViews.get(position);
			// Each page view's id is set to its position; for example, the third card gets id 2.
			view.setId(position);
			container.addView(view);
			return view;
		}
	}

	private void addVipCard(VipItem vipItem) {
		View cardView = getLayoutInflater().inflate(R.layout.view_member_card, null);
		ImageView cardImage = (ImageView) cardView.findViewById(R.id.iv_card);
		TextView nameText = (TextView) cardView.findViewById(R.id.tv_card_name);
		TextView quantityText = (TextView) cardView.findViewById(R.id.tv_card_quantity);
		imageLoader.displayImage(vipItem.vip_card_background_url, cardImage);
		nameText.setText(vipItem.vip_card_title);
		// The card count is shown with a unit suffix, so a count of 3 displays as 3张.
		quantityText.setText(vipItem.same_card_count + "张");
		cardViews.add(cardView);
	}

	/**
	 * Appends one privilege row to introListLayout on each call; rows are only ever added here,
	 * never removed.
	 */
	void addBoonIntro(BoonItem boonItem) {
		View introView = getLayoutInflater().inflate(R.layout.layout_intro, null);
		LinearLayout titleLayout = (LinearLayout) introView.findViewById(R.id.layout_title);
		TextView titleView = (TextView) introView.findViewById(R.id.textview_title);
		ImageView logoImage = (ImageView) introView.findViewById(R.id.iv_title);
		ImageView stateImage = (ImageView) introView.findViewById(R.id.imageview_state);
		ExpandView expandView = (ExpandView) introView.findViewById(R.id.expandView);

		expandView.setContentView(boonItem.desc);
		imageLoader.displayImage(boonItem.logo_url, logoImage);
		titleView.setText(boonItem.title);
		titleLayout.setClickable(true);
		// The listener gets this row's ExpandView and state icon, so tapping the title toggles
		// only that row.
		titleLayout.setOnClickListener(new ExpandToggleListener(this, expandView, stateImage));
		introListLayout.addView(introView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
