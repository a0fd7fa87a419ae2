// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMImage (not served here): an image
// to share, given by its URL. Nothing is ever sent (see ShareAction), so it keeps nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;

    public UMImage(Context context, String url) {
    }
}
