/*
 * Links the version TextView in the about screen's layout to the activity's mTvVersionName field
 * on bind, and sets that field back to null on unbind. The lookup is required, so a layout without
 * tv_version_name fails binding with the quoted field name.
 */
package com.zaltetia.bike.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class AboutUsActivity$$ViewBinder<T extends com.zaltetia.bike.activity.personal.AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'mTvVersionName'");
    target.mTvVersionName = finder.castView(view, R.id.tv_version_name, "field 'mTvVersionName'");
  }

  @Override public void unbind(T target) {
    target.mTvVersionName = null;
  }
}
