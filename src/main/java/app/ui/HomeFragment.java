/*
 * Home screen that lists the user's collected businesses with pull-to-refresh. loadBusinesses
 * posts the page number and HomeBusinessCallback receives the result, while BusinessAdapter
 * renders businesses and BusinessClickListener opens a row's details. A header pull, or a resume
 * after logout or a reload request, starts again from page 1 with firstLoad set. A footer pull
 * asks for the next page with firstLoad cleared. The root view is kept across view recreation, so
 * setup and the first request run once.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.common.AppConfig;
import app.common.UserState;
import app.http.OkHttpClientManager;
import autolistview.AbPullToRefreshView;
import autolistview.AbPullToRefreshView.OnFooterLoadListener;
import autolistview.AbPullToRefreshView.OnHeaderRefreshListener;
import base.BaseSupportFragment;

import com.ixnoza.AddLocationActivity;
import com.ixnoza.IxnoZaApp;
import com.ixnoza.MainActivity;
import com.ixnoza.PayCodeActivity;
import com.ixnoza.R;
import com.ixnoza.SearchAct;
import com.zxing.decode.CaptureAct;

import component.RoundImageView;
import component.ViewFinder;

import customdialog.BottomViewDialog;

import ixnoza.login.MainLoginAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.UserBusiness;

import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

public class HomeFragment extends BaseSupportFragment implements View.OnClickListener, OnHeaderRefreshListener, OnFooterLoadListener {

    /**
     * 视图
     */
    private View rootView;
    private ListView listView;
    private ImageView addBusinessButton, scanButton, payButton;

    private int page = 1;
    /**
     * This second pull view is used when there is no data, and it takes only header refreshes.
     */
    AbPullToRefreshView emptyRefreshView;

    AbPullToRefreshView refreshView;
    BottomViewDialog popDialog;
    /**
     * This list is shared with BusinessAdapter and BusinessClickListener. setBusinesses replaces
     * it with a new list instead of changing it in place.
     */
    List<UserBusiness> businesses = new ArrayList<>();
    BusinessAdapter adapter;
    boolean firstLoad = true;//第一次加载数据标志

    //判断具体某项渐变色
    private int[] gradientColors = new int[]{R.drawable.bg_lightblue_gradient, R.drawable.bg_darkblue_gradient, R.drawable.bg_purple_gradient, R.drawable.bg_darkorange_gradient, R.drawable.bg_lightorange_gradient, R.drawable.bg_yellow_gradient, R.drawable.bg_green_gradient};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Later calls only detach the kept rootView from its old parent, since a view can have
        // just one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_fragment, container, false);
            initView(rootView);
            initData();
            setListeners();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Two separate signals reload the list on resume: the isLogOut preference and the app-wide
        // reloadHome flag. Each is cleared before its reload so it fires once, and if both are set
        // the list is requested twice.
        if (PreferenceHelper.readBoolean(activity, "other", "isLogOut")) {
            PreferenceHelper.write(activity, "other", "isLogOut", false);
            page = 1;
            firstLoad = true;
            loadBusinesses();
        }
        if (IxnoZaApp.instance.reloadHome) {
            IxnoZaApp.instance.reloadHome = false;
            page = 1;
            firstLoad = true;
            loadBusinesses();
        }
    }

    @Override
    public void initData() {
        // Both pull views report to this fragment. The empty-state view has load-more turned off,
        // so only a header pull reaches it.
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        emptyRefreshView.setLoadMoreEnable(false);
        emptyRefreshView.setOnHeaderRefreshListener(this);
        adapter = new BusinessAdapter();
        listView.setAdapter(adapter);//绑定适配器
        listView.setDividerHeight(0);//设置分割线高度

        new DeleteMenuCreator(this);
    }

    @Override
    public void initView(View view) {
        refreshView = (AbPullToRefreshView) ViewFinder.find(view, R.id.mAbPullToRefreshView);
        listView = (ListView) ViewFinder.find(view, R.id.collect_lv);
        addBusinessButton = (ImageView) ViewFinder.find(view, R.id.lin_addbus);
        emptyRefreshView = (AbPullToRefreshView) ViewFinder.find(view, R.id.mAbPullToRefreshView_no_data);
        scanButton = ViewFinder.find(view, R.id.img_scan);
        payButton = ViewFinder.find(view, R.id.img_pay);
    }

    @Override
    public void setListeners() {
        addBusinessButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // The first request shows the loading dialog here, before loadBusinesses is called.
        showLoadingDialog("请求中...");
        loadBusinesses();

        listView.setOnItemClickListener(new BusinessClickListener(this));
    }

    private void loadBusinesses() {
        Map<String, String> params = new HashMap<>();
        // page is sent as a string; for example, 2 becomes "2".
        params.put("page", page + "");// 页数
        String url = AppConfig.buildApiUrl(AppConfig.COLLECTION_BUSINESSES_PATH);//收藏商家列表
        OkHttpClientManager.postSigned(url, new HomeBusinessCallback(this), params);
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the cases that only need setClass; the scan and pay cases build
        // their own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_right:
                intent.setClass(activity, SearchAct.class);
                startActivity(intent);
                break;
            case R.id.lin_addbus://商家homefragment上方的添加按钮
                intent.setClass(activity, MainActivity.class);
                // isfrompop is put into the app-wide flags map as true before MainActivity starts.
                IxnoZaApp.flags.put("isfrompop", true);
                startActivity(intent);
                break;
            case R.id.tv_add2:
                intent.setClass(activity, AddLocationActivity.class);
                startActivity(intent);
                break;
            case R.id.img_scan://扫码按钮
                Intent scanIntent = new Intent(getActivity(), CaptureAct.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing CaptureAct back to the top and closes
                // the activities above it, instead of stacking a second copy.
                scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(scanIntent);
                break;
            case R.id.img_pay://弹出付款码
                // Without a logged-in user, the pay button opens the login screen instead of the
                // pay code.
                if (UserState.isLoggedIn(getActivity()))
                    startActivity(new Intent(getActivity(), PayCodeActivity.class));
                else
                    startActivity(new Intent(getActivity(), MainLoginAct.class));
                break;
            default:
                break;
        }
    }


    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // This restarts from page 1 with firstLoad set, the same reset that onResume does.
        page = 1;
        firstLoad = true;
        loadBusinesses();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        firstLoad = false;
        // The page number advances before the request, so the request names the next page.
        page++;
        loadBusinesses();
    }

    public class BusinessAdapter extends BaseAdapter {

        /**
         * Replaces the fragment's list, turning null into an empty list so getCount never sees
         * null, and then tells the list view to redraw.
         */
        public void setBusinesses(List<UserBusiness> businesses) {
            if (businesses == null)
                businesses = new ArrayList<>(0);
            HomeFragment.this.businesses = businesses;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return businesses.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row looks up its views once and stores them in a ViewHolder
            // tag, and a reused row reads them back.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.item_userbus_list,
                        null);
                holder.balanceView = (TextView) ViewFinder.find(convertView, R.id.tv_balance);
                holder.backgroundLayout = (LinearLayout) ViewFinder.find(convertView, R.id.lin_bg);
                holder.iconView = (RoundImageView) ViewFinder.find(convertView, R.id.rv_busicon);
                holder.nameView = ViewFinder.find(convertView, R.id.tv_name);
                holder.discountView = ViewFinder.find(convertView, R.id.tv_discount);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            // Backgrounds cycle through the seven gradients, and both branches give the same
            // index. For example, position 3 uses index 3, and position 9 uses 9 % 7 = 2.
            if (position < 7)
                holder.backgroundLayout.setBackgroundResource(gradientColors[position]);
            else
                holder.backgroundLayout.setBackgroundResource(gradientColors[position % 7]);
            holder.iconView.loadImage(businesses.get(position).business_url, R.drawable.bg_purple_gradient);
            holder.nameView.setText(businesses.get(position).business_name);
            // Each branch sets the line mode, the width and the discount visibility, so a recycled
            // row never keeps another row's layout. With no rule name the name may wrap within 10
            // ems; with one, the name is a single line of 5 ems followed by " | " and the rule.
            if (TextUtils.isEmpty(businesses.get(position).rule_name)) {
                holder.nameView.setSingleLine(false);
                holder.nameView.setMaxEms(10);
                holder.discountView.setVisibility(View.GONE);
            } else {
                holder.nameView.setSingleLine(true);
                holder.nameView.setMaxEms(5);
                holder.discountView.setVisibility(View.VISIBLE);
                holder.discountView.setText(" | " + businesses.get(position).rule_name);
            }

            // An empty account_money is shown as 0.00.
            if (!StringUtils.isEmpty(businesses.get(position).account_money)) {
                holder.balanceView.setText(businesses.get(position).account_money);
            } else
                holder.balanceView.setText("0.00");
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView can skip repeated lookups.
     */
    public class ViewHolder {
        RoundImageView iconView;
        TextView nameView, balanceView, discountView;
        LinearLayout backgroundLayout;
    }

    /**
     * 用于添加商家弹框设置
     */
    private void showPopWindow() {
        // The dialog is created on the first call and shown again on later calls.
        View view = getActivity().getLayoutInflater().inflate(R.layout.popwindow, null);
        if (popDialog != null) {
            popDialog.show();
        } else {
            popDialog = new BottomViewDialog(getActivity());
            popDialog.showView(view);
        }
        // The popup's root and its add and scan rows each get a listener that holds this fragment.
        view.setOnClickListener(new PopDismissListener(this));
        view.findViewById(R.id.lin_add).setOnClickListener(new PopMainListener(this));
        view.findViewById(R.id.lin_scan).setOnClickListener(new PopScanListener(this));
    }
}
