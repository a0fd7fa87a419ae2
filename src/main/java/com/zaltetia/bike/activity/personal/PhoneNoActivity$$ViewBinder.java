/*
 * Binds PhoneNoActivity's number label to its view by id, failing with the field name when the
 * view is absent, and clears the reference on unbind.
 */
package com.zaltetia.bike.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class PhoneNoActivity$$ViewBinder<T extends PhoneNoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_number, "field 'mTxtNumber'");
    target.mTxtNumber = finder.castView(view, R.id.txt_number, "field 'mTxtNumber'");
  }

  @Override public void unbind(T target) {
    target.mTxtNumber = null;
  }
}
