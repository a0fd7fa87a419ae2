// Stand-in for MultiImageSelector 1.2 (me.nereo.multi_image_selector.MultiImageSelector), which
// no registry here serves. start opens MultiImageSelectorActivity, which lets the platform's image
// picker choose a picture and hands its file path back under EXTRA_RESULT.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MultiImageSelector {

    public static final String EXTRA_RESULT = "select_result";

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /** Whether a camera entry shows is up to the platform's picker. */
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    /** The platform picker picks one picture, so single selection is its only mode. */
    public MultiImageSelector single() {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MultiImageSelectorActivity.class), requestCode);
    }
}
