/*
 * Wires the six views of PersonInforActivity's layout into its fields and clears them again. bind
 * looks up each view in the source by its resource id through findRequiredView, which fails when
 * the id is absent. It then casts the view to the field's declared type. unbind sets the same six
 * fields back to null, so the activity stops holding references to its views.
 */
package com.zaltetia.bike.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class PersonInforActivity$$ViewBinder<T extends PersonInforActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the target field, and ButterKnife puts it in the error it
    // raises when the id is missing or the cast fails.
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.rl_head, "field 'rlHead'");
    target.rlHead = finder.castView(view, R.id.rl_head, "field 'rlHead'");
    view = finder.findRequiredView(source, R.id.user_nickname_txt, "field 'userNicknameTxt'");
    target.userNicknameTxt = finder.castView(view, R.id.user_nickname_txt, "field 'userNicknameTxt'");
    view = finder.findRequiredView(source, R.id.user_name_txt, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.user_name_txt, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.user_author_txt, "field 'mAuthorStatus'");
    target.mAuthorStatus = finder.castView(view, R.id.user_author_txt, "field 'mAuthorStatus'");
    view = finder.findRequiredView(source, R.id.bind_phone_txt, "field 'mPhoneNum'");
    target.mPhoneNum = finder.castView(view, R.id.bind_phone_txt, "field 'mPhoneNum'");
  }

  /**
   * Clears exactly the fields that bind set, so bind and unbind must be edited together.
   */
  @Override public void unbind(T target) {
    target.imgHead = null;
    target.rlHead = null;
    target.userNicknameTxt = null;
    target.mUserName = null;
    target.mAuthorStatus = null;
    target.mPhoneNum = null;
  }
}
