/*
 * Clips the canvas to a circle before WebImageView draws and restores it afterwards.
 */
package component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A WebImageView drawn inside the largest circle that fits its bounds, e.g. head images and
 * business icons.
 */
public class RoundImageView extends WebImageView {

    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Same as loadImage: the placeholder shows for an empty url and while loading.
     */
    public void setImageUrl(String url, int defaultImg) {
        loadImage(url, defaultImg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The one path is reset and reused on every draw. E.g. 200×120 px gives a circle at (100,
        // 60) with radius 60, so the sides are cut off.
        clipPath.reset();
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // save and restore keep the clip from reaching later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
