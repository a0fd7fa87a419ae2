/*
 * On bind, looks up the five views of the change-phone layout by id and assigns each one to its
 * activity field; unbind sets the same five fields to null. Every lookup is required, so a layout
 * missing any of these ids fails binding, and the message carries the quoted field name. The
 * change_phone button goes into sendPhoneSecurity, which the activity enables only while its three
 * inputs are filled.
 */
package com.zaltetia.bike.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class ChangePhoneActivity$$ViewBinder<T extends com.zaltetia.bike.activity.personal.ChangePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_id_card, "field 'edtIdCard'");
    target.edtIdCard = finder.castView(view, R.id.edt_id_card, "field 'edtIdCard'");
    view = finder.findRequiredView(source, R.id.edt_phone_nmb, "field 'edtPhoneNmb'");
    target.edtPhoneNmb = finder.castView(view, R.id.edt_phone_nmb, "field 'edtPhoneNmb'");
    view = finder.findRequiredView(source, R.id.edt_security_code, "field 'edtSecurityCode'");
    target.edtSecurityCode = finder.castView(view, R.id.edt_security_code, "field 'edtSecurityCode'");
    view = finder.findRequiredView(source, R.id.change_phone, "field 'sendPhoneSecurity'");
    target.sendPhoneSecurity = finder.castView(view, R.id.change_phone, "field 'sendPhoneSecurity'");
    view = finder.findRequiredView(source, R.id.btn_send_sms, "field 'btnSendSms'");
    target.btnSendSms = finder.castView(view, R.id.btn_send_sms, "field 'btnSendSms'");
  }

  @Override public void unbind(T target) {
    target.edtIdCard = null;
    target.edtPhoneNmb = null;
    target.edtSecurityCode = null;
    target.sendPhoneSecurity = null;
    target.btnSendSms = null;
  }
}
