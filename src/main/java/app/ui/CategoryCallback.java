/*
 * Loads the category and area lists used by the filter popups, stores them on the fragment, then
 * opens the popup the user asked for. selectedIndex 0 means the request only fills the cache; 1 or
 * 2 come from a filter button pressed while its list was empty.
 */
package app.ui;

import android.text.TextUtils;
import android.widget.Toast;

import app.common.ToastUtils;
import app.http.OkHttpClientManager;

import com.ixnoza.R;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;

import model.BusinessCate;
import model.CityZone;
import model.ScreenItem;

import org.kymjs.kjframe.utils.KJLoger;

class CategoryCallback extends OkHttpClientManager.ResultCallback {
    final BusinessFragment fragment;
    final int selectedIndex;

    CategoryCallback(BusinessFragment fragment, int selectedIndex) {
        this.fragment = fragment;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onSuccess(Object response) {
        parseCategories((String) response);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Request request, Exception e) {
        fragment.dismissLoadingDialog();
        Toast.makeText(fragment.activity, R.string.netError, Toast.LENGTH_SHORT).show();
    }

    public void parseCategories(String response) {
        fragment.dismissLoadingDialog();
        try {
            if (!TextUtils.isEmpty(response)) {
                KJLoger.debug("商家分类列表返回：" + response);
                Gson gson = new Gson();
                ScreenItem screenItem = gson.fromJson(response, ScreenItem.class);
                if (screenItem != null) {
                    List<BusinessCate> cate = screenItem.cate;
                    // An empty list keeps the previous value on the fragment and shows a notice
                    // instead.
                    if (cate != null && cate.size() != 0) {
                        fragment.categories = cate;
                    } else {
                        ToastUtils.showShort(fragment.getActivity(), "暂无分类");
                    }
                    List<CityZone> area = screenItem.area;
                    if (area != null && area.size() != 0) {
                        fragment.areas = area;
                    } else {
                        ToastUtils.showShort(fragment.getActivity(), "暂无城市分类");
                    }
                    // Opens the requested popup only after both lists are stored, because
                    // buildFilterPopup reads them.
                    if (selectedIndex != 0) {
                        fragment.showFilterPopup(selectedIndex);
                    }
                }
            }
        } catch (Exception e1) {
            // Catches Gson parse errors as well as any failure while opening the popup.
            e1.printStackTrace();
            Toast.makeText(fragment.activity, R.string.netError, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Server errors only close the dialog, without a message.
     */
    @Override
    public void onServerError(String error) {
        fragment.dismissLoadingDialog();
    }
}
