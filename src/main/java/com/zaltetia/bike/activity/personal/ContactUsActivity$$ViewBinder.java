/*
 * Binds the contact screen's views into a ContactUsActivity. bind looks up five required views by
 * resource id in the source and casts each one into the matching field on the target. unbind sets
 * the same five fields back to null so the activity no longer holds the views. bind must run
 * before the activity uses any of these fields.
 */
package com.zaltetia.bike.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class ContactUsActivity$$ViewBinder<T extends ContactUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.img_send, "field 'imgSend'");
    target.imgSend = finder.castView(view, R.id.img_send, "field 'imgSend'");
    view = finder.findRequiredView(source, R.id.img_add, "field 'imgAdd'");
    target.imgAdd = finder.castView(view, R.id.img_add, "field 'imgAdd'");
    view = finder.findRequiredView(source, R.id.edt_supplement, "field 'edtSupplement'");
    target.edtSupplement = finder.castView(view, R.id.edt_supplement, "field 'edtSupplement'");
    view = finder.findRequiredView(source, R.id.btn_contact, "field 'btnContact'");
    target.btnContact = finder.castView(view, R.id.btn_contact, "field 'btnContact'");
    view = finder.findRequiredView(source, R.id.txt_bike_number, "field 'txtBikeNumber'");
    target.txtBikeNumber = finder.castView(view, R.id.txt_bike_number, "field 'txtBikeNumber'");
  }

  @Override
  public void unbind(T target) {
    target.imgSend = null;
    target.imgAdd = null;
    target.edtSupplement = null;
    target.btnContact = null;
    target.txtBikeNumber = null;
  }
}
