/*
 * Handles a tap on one RuleAdapter row by storing that row's position as the selection, redrawing
 * the list, and then passing the item to the adapter's listener if one is set.
 */
package adapter;

import android.view.View;

class RuleClickListener implements View.OnClickListener {
    final RuleAdapter adapter;
    final int position;

    RuleClickListener(RuleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onRuleSelected(adapter.items.get(position));
        }
    }
}
