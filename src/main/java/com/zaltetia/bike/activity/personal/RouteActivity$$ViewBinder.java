/*
 * Binds RouteActivity's mRlNull to the required rl_null view when the activity is bound, failing
 * if the layout lacks it, and nulls the field on unbind.
 */
package com.zaltetia.bike.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class RouteActivity$$ViewBinder<T extends RouteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_null, "field 'mRlNull'");
    target.mRlNull = finder.castView(view, R.id.rl_null, "field 'mRlNull'");
  }

  @Override public void unbind(T target) {
    target.mRlNull = null;
  }
}
