/*
 * Passes swipe-menu adapter callbacks on to the owning SwipeMenuListView. Menu building goes to
 * its menuCreator. A picked menu item is reported to its click listener, and then the open row's
 * menu is closed.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.widget.ListAdapter;

class MenuAdapterWrapper extends SwipeMenuAdapter {
    final SwipeMenuListView listView;
    
    
    MenuAdapterWrapper(SwipeMenuListView listView, Context context, ListAdapter adapter) {
        super(context, adapter);
        this.listView = listView;
    }
    
    
    @Override
    public void onMenuCreate(SwipeMenu menu) {
        if(this.listView.menuCreator != null) {
            this.listView.menuCreator.create(menu);
        }
    }
    
    
    @Override
    public void onMenuItemSelected(SwipeMenuView view, SwipeMenu menu, int index) {
        // The listener gets the row position from the menu view, so it knows which list item the
        // tapped menu belongs to. Closing the open layout happens afterwards, whether or not a
        // listener is set.
        if(this.listView.menuItemClickListener != null) {
            this.listView.menuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
        }
        
        if(this.listView.currentLayout != null) {
            this.listView.currentLayout.closeMenu();
        }
    }
}
