// Stand-in for the Umeng share SDK's image (com.umeng.socialize.media.UMImage). Nothing is shared
// on this machine, so the image is never fetched.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /** An image to share, given by its web address. */
    public UMImage(Context context, String imageUrl) {
    }
}
