/*
 * Feeds a list of names to a BankListView as TextViews built in code. setSelectedPosition stores
 * the row in the band and asks the list to redraw, and getView styles each row against that stored
 * position.
 */
package component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a BankListView: one name a row, the row in the selection band drawn larger and dark,
 * the others grey. -1 means no row is selected, e.g. while the user drags.
 */
public class BankAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> names;
    private final int rowHeight;
    /**
     * -1 matches no position, so every row is drawn grey.
     */
    private int selectedPosition = -1;

    /**
     * rowHeight in pixels; give it the band height of the list so a row fits the band.
     */
    public BankAdapter(Context context, List<String> names, int rowHeight) {
        this.context = context;
        this.names = names;
        this.rowHeight = rowHeight;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        // A recycled row already has its gravity and height, so only a fresh one is set up.
        if (row == null) {
            row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
        }
        row.setText(names.get(position));
        // Size and colour are set on both branches because a recycled row still carries the style
        // of the row it showed before.
        if (position == selectedPosition) {
            row.setTextSize(18);
            row.setTextColor(Color.BLACK);
        } else {
            row.setTextSize(15);
            row.setTextColor(Color.GRAY);
        }
        return row;
    }
}
