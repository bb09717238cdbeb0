/*
 * Makes sure the image cache folder under external storage exists, creating missing parents too;
 * call it before anything writes there.
 */
package app.common;

import java.io.File;

/**
 * The app's folders on the external storage.
 */
public class FileUtils {

    /**
     * Creates AppConfig.CACHE_DIR (the image cache) and its parents when missing.
     */
    public static void createAppDirectories() {
        File cacheDir = new File(AppConfig.CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
}
