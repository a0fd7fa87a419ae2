/*
 * Copies the four views UnlockActivity needs from its layout into the activity's fields, and
 * clears them again on unbind. Each lookup goes through findRequiredView and then castView, so a
 * missing id or a view of the wrong type fails during bind rather than showing up later as a null
 * field.
 */
package com.zaltetia.bike.activity.scan;

import android.view.View;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class UnlockActivity$$ViewBinder<T extends com.zaltetia.bike.activity.scan.UnlockActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and the quoted string names the target
    // field for error messages.
    View view;
    view = finder.findRequiredView(source, R.id.img_progress_content, "field 'imgProgressContent'");
    target.imgProgressContent = finder.castView(view, R.id.img_progress_content, "field 'imgProgressContent'");
    view = finder.findRequiredView(source, R.id.txt_unlock, "field 'txtUnlock'");
    target.txtUnlock = finder.castView(view, R.id.txt_unlock, "field 'txtUnlock'");
    view = finder.findRequiredView(source, R.id.img_ad, "field 'mImgAd'");
    target.mImgAd = finder.castView(view, R.id.img_ad, "field 'mImgAd'");
    view = finder.findRequiredView(source, R.id.rl_progress_bg, "field 'mRlProgress'");
    target.mRlProgress = finder.castView(view, R.id.rl_progress_bg, "field 'mRlProgress'");
  }

  @Override
  public void unbind(T target) {
    target.imgProgressContent = null;
    target.txtUnlock = null;
    target.mImgAd = null;
    target.mRlProgress = null;
  }
}
