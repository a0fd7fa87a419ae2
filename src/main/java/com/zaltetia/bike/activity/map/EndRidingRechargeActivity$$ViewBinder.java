/*
 * Connects the ride summary's two text views, elapsed time and charge, into the target's fields.
 * Each lookup fails with the quoted description when its id is missing, and unbind clears both
 * fields.
 */
package com.zaltetia.bike.activity.map;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class EndRidingRechargeActivity$$ViewBinder<T extends EndRidingRechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_end_time, "field 'txtEndTime'");
    target.txtEndTime = finder.castView(view, R.id.txt_end_time, "field 'txtEndTime'");
    view = finder.findRequiredView(source, R.id.txt_end_charge, "field 'txtEndCharge'");
    target.txtEndCharge = finder.castView(view, R.id.txt_end_charge, "field 'txtEndCharge'");
  }

  @Override
  public void unbind(T target) {
    target.txtEndTime = null;
    target.txtEndCharge = null;
  }
}
