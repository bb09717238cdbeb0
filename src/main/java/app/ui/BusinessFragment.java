/*
 * Shows a paged, filterable list of businesses with a location banner above it. BusinessFragment
 * owns all the state, and its callbacks, click listeners and LocationHandler read and write its
 * package-visible fields directly. Filter buttons open a popup built from the categories and areas
 * that loadFilterData fetches. Choosing a category or subcategory row sets cateId and calls
 * loadBusinessList, whose BusinessListCallback replaces or extends items depending on loadingMore.
 * Fixes from the AMap location client go to the handler, which updates the address text, stores
 * the coordinates in preferences and stops locating.
 */
package app.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import adapter.BusinessCatAdapter;
import adapter.BusinessListAdapter;
import adapter.BusinessZoneAdapter;
import adapter.BusinessZoneAdapter2;
import adapter.SubCategoryAdapter;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

import autolistview.AbPullToRefreshView;

import base.BaseSupportFragment;

import component.ViewFinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixnoza.AddLocationActivity;
import com.ixnoza.IxnoZaApp;
import com.ixnoza.R;
import com.ixnoza.SearchAct;

import customdialog.SetPayPwDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.BusinessCate;
import model.BusinessItem;
import model.BusinessZone;
import model.CateTwo;
import model.CityZone;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * The class is its own click, pull-to-refresh and location listener, so each callback below is
 * wired to this instance in setListeners and initData.
 */
public class BusinessFragment extends BaseSupportFragment implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener, AMapLocationListener {
    /**
     * Inflated once and kept across onCreateView calls, so view state and listeners survive when
     * the view is recreated.
     */
    private View rootView;
    Button categoryButton;
    Button zoneButton;
    Button discountButton;
    private TextView titleText;
    TextView noDataText;
    private TextView cityText;
    private LinearLayout backLayout;

    private ListView listView;
    AbPullToRefreshView listRefresh;
    AbPullToRefreshView noDataRefresh;
    private ImageView rightImage;
    private ImageView leftImage;
    private LinearLayout btnGroup;


    BusinessListAdapter businessAdapter;

    BusinessCatAdapter categoryAdapter;
    BusinessZoneAdapter zoneAdapter;
    BusinessZoneAdapter2 subZoneAdapter;
    SubCategoryAdapter subCategoryAdapter;

    List<BusinessCate> categories;
    List<CateTwo> subCategories;
    List<CityZone> areas;
    List<BusinessZone> businessZones;


    /**
     * Filter values sent with every store list request. The values "0" and coordinates "1" are the
     * defaults that resetFilters restores and that resetAndReload treats as unfiltered.
     */
    String cateId = "0";
    String zoneId = "0";//区域
    String areaId = "0";//代表区域下的子商圈
    String coordinates = "1";
    private String cityId = "0";
    /**
     * 1-based page number: header refresh and category choices set it to 1, and footer load
     * increments it.
     */
    int page = 1;
    /**
     * Backing list for businessAdapter. BusinessListCallback may replace this reference with the
     * parsed list, so read the field each time rather than keeping a reference to it.
     */
    List<BusinessItem> items = new ArrayList<>();

    /**
     * True until the first onCreateView finishes; initData and onResume use it to tell the first
     * load from later ones.
     */
    private boolean firstShow = true;
    /**
     * Set by footer load so the list callback appends the page instead of replacing the list and
     * skips the loading dialog. The callback clears it once the page (empty or not) arrives, and a
     * header refresh clears it too.
     */
    boolean loadingMore = false;

    /**
     * Rebuilt by each showFilterPopup; the click listeners dismiss it after a final choice.
     */
    PopupWindow filterPopup;
    private View popupView;
    /**
     * These stay -1 until a row is chosen, and resetFilters restores them to -1 and
     * selectedCategory to 2. Because selectedCategory indexes categories, buildFilterPopup(1)
     * needs an entry at that index.
     */
    int selectedSubZone = -1;
    int selectedDiscount = -1;
    int selectedSubCategory = -1;
    int selectedCategory = 2;

