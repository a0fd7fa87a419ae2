/*
 * Connects the reason screen's eight check boxes and its free-text field into the target's fields,
 * and hooks the commit button to the target's no-argument handler. Each lookup fails with the
 * quoted description when its id is absent from the layout, so every one of these ids must exist.
 * The commit listener is a debouncing one, which ignores rapid repeat clicks and so limits double
 * submissions. unbind clears the nine fields but leaves the listener on the button.
 */
package com.zaltetia.bike.activity.map;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaltetia.bike.R;

public class ReasonSelectActivity$$ViewBinder<T extends ReasonSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chk_reason_1, "field 'mChkReason1'");
    target.mChkReason1 = finder.castView(view, R.id.chk_reason_1, "field 'mChkReason1'");
    view = finder.findRequiredView(source, R.id.chk_reason_2, "field 'mChkReason2'");
    target.mChkReason2 = finder.castView(view, R.id.chk_reason_2, "field 'mChkReason2'");
    view = finder.findRequiredView(source, R.id.chk_reason_3, "field 'mChkReason3'");
    target.mChkReason3 = finder.castView(view, R.id.chk_reason_3, "field 'mChkReason3'");
    view = finder.findRequiredView(source, R.id.chk_reason_4, "field 'mChkReason4'");
    target.mChkReason4 = finder.castView(view, R.id.chk_reason_4, "field 'mChkReason4'");
    view = finder.findRequiredView(source, R.id.chk_reason_5, "field 'mChkReason5'");
    target.mChkReason5 = finder.castView(view, R.id.chk_reason_5, "field 'mChkReason5'");
    view = finder.findRequiredView(source, R.id.chk_reason_6, "field 'mChkReason6'");
    target.mChkReason6 = finder.castView(view, R.id.chk_reason_6, "field 'mChkReason6'");
    view = finder.findRequiredView(source, R.id.chk_reason_7, "field 'mChkReason7'");
    target.mChkReason7 = finder.castView(view, R.id.chk_reason_7, "field 'mChkReason7'");
    view = finder.findRequiredView(source, R.id.chk_reason_8, "field 'mChkReason8'");
    target.mChkReason8 = finder.castView(view, R.id.chk_reason_8, "field 'mChkReason8'");
    view = finder.findRequiredView(source, R.id.edt_add_other_reasons, "field 'mEdtAddOtherReasons'");
    target.mEdtAddOtherReasons = finder.castView(view, R.id.edt_add_other_reasons, "field 'mEdtAddOtherReasons'");
    // The commit button is looked up only to attach the listener. It gets no field, so unbind has
    // nothing of its own to clear for it.
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The handler takes no view, because only this one button calls it.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mChkReason1 = null;
    target.mChkReason2 = null;
    target.mChkReason3 = null;
    target.mChkReason4 = null;
    target.mChkReason5 = null;
    target.mChkReason6 = null;
    target.mChkReason7 = null;
    target.mChkReason8 = null;
    target.mEdtAddOtherReasons = null;
  }
}
