/*
 * Drives the two registration calls: sendAuthCode asks the server to send a code to the phone, and
 * register submits phone and code and passes the result to the view. Each call builds a fresh
 * request entity and gets its answer from the register model through an rx Observer. register
 * reports failure to the view as a null result, while sendAuthCode maps the response code to a
 * status number.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;
import cn.wwah.common.Logger;

import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.userentity.UserRegisterResponseEntity;
import com.zaltetia.bike.iview.RegisterIView;
import com.zaltetia.bike.model.RegisterModel;

import rx.Observer;

/**
 * 注册
 */
public class RegisterPresenter extends BasePresenter {

    private RegisterModel model;

    private RegisterIView view;

    public RegisterPresenter(Context context, RegisterIView view) {
        super(context);
        this.model = new RegisterModel(context);
        this.view = view;
    }

    @Override
    public Throwable handleError(Throwable error) {
        return null;
    }

    /**
     * 注册
     */
    public void register(String phone, String authCode) {
        BaseRequestEntity request = new BaseRequestEntity();

        // register goes through the model's login method with the phone and authCode; the user
        // entity comes back through onNext.
        model.login(phone, authCode, request, new Observer<UserRegisterResponseEntity>() {
            @Override
            public void onCompleted() {
                Logger.log("=====onCompleted=====");
            }

            @Override
            public void onError(Throwable e) {
                Logger.log(e.getMessage());
                // Failure reaches the view as a null result; a null response in onNext, by
                // contrast, is skipped and the view hears nothing.
                view.showRegisterResult(null);
            }

            @Override
            public void onNext(UserRegisterResponseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(UserRegisterResponseEntity response) {
                if (response != null) {
                    view.showRegisterResult(response);
                }
            }
        });

    }

    public void sendAuthCode(String phone) {
        BaseRequestEntity request = new BaseRequestEntity();

        model.sendAuthCode(phone, request, new Observer<BaseResponseEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request is only logged; showRegisterStatus is not called, so the view
                // gets neither 0 nor 1.
                Logger.error("==========注册", "失败");
            }

            @Override
            public void onNext(BaseResponseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(BaseResponseEntity response) {
                // The constant comes first, so a null code gives status 1 instead of throwing; for
                // example code "0" gives 0 and "1001" gives 1.
                if ("0".equals(response.getCode())) {
                    Logger.info("==========注册", "成功");
                    view.showRegisterStatus(0);
                } else {
                    view.showRegisterStatus(1);
                }
            }
        });

    }
}
