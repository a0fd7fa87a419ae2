/*
 * Connects PersonnalActivity's avatar, name label and credit label to their views by resource id,
 * and clears them on unbind. A missing id or a wrong view type makes bind fail, with the quoted
 * field name in the error. unbind drops the three references, so the activity no longer holds its
 * views.
 */
package com.zaltetia.bike.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class PersonnalActivity$$ViewBinder<T extends PersonnalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.person_img, "field 'mPersonImg'");
    target.mPersonImg = finder.castView(view, R.id.person_img, "field 'mPersonImg'");
    view = finder.findRequiredView(source, R.id.person_phone_num, "field 'mPersonPhoneNum'");
    target.mPersonPhoneNum = finder.castView(view, R.id.person_phone_num, "field 'mPersonPhoneNum'");
    view = finder.findRequiredView(source, R.id.txt_credit, "field 'txtCredit'");
    target.txtCredit = finder.castView(view, R.id.txt_credit, "field 'txtCredit'");
  }

  /**
   * Nulls the same three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mPersonImg = null;
    target.mPersonPhoneNum = null;
    target.txtCredit = null;
  }
}
