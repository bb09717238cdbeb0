/*
 * Compares the two heights it was built with; the growth test uses a quarter of the new height,
 * e.g. old 1000 and new 1800 give 800 > 450, reported as closed.
 */
package component;

/**
 * Posted after a size change of the layout: a shrink of more than a quarter of the old height
 * means the soft keyboard opened, a growth by as much means it closed. Smaller changes and the
 * first layout (old height 0) report nothing.
 */
class KeyboardSizeNotifier implements Runnable {

    final KeyBoardFrameLayout layout;
    final int height;
    final int oldHeight;

    KeyboardSizeNotifier(KeyBoardFrameLayout layout, int height, int oldHeight) {
        this.layout = layout;
        this.height = height;
        this.oldHeight = oldHeight;
    }

    @Override
    public void run() {
        if (oldHeight == 0 || layout.keyboardListener == null) {
            return;
        }
        int diff = oldHeight - height;
        // E.g. old 1800 and new 1000: diff 800 > 450, so the keyboard is reported open.
        if (diff > oldHeight / 4) {
            layout.keyboardListener.onKeyboardStateChanged(true);
        } else if (-diff > height / 4) {
            layout.keyboardListener.onKeyboardStateChanged(false);
        }
    }
}
