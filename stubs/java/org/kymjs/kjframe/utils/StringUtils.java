// A small stand-in for the KJFrameLibrary API, written for this app.
package org.kymjs.kjframe.utils;

/**
 * String checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, "" and text made only of spaces, tabs and line breaks.
     */
    public static boolean isEmpty(CharSequence input) {
        if (input == null) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }
}
