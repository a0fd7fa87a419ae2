/*
 * Wires the report screen's widgets into the activity and clears them again. bind looks up each of
 * the seventeen views by its resource id, casts it to the type of the matching field and assigns
 * it directly onto the target, which is why those activity fields cannot be private. unbind sets
 * the same seventeen fields back to null so the activity no longer holds its views.
 */
package com.zaltetia.bike.activity.map;

import android.view.View;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class ReportTroubleActivity$$ViewBinder<T extends com.zaltetia.bike.activity.map.ReportTroubleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup. Each pair of lines finds the view, then casts
    // it and stores it.
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted field description
    // names the field in that message. A layout missing any of these ids therefore stops binding
    // at that view.
    view = finder.findRequiredView(source, R.id.edt_number, "field 'edtNumber'");
    target.edtNumber = finder.castView(view, R.id.edt_number, "field 'edtNumber'");
    view = finder.findRequiredView(source, R.id.unlock_fail, "field 'unlockFail'");
    target.unlockFail = finder.castView(view, R.id.unlock_fail, "field 'unlockFail'");
    view = finder.findRequiredView(source, R.id.no_find_lock, "field 'noFindLock'");
    target.noFindLock = finder.castView(view, R.id.no_find_lock, "field 'noFindLock'");
    view = finder.findRequiredView(source, R.id.bad_chain, "field 'badChain'");
    target.badChain = finder.castView(view, R.id.bad_chain, "field 'badChain'");
    view = finder.findRequiredView(source, R.id.others, "field 'others'");
    target.others = finder.castView(view, R.id.others, "field 'others'");
    view = finder.findRequiredView(source, R.id.edt_supplement, "field 'edtSupplement'");
    target.edtSupplement = finder.castView(view, R.id.edt_supplement, "field 'edtSupplement'");
    view = finder.findRequiredView(source, R.id.img_send, "field 'imgSend'");
    target.imgSend = finder.castView(view, R.id.img_send, "field 'imgSend'");
    view = finder.findRequiredView(source, R.id.img_add, "field 'imgAdd'");
    target.imgAdd = finder.castView(view, R.id.img_add, "field 'imgAdd'");
    view = finder.findRequiredView(source, R.id.private_lock, "field 'privateLock'");
    target.privateLock = finder.castView(view, R.id.private_lock, "field 'privateLock'");
    view = finder.findRequiredView(source, R.id.bad_bikenumber, "field 'badBikenumber'");
    target.badBikenumber = finder.castView(view, R.id.bad_bikenumber, "field 'badBikenumber'");
    view = finder.findRequiredView(source, R.id.bad_pedal, "field 'badPedal'");
    target.badPedal = finder.castView(view, R.id.bad_pedal, "field 'badPedal'");
    view = finder.findRequiredView(source, R.id.bad_stabilizer, "field 'badStabilizer'");
    target.badStabilizer = finder.castView(view, R.id.bad_stabilizer, "field 'badStabilizer'");
    view = finder.findRequiredView(source, R.id.spite, "field 'spite'");
    target.spite = finder.castView(view, R.id.spite, "field 'spite'");
    view = finder.findRequiredView(source, R.id.out_line_park, "field 'outLinePark'");
    target.outLinePark = finder.castView(view, R.id.out_line_park, "field 'outLinePark'");
    // cbNull is bound like the rest, even though the activity leaves it out of its list of fault
    // boxes.
    view = finder.findRequiredView(source, R.id.cb_null, "field 'cbNull'");
    target.cbNull = finder.castView(view, R.id.cb_null, "field 'cbNull'");
    view = finder.findRequiredView(source, R.id.text_supplement, "field 'textSupplement'");
    target.textSupplement = finder.castView(view, R.id.text_supplement, "field 'textSupplement'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
  }

  @Override
  public void unbind(T target) {
    // This clears exactly the set that bind filled, so no view stays reachable from the target.
    // The activity reaches this through ButterKnife.unbind in onDestroy.
    target.edtNumber = null;
    target.unlockFail = null;
    target.noFindLock = null;
    target.badChain = null;
    target.others = null;
    target.edtSupplement = null;
    target.imgSend = null;
    target.imgAdd = null;
    target.privateLock = null;
    target.badBikenumber = null;
    target.badPedal = null;
    target.badStabilizer = null;
    target.spite = null;
    target.outLinePark = null;
    target.cbNull = null;
    target.textSupplement = null;
    target.btnCommit = null;
  }
}
