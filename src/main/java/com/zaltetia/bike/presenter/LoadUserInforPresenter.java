/*
 * Loads the user's profile by token through LoadUserInfoModel and hands the
 * UserRegisterResponseEntity to UserInfoIView.showUserInfo; completion and errors trigger nothing.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;
import cn.wwah.common.Logger;

import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.userentity.UserRegisterResponseEntity;
import com.zaltetia.bike.iview.UserInfoIView;
import com.zaltetia.bike.model.LoadUserInfoModel;

import rx.Observer;

public class LoadUserInforPresenter extends BasePresenter {
    private UserInfoIView view;
    private LoadUserInfoModel model;

    public LoadUserInforPresenter(Context context, UserInfoIView view) {
        super(context);
        this.view = view;
        model = new LoadUserInfoModel(context);
    }

    public void loadUserInfo(String token) {
        // A fresh envelope is given to the model together with the token.
        BaseRequestEntity baseEntity = new BaseRequestEntity();
        model.loadUserInfo(token, baseEntity, new Observer<UserRegisterResponseEntity>() {
            @Override
            public void onNext(UserRegisterResponseEntity entity) {
                handleResponse(entity);
            }

            @Override
            public void onCompleted() {

            }

            // Errors stop here: the view is neither told nor given a null result.
            @Override
            public void onError(Throwable throwable) {
            }

            public void handleResponse(UserRegisterResponseEntity entity) {
                // Null responses are skipped; for a non-null one the account number is logged
                // before the view is updated.
                if (entity != null) {
                    Logger.info("========UserRegister", entity.getAccountNo());
                    view.showUserInfo(entity);
                }
            }
        });
    }

    /**
     * Returns null.
     */
    @Override
    public Throwable handleError(Throwable throwable) {
        return null;
    }
}
