/*
 * Shows RuleItem entries as selectable rows, each with the buy amount and, when it is positive,
 * the bonus amount, and keeps a single selected position. A tap on a row goes through
 * RuleClickListener, which writes selectedPosition, redraws the list and reports the item to
 * OnRuleSelectedListener. getSelectedItem reads the same position, and clearSelection sets it to
 * -1 so that no row is highlighted.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnoza.R;

import java.util.List;

import model.RuleItem;

public class RuleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    List<RuleItem> items;
    /**
     * Starts at 0, so the first rule appears selected before any tap, and -1 means nothing is
     * selected; it is package-private so that RuleClickListener can write it directly.
     */
    int selectedPosition = 0;
    OnRuleSelectedListener listener;

    /**
     * Caches the three child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    public class RuleViewHolder {
        LinearLayout chooseLayout;
        TextView buyMoneyView;
        TextView backMoneyView;
    }

    public RuleAdapter(Context context, List<RuleItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public RuleItem getSelectedItem() {
        // Returns null only after clearSelection; before any tap it returns the first item,
        // because the selection starts at 0.
        return selectedPosition != -1 ? items.get(selectedPosition) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RuleViewHolder holder = null;
        if (convertView == null) {
            holder = new RuleViewHolder();
            convertView = inflater.inflate(R.layout.item_rule_grid, null);
            holder.buyMoneyView = (TextView) convertView
                    .findViewById(R.id.buy_money);
            holder.backMoneyView = (TextView) convertView
                    .findViewById(R.id.back_money);
            holder.chooseLayout = (LinearLayout) convertView
                    .findViewById(R.id.lin_choose);
            convertView.setTag(holder);
        } else {
            holder = (RuleViewHolder) convertView.getTag();
        }

        holder.buyMoneyView.setText(items.get(position).buy_money + "元");
        holder.backMoneyView.setText("赠送 : " + items.get(position).back_money + "元");

        // Selected rows get a selected background and white text, and others get red text; both
        // branches run so that recycled rows are reset.
        if (position == selectedPosition) {
            holder.chooseLayout.setSelected(true);
            holder.buyMoneyView.setTextColor(context.getResources().getColor(
                    R.color.white));
            holder.backMoneyView.setTextColor(context.getResources().getColor(
                    R.color.white));
        } else {
            holder.chooseLayout.setSelected(false);
            holder.buyMoneyView.setTextColor(context.getResources().getColor(
                    R.color.tab_red));
            holder.backMoneyView.setTextColor(context.getResources().getColor(
                    R.color.tab_red));
        }

        // back_money is parsed as a number: "0" hides the bonus line and "5" shows it, and a
        // non-numeric value makes parseFloat throw.
        if (Float.parseFloat(items.get(position).back_money) > 0) {
            holder.backMoneyView.setVisibility(View.VISIBLE);
        } else {
            holder.backMoneyView.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind because a recycled view may now stand for a
        // different position.
        convertView.setOnClickListener(new RuleClickListener(this, position));
        return convertView;
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setListener(OnRuleSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the RuleItem picked by a tap; clearSelection does not call it.
     */
    public static interface OnRuleSelectedListener {
        void onRuleSelected(RuleItem item);
    }
}
