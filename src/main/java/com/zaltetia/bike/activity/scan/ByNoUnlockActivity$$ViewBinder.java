/*
 * Binds ByNoUnlockActivity's three view fields by id from the given source. findRequiredView fails
 * with the quoted field name if a view is missing, and castView converts each view to the field's
 * type. unbind sets all three fields back to null.
 */
package com.zaltetia.bike.activity.scan;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class ByNoUnlockActivity$$ViewBinder<T extends com.zaltetia.bike.activity.scan.ByNoUnlockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_number, "field 'edtNumber'");
    target.edtNumber = finder.castView(view, R.id.edt_number, "field 'edtNumber'");
    view = finder.findRequiredView(source, R.id.rl_ligth, "field 'rlLigth'");
    target.rlLigth = finder.castView(view, R.id.rl_ligth, "field 'rlLigth'");
    view = finder.findRequiredView(source, R.id.activity_by_no_unlock, "field 'activityByNoUnlock'");
    target.activityByNoUnlock = finder.castView(view, R.id.activity_by_no_unlock, "field 'activityByNoUnlock'");
  }

  @Override public void unbind(T target) {
    target.edtNumber = null;
    target.rlLigth = null;
    target.activityByNoUnlock = null;
  }
}
