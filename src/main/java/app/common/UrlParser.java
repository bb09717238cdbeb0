/*
 * Splits a URL or a bare query string into a map of decoded keys and values, tolerating missing
 * parts and bad escapes.
 */
package app.common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the key=value pairs of a URL's query (or of a bare query string) into a map.
 */
public class UrlParser {

    /**
     * "http://h/p?store_id=3&money=5" gives {store_id=3, money=5}. Values are URL-decoded; a key
     * without "=" maps to "". Text without pairs gives an empty map.
     */
    public static Map<String, String> parseQuery(String url) {
        Map<String, String> map = new HashMap<String, String>();
        if (url == null) {
            return map;
        }
        String query = url;
        // Everything after the first "?" is the query; without one, the whole text is taken as the
        // query.
        int mark = url.indexOf('?');
        if (mark >= 0) {
            query = url.substring(mark + 1);
        }
        // A "#" fragment is dropped so it does not stick to the last value.
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            // Splitting at the first "=" keeps later ones in the value: "a=1=2" gives a → "1=2". A
            // repeated key keeps its last value.
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            map.put(decode(key), decode(value));
        }
        return map;
    }

    /**
     * URLDecoder also turns "+" into a space; a bad escape such as "%zz" throws
     * IllegalArgumentException and the text is kept undecoded.
     */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
