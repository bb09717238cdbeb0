package component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnoza.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.d.a_2;

/**
 * Every constructor builds options, so loads never see null options.
 */
public class WebImageView extends ImageView {
    private String url;

    protected c_2 options;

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

    public void initOptions() {
        options = new c_2.a_2()
                .c(R.mipmap.def_head)
                .d(R.mipmap.def_head)
                .b(R.mipmap.def_head)
                .b(true)
                .c(true)
                .a(Bitmap.Config.RGB_565)
                .a(ImageScaleType.EXACTLY_STRETCHED)
                .d(false)
                .d();
    }


    public void setinitDefaultImg(int defaultImg) {
        options = new c_2.a_2()
                .d(defaultImg)
                .b(defaultImg)
                .b(true)
                .c(true)
                .a(ImageScaleType.EXACTLY_STRETCHED)
                .b(defaultImg)
                .d(false)
                .d();
    }

    public void setOptions() {
        options = new c_2.a_2()
                .b(true)
                .c(true)
                .a(ImageScaleType.EXACTLY_STRETCHED)
                .d(false)
                .d();
    }

    /**
     * Holds the last url handed to the loader; rejected urls never replace it.
     */
    public String getUrl() {
        return url;
    }

    public void loadImage(String url, int defaultImg) {
        setinitDefaultImg(defaultImg);
        options.a(defaultImg);
        options.b(defaultImg);
        // A null, empty or "null"-ending url shows the placeholder directly, skips the loader and
        // leaves the stored url unchanged.
        if (url == null || url.endsWith("null") || url.equals("")) {
            setImageResource(defaultImg);
            return;
        }
        this.url = url;
        d_2.a().a(url, this, options, null);
    }

    /**
     * No url check here; the current options are used as they are.
     */
    public void loadUrl(String url) {
        this.url = url;
        d_2.a().a(url, this, options);
    }

    public void loadImageWithListener(String url, int defaultImg, a_2 listener) {
        // Rebuilds the base options first, so settings from an earlier loadImage do not carry
        // over.
        this.initOptions();
        options.a(defaultImg);
        options.b(defaultImg);
        if (url == null || url.endsWith("null") || url.equals("")) {
            this.setImageResource(defaultImg);
            return;
        }
        this.url = url;
        d_2.a().a(url, this, options, listener);
    }

}
