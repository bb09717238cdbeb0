/*
 * Wraps a full-screen Dialog whose only content is a WebImageView. This object is the image's
 * click listener, so a tap on the picture goes through onClick to dismiss. initView creates both
 * the dialog and the image view, so it has to run before any other call.
 */
package customdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnoza.R;

import component.WebImageView;

/**
 * Shows one image over the whole screen on black; a tap anywhere closes it. initView() must run
 * before the other methods.
 */
public class ImagePreviewDialog implements View.OnClickListener {

    private final Context context;
    private Dialog dialog;
    private WebImageView imageView;

    public ImagePreviewDialog(Context context) {
        this.context = context;
    }

    /**
     * Returns this so that construction and setup can be chained, as in new
     * ImagePreviewDialog(context).initView().
     */
    public ImagePreviewDialog initView() {
        imageView = new WebImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(this);
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The image fills the whole window, so closing mostly comes from the image's own click
        // listener.
        dialog.setCanceledOnTouchOutside(true);
        return this;
    }

    /**
     * An empty url shows the no-picture placeholder.
     */
    public void setImageUrl(String url) {
        imageView.loadImage(url, R.mipmap.nopic_icon);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        // A dialog that is not showing is left alone, so calling dismiss twice does nothing more.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
