/*
 * Binds the riding-path screen's views. bind looks up each of six ids in source, casts the view to
 * the field's type and stores it on the activity. unbind sets the same six fields back to null.
 */
package com.zaltetia.bike.activity.map;

import android.view.View;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class RidingPathActivity$$ViewBinder<T extends RidingPathActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and its message names the
    // field it was meant for.
    view = finder.findRequiredView(source, R.id.tb_riding_path, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tb_riding_path, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.map_riding_path, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map_riding_path, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'mTvCost'");
    target.mTvCost = finder.castView(view, R.id.tv_cost, "field 'mTvCost'");
    view = finder.findRequiredView(source, R.id.tv_riding_time, "field 'mTvRidingTime'");
    target.mTvRidingTime = finder.castView(view, R.id.tv_riding_time, "field 'mTvRidingTime'");
    view = finder.findRequiredView(source, R.id.tv_riding_distance, "field 'mTvRidingDistance'");
    target.mTvRidingDistance = finder.castView(view, R.id.tv_riding_distance, "field 'mTvRidingDistance'");
    view = finder.findRequiredView(source, R.id.pay_way, "field 'payWay'");
    target.payWay = finder.castView(view, R.id.pay_way, "field 'payWay'");
  }

  /**
   * After unbind the activity's view fields are null, so no view method may run on them
   * afterwards.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mMapView = null;
    target.mTvCost = null;
    target.mTvRidingTime = null;
    target.mTvRidingDistance = null;
    target.payWay = null;
  }
}
