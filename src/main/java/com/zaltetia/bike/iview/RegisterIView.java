/*
 * View callbacks for registration: a bare integer status and, separately, the full registration
 * response entity.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

import com.zaltetia.bike.entity.userentity.UserRegisterResponseEntity;

public interface RegisterIView extends BaseView {

    void showRegisterStatus(int status);

    void showRegisterResult(UserRegisterResponseEntity responseEntity);
}
