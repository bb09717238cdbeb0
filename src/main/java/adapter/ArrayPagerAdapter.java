/*
 * Backs a ViewPager with an array of items and recycles page views. A page removed in destroyItem
 * is saved and handed back to getItemView the next time a page is built. Subclasses implement only
 * getItemView, which gets a recycled view or null and must return the page for that position.
 */
package adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;
import java.util.LinkedList;

/**
 * ViewPager Adapter
 *
 */
public abstract class ArrayPagerAdapter<T> extends PagerAdapter {

    private T[] items;
    /**
     * Used as a stack: push and poll both work at the head, so the page removed most recently is
     * reused first.
     */
    private final LinkedList<View> recycledViews = new LinkedList<View>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItemView(container, position);
    }

    public void setItems(T[] newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    public void setItems(Collection<? extends T> newItems) {
        if (newItems == null) {
            setItems((T[]) null);
        } else {
            setItems((T[]) newItems.toArray());
        }
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.push(view);
    }

    public View instantiateItemView(ViewGroup container, int position) {
        final View view = getItemView(recycledViews.poll(), position);
        container.addView(view);
        return view;
    }

    public abstract View getItemView(View view, int position);

    public T getItem(int position) {
        return items == null ? null : items[position];
    }
}
