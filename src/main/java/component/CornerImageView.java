/*
 * An ImageView that loads remote images through Universal Image Loader with rounded corners. The
 * radius is kept in pixels and comes from the cornerRadius attribute, or 5 dp by default. Each
 * radius change rebuilds displayOptions, which loadImage passes to ImageLoader, so set the radius
 * before loading.
 */
package component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnoza.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CornerImageView extends ImageView {
    private static final int DEFAULT_RADIUS = 5;
    private int cornerRadius;
    private float density;
    protected DisplayImageOptions displayOptions;

    public CornerImageView(Context context) {
        super(context);
        density =  this.getContext().getResources().getDisplayMetrics().density;
        // Example: at density 2.0 the default radius is 10 px.
        cornerRadius = (int) (DEFAULT_RADIUS * density);
        initDisplayOptions();
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = this.getContext().getResources().getDisplayMetrics().density;
        cornerRadius = (int) (DEFAULT_RADIUS * density);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView,
                defStyle, 0);
        // Absent, it falls back to the default.
        cornerRadius = a.getDimensionPixelSize(R.styleable.CornerImageView_cornerRadius, (int) (DEFAULT_RADIUS
                * density));
        a.recycle();
        initDisplayOptions();
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initDisplayOptions();
    }

    public void initDisplayOptions() {
        // def_head is shown for an empty URL or a failed load; the later cacheOnDisk(false)
        // overrides cacheOnDisc(true), as both set the disk-cache flag.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.def_head)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .showImageOnFail(R.mipmap.def_head).cacheInMemory(true).cacheOnDisc(true)
                .cacheOnDisk(false).build();
    }

    /**
     * Uses the current radius, but a later setCornerSize or initDisplayOptions call puts def_head
     * back as the placeholder.
     */
    public void setinitDefaultImg(int drawable){
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(drawable)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .showImageOnFail(drawable).cacheInMemory(true).cacheOnDisc(true)
                .cacheOnDisk(false).build();
    }

    /**
     * ImageLoader.getInstance() needs its global configuration initialized before displayImage is
     * used.
     */
    public void loadImage(String imgUrl){
        ImageLoader.getInstance().displayImage(imgUrl, this, displayOptions);
    }

    /**
     * Converts pixels back to dp after truncation: 2.5 dp at density 1.5 is stored as 3 px and
     * read back as 2.0.
     */
    public float getCornerSize() {
        return cornerRadius / density;
    }

    public void setCornerSize(float radius) {
        cornerRadius = (int) (density * radius);
        initDisplayOptions();
    }
}
