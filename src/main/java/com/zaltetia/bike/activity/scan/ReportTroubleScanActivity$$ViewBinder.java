/*
 * Binds ReportTroubleScanActivity's linear1 field to the required view with that id, and clears
 * the field to null on unbind.
 */
package com.zaltetia.bike.activity.scan;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class ReportTroubleScanActivity$$ViewBinder<T extends com.zaltetia.bike.activity.scan.ReportTroubleScanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linear1, "field 'linear1'");
    target.linear1 = finder.castView(view, R.id.linear1, "field 'linear1'");
  }

  @Override public void unbind(T target) {
    target.linear1 = null;
  }
}
