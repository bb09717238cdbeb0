/*
 * Reads the selected position from the list's adapter as a BankAdapter, so the list must use one.
 */
package component;

/**
 * Posted after a tap on a BankListView row: puts the selected row exactly at the top of the band,
 * where the smooth scroll alone may stop short.
 */
class ScrollToSelectionTask implements Runnable {

    final BankListView listView;

    ScrollToSelectionTask(BankListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        int position = ((BankAdapter) listView.getAdapter()).getSelectedPosition();
        // Skipped while nothing is selected (-1) or the band is not yet known; setSelectionFromTop
        // puts the row's top that many pixels below the list's top.
        if (position >= 0 && listView.getMiddleRectF() != null) {
            listView.setSelectionFromTop(position, (int) listView.getMiddleRectF().top);
        }
    }
}
