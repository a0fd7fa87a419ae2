/*
 * View callback receiving user info, typed as the registration response that LoadUserInfoModel
 * also returns.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

import com.zaltetia.bike.entity.userentity.UserRegisterResponseEntity;

public interface UserInfoIView extends BaseView {

    void showUserInfo(UserRegisterResponseEntity responseEntity);
}
