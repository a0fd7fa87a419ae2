/*
 * Binds VerifyNameActivity's name field, ID-card field and verify button for ButterKnife, failing
 * through findRequiredView when an id is absent from source, and sets the same three fields back
 * to null in unbind, which the activity reaches from onDestroy.
 */
package com.zaltetia.bike.activity.login;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class VerifyNameActivity$$ViewBinder<T extends com.zaltetia.bike.activity.login.VerifyNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.edtName = finder.castView(finder.findRequiredView(source, R.id.edt_name, "field 'edtName'"), R.id.edt_name, "field 'edtName'");
    target.edtIdCard = finder.castView(finder.findRequiredView(source, R.id.edt_id_card, "field 'edtIdCard'"), R.id.edt_id_card, "field 'edtIdCard'");
    target.btnVerify = finder.castView(finder.findRequiredView(source, R.id.btn_verify, "field 'btnVerify'"), R.id.btn_verify, "field 'btnVerify'");
  }

  @Override public void unbind(T target) {
    target.edtName = null;
    target.edtIdCard = null;
    target.btnVerify = null;
  }
}
