/*
 * Binds LoginActivity's five annotated view fields for ButterKnife: bind looks up each id in
 * source, fails through findRequiredView if a view is absent, and casts it to the field's type,
 * and unbind sets the same fields back to null. The quoted field names label any lookup error. The
 * activity reaches these methods through ButterKnife.bind in onCreate and ButterKnife.unbind in
 * onDestroy.
 */
package com.zaltetia.bike.activity.login;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class LoginActivity$$ViewBinder<T extends com.zaltetia.bike.activity.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.edtPhoneNmb = finder.castView(finder.findRequiredView(source, R.id.edt_phone_nmb, "field 'edtPhoneNmb'"), R.id.edt_phone_nmb, "field 'edtPhoneNmb'");
    target.edtSecurityCode = finder.castView(finder.findRequiredView(source, R.id.edt_security_code, "field 'edtSecurityCode'"), R.id.edt_security_code, "field 'edtSecurityCode'");
    target.sendPhoneSecurity = finder.castView(finder.findRequiredView(source, R.id.send_phone_security, "field 'sendPhoneSecurity'"), R.id.send_phone_security, "field 'sendPhoneSecurity'");
    target.btnAuthCode = finder.castView(finder.findRequiredView(source, R.id.btn_auth_code, "field 'btnAuthCode'"), R.id.btn_auth_code, "field 'btnAuthCode'");
    target.txtError = finder.castView(finder.findRequiredView(source, R.id.txt_error, "field 'txtError'"), R.id.txt_error, "field 'txtError'");
  }

  @Override public void unbind(T target) {
    target.edtPhoneNmb = null;
    target.edtSecurityCode = null;
    target.sendPhoneSecurity = null;
    target.btnAuthCode = null;
    target.txtError = null;
  }
}
