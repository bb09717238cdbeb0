/*
 * Binds each UserBusiness to a row showing its logo, name and account balance, an optional rule
 * line and the title of its first store activity.
 */
package adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixnoza.R;

import component.RoundImageView;

import java.util.List;

import model.UserBusiness;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class UserBusinessAdapter extends KJAdapter {

    public UserBusinessAdapter(AbsListView view, List<UserBusiness> mDatas) {
        super(view, mDatas, R.layout.item_userbus_list);
    }

    @Override
    public void convert(AdapterHolder holder, Object item, boolean isScrolling) {
        UserBusiness com = (UserBusiness) item;
        bindBusiness(holder, com, isScrolling);
    }

    public void bindBusiness(AdapterHolder holder, UserBusiness item, boolean isScrolling) {
        RoundImageView roundImageView = holder.getView(R.id.rv_busicon);
        TextView tv_balance = holder.getView(R.id.tv_balance);
        TextView tv_acttitle = holder.getView(R.id.tv_acttitle);
        // nopic_icon is passed as the default image for the logo load.
        roundImageView.loadImage(item.business_url, R.mipmap.nopic_icon);
        holder.setText(R.id.tv_name, item.business_name);
        // A null or empty balance is shown as "0.00", so the amount is never blank.
        if (!StringUtils.isEmpty(item.account_money)) {
            tv_balance.setText(item.account_money);
        } else {
            tv_balance.setText("0.00");
        }
        TextView tv_desc = holder.getView(R.id.tv_desc);

        // An empty rule_name hides the description with GONE. The VISIBLE branch restores a
        // recycled row that was hidden.
        if (!StringUtils.isEmpty(item.rule_name)) {
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(item.rule_name);
        } else {
            tv_desc.setVisibility(View.GONE);
        }

        // Only the first entry of stores_activity is shown, and a null or empty list hides the
        // title.
        if (item.stores_activity != null && item.stores_activity.size() > 0) {
            tv_acttitle.setVisibility(View.VISIBLE);
            tv_acttitle.setText(item.stores_activity.get(0).title);
        } else {
            tv_acttitle.setVisibility(View.GONE);
        }

    }

}
