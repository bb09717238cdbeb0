/*
 * Wraps an ImageView so images load through the shared Universal Image Loader singleton. It keeps
 * the last requested url and a DisplayImageOptions set that each constructor fills with the
 * def_head placeholder. loadImage and loadImageWithListener rebuild the options around a
 * caller-supplied placeholder, and they show it directly without any network request when the url
 * is empty or ends in "null". loadUrl uses whichever options were set last.
 */
package component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnoza.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class WebImageView extends ImageView {
    private String url;

    protected DisplayImageOptions options;

    Context context;


    public WebImageView(Context context) {
        super(context);
        this.context = context;
        initOptions();
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initOptions();
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initOptions();
    }

    /**
     * cacheOnDisc is the older name for the same setting as cacheOnDisk, so the later
     * cacheOnDisk(false) wins and only memory caching stays on. RGB_565 uses 2 bytes per pixel
     * instead of 4, with no alpha channel.
     */
    public void initOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.def_head)
                .showImageOnFail(R.mipmap.def_head)
                .showImageOnLoading(R.mipmap.def_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(false)
                .build();
    }


    /**
     * Unlike initOptions, sets no empty-uri image and keeps the default bitmap config.
     */
    public void setinitDefaultImg(int defaultImg) {
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(defaultImg)
                .showImageOnLoading(defaultImg)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageOnLoading(defaultImg)
                .cacheOnDisk(false)
                .build();
    }

    /**
     * Sets no placeholder images at all, so failed or empty loads leave the view as it was.
     */
    public void setOptions() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(false)
                .build();
    }

    public String getUrl() {
        return url;
    }

    public void loadImage(String url, int defaultImg) {
        setinitDefaultImg(defaultImg);
        // cloneFrom copies the options just built, and the next line adds the empty-uri image that
        // setinitDefaultImg leaves out.
        options = new DisplayImageOptions.Builder().cloneFrom(options).showImageOnLoading(defaultImg).build();
        options = new DisplayImageOptions.Builder().cloneFrom(options).showImageForEmptyUri(defaultImg).build();
        // A url such as "avatar/null" counts as missing. In that case the field url keeps its
        // previous value, and the default image is set without going through the loader.
        if (url == null || url.endsWith("null") || url.equals("")) {
            setImageResource(defaultImg);
            return;
        }
        this.url = url;
        ImageLoader.getInstance().displayImage(url, this, options, null);
    }

    /**
     * No empty-url check here, and whatever options the last call set are reused.
     */
    public void loadUrl(String url) {
        this.url = url;
        ImageLoader.getInstance().displayImage(url, this, options);
    }

    public void loadImageWithListener(String url, int defaultImg, ImageLoadingListener listener) {
        // Starts from the def_head base, so RGB_565 is kept, unlike in loadImage.
        this.initOptions();
        options = new DisplayImageOptions.Builder().cloneFrom(options).showImageOnLoading(defaultImg).build();
        options = new DisplayImageOptions.Builder().cloneFrom(options).showImageForEmptyUri(defaultImg).build();
        if (url == null || url.endsWith("null") || url.equals("")) {
            this.setImageResource(defaultImg);
            return;
        }
        this.url = url;
        ImageLoader.getInstance().displayImage(url, this, options, listener);
    }

}