    private ImageView refreshView;
    TextView addressText;
    View locateLayout;
    AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Dialog created by LocationHandler when locating fails; a later successful fix dismisses it.
     */
    SetPayPwDialog errorDialog;

    /**
     * zoneIndex picks the area whose zones fill the right-hand list in the area popup.
     * savedCategoryIndex records the category in which the current subcategory was chosen, so
     * CategoryItemClickListener can restore its highlight.
     */
    int zoneIndex;
    int areaIndex;
    int savedCategoryIndex;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Build the view only on the first call; later calls reuse it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.business_fragment, container, false);
            initView(rootView);
            initData();
            setListeners();
        }
        // A reused view may still be attached to the previous container, and adding a view that
        // already has a parent throws, so detach it first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Cleared only after initData has run, so the first-load branch in initData runs once.
        firstShow = false;

        return rootView;
    }


    @Override
    public void initData() {
        // The first branch sets up the header, the location client and the adapter, then starts
        // both requests. Later calls only reset the filters, and only if one is active.
        if (firstShow) {
            titleText.setText("商 家");
            backLayout.setVisibility(View.VISIBLE);
            // Shows the last saved address, written by LocationHandler, until a new fix arrives.
            String city = PreferenceHelper.readString(activity, "other", "address");
            addressText.setText(city);


            //地址定位需要的地图和定位导航API
            this.locationClient = new AMapLocationClient(this.getActivity().getApplicationContext());
            this.locationOption = new AMapLocationClientOption();
            this.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位监听
            locationClient.setLocationListener(this);

            // Runs after setLocationListener so that the first fix reaches onLocationChanged.
            startLocating();

            // The adapter starts with the initial items list; BusinessListCallback passes later
            // lists to it through refresh.
            businessAdapter = new BusinessListAdapter(listView, items);
            listView.setAdapter(businessAdapter);
            cityText.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(R.mipmap.search_bar);
            leftImage.setVisibility(View.GONE);
            // Index 0 fetches categories and areas without opening a popup.
            loadFilterData(0);
            loadBusinessList();
        } else {
            resetAndReload();
        }

    }

    @Override
    public void initView(View view) {
        listView = ViewFinder.find(view, R.id.all_listview);
        titleText = ViewFinder.find(view, R.id.tv_topTitle);
        listRefresh = ViewFinder.find(view, R.id.mAbPullToRefreshView);
        noDataRefresh = ViewFinder.find(view, R.id.mAbPullToRefreshView_no_data);
        categoryButton = ViewFinder.find(view, R.id.rbtn_category);
        zoneButton = ViewFinder.find(view, R.id.rbtn_zone);
        discountButton = ViewFinder.find(view, R.id.rbtn_discount);
        rightImage = ViewFinder.find(view, R.id.img_right2);
        noDataText = ViewFinder.find(view, R.id.tv_no_data);
        cityText = ViewFinder.find(view, R.id.tv_add);
        backLayout = ViewFinder.find(view, R.id.layout_back);
        leftImage = ViewFinder.find(view, R.id.left_image);
        addressText = ViewFinder.find(view, R.id.tv_address);
        refreshView = ViewFinder.find(view, R.id.iv_refresh);
        locateLayout = ViewFinder.find(view, R.id.layout_locate);
        btnGroup = ViewFinder.find(view, R.id.lin_btngroup);
    }

    @Override
    public void setListeners() {
        listRefresh.setOnHeaderRefreshListener(this);
        listRefresh.setOnFooterLoadListener(this);
        noDataRefresh.setLoadMoreEnable(false);
        noDataRefresh.setOnHeaderRefreshListener(this);
        rightImage.setOnClickListener(this);
        cityText.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        categoryButton.setSelected(true);
        listView.setOnItemClickListener(new BusinessItemClickListener(this));

        categoryButton.setOnClickListener(this);
        zoneButton.setOnClickListener(this);
        discountButton.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A true isChanged entry in the app-wide flags map forces a full reset and reload once the
        // view exists. Clearing the map stops it from repeating on the next resume.
        if (IxnoZaApp.flags.get("isChanged") != null && IxnoZaApp.flags.get("isChanged") && !firstShow) {
            IxnoZaApp.flags.clear();
            page = 1;
            items.clear();
            resetFilters();
            loadBusinessList();
            loadFilterData(0);
        }
        // Refreshes the city label from preferences on every resume.
        if (PreferenceHelper.readString(activity, "other", "city_name") != null) {
            String str = PreferenceHelper.readString(activity, "other", "city_name");
            cityText.setText(str);
        }
    }

    public void resetAndReload() {
        // With every filter at its default there is nothing to undo, so the current list is kept.
        if (cateId.equals("0") && zoneId.equals("0") && areaId.equals("0") && coordinates.equals("1")) {
            return;
        } else {
            page = 1;
            items.clear();
            resetFilters();
            loadBusinessList();
            // resetFilters has just emptied categories and areas, so this check always passes and
            // the filter data is fetched again.
            if (categories == null || categories.size() == 0 || areas == null || areas.size() == 0) {
                loadFilterData(0);
            }
        }

    }

    /**
     * Restores the buttons, popup selections and filter ids to their defaults and empties the
     * cached filter lists, so the next popup open fetches those lists again. It does not touch
     * items or reload anything.
     */
    private void resetFilters() {
        categoryButton.setText(R.string.text_all_cat);
        zoneButton.setText(R.string.text_all_city);
        discountButton.setText(R.string.text_all);
        categoryButton.setSelected(true);
        zoneButton.setSelected(false);
        discountButton.setSelected(false);
        selectedCategory = 2;
        selectedSubCategory = -1;
        zoneIndex = 0;
        areaIndex = 0;
        selectedSubZone = -1;
        selectedDiscount = -1;
        cateId = "0";
        areaId = "0";
        zoneId = "0";
        coordinates = "1";
        page = 1;
        if (locateLayout.getVisibility() == View.VISIBLE) {
            locateLayout.setVisibility(View.GONE);
        }
        if (categories != null && categories.size() != 0) {
            categories.clear();
        }
        if (areas != null && areas.size() != 0) {
            areas.clear();
        }
        if (businessZones != null && businessZones.size() != 0) {
            businessZones.clear();
        }
    }

    /**
     * 组装参数，调用获取商家的接口
     */
    final void loadBusinessList() {
        // Sends every filter plus the current page. The callback decides from loadingMore whether
        // the result replaces or extends items.
        Map<String, String> params = new HashMap<String, String>();
        params.put("city_id", cityId);
        params.put("cate_id", cateId);
        params.put("area_id", areaId);
        params.put("zone_id", zoneId);
        params.put("page", String.valueOf(page));
        params.put("coordinates", coordinates);

        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.NEW_STORES_LIST_PATH), new BusinessListCallback(this), params);
    }


    /**
     * 组装参数，调用城市分类地区商家分类的接口
     */
    private void loadFilterData(final int index) {
        // The index travels to CategoryCallback: 0 only caches the lists, and any other value
        // opens the popup for that index once they arrive.
        HashMap<String, String> params = new HashMap<String, String>();
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.ZONE_CATE_PATH), new CategoryCallback(this, index), params);
    }



    /**
     * 弹起分类筛选弹窗的方法
     *
     * @param index
     */
    void showFilterPopup(final int index) {

        // buildFilterPopup inflates the popup layout into popupView, which is the content passed
        // below, so it must run first.
        buildFilterPopup(index);
        // Full-screen and focusable, so the popup takes touches and key events while it is shown.
        filterPopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        filterPopup.setBackgroundDrawable(new ColorDrawable(0xB0000000));

        // Restores the button icons however the popup is closed.
        filterPopup.setOnDismissListener(new FilterDismissListener(this));
        // Anchored below the button bar so the bar stays visible above the popup.
        filterPopup.showAsDropDown(btnGroup);
    }

    /**
     * 初始化筛选框弹窗中的内容
     *
     * @param index
     */
    private void buildFilterPopup(final int index) {
        // Inflated fresh on each open, so the adapters and listeners set below belong to this
        // popup only.
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_business_filter, null);
        ListView categoryList = (ListView) popupView.findViewById(R.id.lv_category);
        ImageView iconClose = (ImageView) popupView.findViewById(R.id.iv_close);
        Button closeButton = (Button) popupView.findViewById(R.id.btn_dismiss);

        iconClose.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Category popup: the left list shows categories with selectedCategory highlighted, and
        // the right list shows that category's subcategories.
        if (index == 1) {//点击全部分类，弹起的
            // subCategories must match the right-hand list, because SubCategoryItemClickListener
            // resolves taps against it.
            subCategories = categories.get(selectedCategory).cate_two;
            this.categoryAdapter = new BusinessCatAdapter(getActivity(), categories, selectedCategory);
            categoryList.setAdapter(categoryAdapter);
            ListView subCategoryList = (ListView) popupView.findViewById(R.id.lv_sub_category);
            subCategoryList.setVisibility(View.VISIBLE);
            subCategoryAdapter = new SubCategoryAdapter(getActivity(), categories.get(selectedCategory).cate_two, selectedSubCategory);
            subCategoryList.setAdapter(subCategoryAdapter);

            // 点击一级分类
            categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
            // 点击二级分类
            subCategoryList.setOnItemClickListener(new SubCategoryItemClickListener(this));
        }

        //点击 商圈， 弹起的
        if (index == 2) {

            // Area popup: the left list shows areas, and the right list shows the zones of the
            // area at zoneIndex, which must be a valid index into areas.
            zoneAdapter = new BusinessZoneAdapter(getActivity(), areas, zoneIndex);
            categoryList.setAdapter(zoneAdapter);
            ListView subZoneList = (ListView) popupView.findViewById(R.id.lv_sub_category);
            subZoneList.setVisibility(View.VISIBLE);
            subZoneAdapter = new BusinessZoneAdapter2(getActivity(), areas.get(zoneIndex).zone, selectedSubZone);
            subZoneList.setAdapter(subZoneAdapter);

            categoryList.setOnItemClickListener(new CityZoneClickListener(this));
            subZoneList.setOnItemClickListener(new BusinessZoneClickListener(this));
        }

        //点击品质/优惠 弹起的
        if (index == 3) {
            // Discount popup: two fixed entries built here, so no network data is needed. The
            // second entry is the "nearest to me" option.
            LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.layout_filter);
            List<BusinessCate> business_category = new ArrayList<>();
            BusinessCate business_category1 = new BusinessCate();
            business_category1.title = activity.getResources().getString(R.string.text_all);
            BusinessCate business_category2 = new BusinessCate();
            business_category2.title = "离我最近";
            business_category.add(business_category1);
            business_category.add(business_category2);
            categoryAdapter = new BusinessCatAdapter(getActivity(), business_category, selectedDiscount);
            categoryList.setAdapter(categoryAdapter);
            // Wrap-content height shrinks the list and its container to the two rows instead of
            // filling the screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            categoryList.setLayoutParams(params);
            layout.setLayoutParams(params);

            // The listener receives the local list, because these entries are not in categories.
            categoryList.setOnItemClickListener(new BusinessCateClickListener(this, business_category));
        }

    }


    /**
     * Places the drawable to the right of the button's text.
     */
    final void setButtonIcon(Button button, int resource) {
        Drawable rightZoneIcon = getResources().getDrawable(resource);
        // setCompoundDrawables needs explicit bounds
        rightZoneIcon.setBounds(0, 0, rightZoneIcon.getMinimumWidth(), rightZoneIcon.getMinimumHeight());
        button.setCompoundDrawables(null, null, rightZoneIcon, null);
    }

    /**
     * 处理点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the city and search cases use the intent.
        final Intent intent = new Intent();
        switch (v.getId()) {
            //点击选择城市进入地址选择的界面
            case R.id.tv_add:
                intent.setClass(activity, AddLocationActivity.class);
                activity.startActivity(intent);
                break;
            //点击了分类按钮，弹起选择分类的选框界面
            case R.id.rbtn_category:
                // Each filter case highlights its own button and icon. It also hides the locate
                // banner, which only the discount filter shows.
                categoryButton.setSelected(true);
                zoneButton.setSelected(false);
                discountButton.setSelected(false);
                setButtonIcon(categoryButton, R.mipmap.rbtn_business_checked);
                setButtonIcon(zoneButton, R.mipmap.rbtn_business_unchecked);
                setButtonIcon(discountButton, R.mipmap.rbtn_business_unchecked);
                if (locateLayout.getVisibility() == View.VISIBLE) {
                    locateLayout.setVisibility(View.GONE);
                }
                // Without cached categories, fetch them with index 1 so CategoryCallback opens the
                // popup when the response arrives.
                if (categories == null || categories.size() == 0) {
                    loadFilterData(1);
                    break;
                } else {
                    showFilterPopup(1);
                }
                break;
            //点击了区域按钮，弹起选择商圈的选框页面
            case R.id.rbtn_zone:
                categoryButton.setSelected(false);
                zoneButton.setSelected(true);
                discountButton.setSelected(false);

                setButtonIcon(zoneButton, R.mipmap.rbtn_business_checked);
                setButtonIcon(categoryButton, R.mipmap.rbtn_business_unchecked);
                setButtonIcon(discountButton, R.mipmap.rbtn_business_unchecked);
                if (locateLayout.getVisibility() == View.VISIBLE) {
                    locateLayout.setVisibility(View.GONE);
                }

                if (areas == null || areas.size() == 0) {
                    loadFilterData(2);
                    break;
                } else {
                    showFilterPopup(2);
                }

                break;
            //点击优惠折扣按钮，弹起选择 品质/优惠 的选框界面
            case R.id.rbtn_discount:
                categoryButton.setSelected(false);
                zoneButton.setSelected(false);
                discountButton.setSelected(true);
                setButtonIcon(discountButton, R.mipmap.rbtn_business_checked);
                setButtonIcon(zoneButton, R.mipmap.rbtn_business_unchecked);
                setButtonIcon(categoryButton, R.mipmap.rbtn_business_unchecked);
                // The banner shows only while the second discount entry, index 1, is selected.
                if (locateLayout.getVisibility() == View.GONE && selectedDiscount == 1) {
                    locateLayout.setVisibility(View.VISIBLE);
                }
                // Opens without a fetch, because its entries are built locally.
                showFilterPopup(3);
                break;
            //点击了刷新键，刷新定位信息
            case R.id.iv_refresh:
                startLocating();
                break;
            //筛选框弹窗的关闭键，点击关闭页面
            case R.id.iv_close:
            case R.id.btn_dismiss:
                // These ids exist only inside the popup, so filterPopup has been created by the
                // time they are clicked.
                if (filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                break;
            //点击了商家列表页右上角的搜索按钮，跳转至搜索界面
            case R.id.img_right2:
                intent.setClass(activity, SearchAct.class);
                activity.startActivity(intent);
                break;
        }
    }


    private void startLocating() {
        // Message 0 makes the handler show the in-progress text; the result arrives later in
        // onLocationChanged.
        this.locationClient.startLocation();
        handler.sendEmptyMessage(0);
    }

    //底部刷新
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Example: after page 1 has loaded, a pull-up requests page 2, and the callback appends it
        // without the loading dialog.
        loadingMore = true;
        page += 1;
        loadBusinessList();
    }

    //顶部刷新
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // loadingMore is cleared, so the response replaces the list even after a next page that
        // failed.
        page = 1;
        loadingMore = false;
        loadBusinessList();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are handed to the handler as what 1, so the text and preference updates run in
        // LocationHandler; null results are ignored.
        if (amapLocation != null) {
            Message msg = handler.obtainMessage();
            msg.obj = amapLocation;
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client and drops the reference.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }


    /**
     * Created during construction, so it is bound to the looper of the thread that constructs the
     * fragment; all location UI updates run through it.
     */
    Handler handler = new LocationHandler(this);
}
