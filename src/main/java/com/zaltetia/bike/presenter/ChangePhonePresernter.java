/*
 * Drives the change-phone screen in two steps: sendAuthCode asks ChangePhoneModel to send a
 * verification code to a number, and changePhoneNumber submits the new number with the ID card and
 * that code. Each call builds a fresh BaseRequestEntity for the model and reports the response to
 * the view. On error the view receives null instead, so null means failure.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;
import cn.wwah.common.Logger;

import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.iview.ChangePhoneIView;
import com.zaltetia.bike.model.ChangePhoneModel;

import rx.Observer;

public class ChangePhonePresernter extends BasePresenter {
    private ChangePhoneIView view;
    private ChangePhoneModel model;

    public ChangePhonePresernter(Context context, ChangePhoneIView view) {
        super(context);
        this.view = view;
        model = new ChangePhoneModel(context);
    }

    public void sendAuthCode(String phone) {
        // A new envelope is built for each request, so nothing from an earlier call is carried
        // over.
        BaseRequestEntity entity = new BaseRequestEntity();
        model.sendAuthCode(phone, entity, new Observer<BaseResponseEntity>() {
            @Override
            public void onNext(BaseResponseEntity ent) {
                handleResponse(ent);
            }

            @Override
            public void onCompleted() {
                Logger.log("==onCompleted===");
            }

            @Override
            public void onError(Throwable throwable) {
                // Only the message is logged; the view then learns of the failure through a null
                // result.
                Logger.log(throwable.getMessage());

                view.sendAuthCode(null);
            }

            public void handleResponse(BaseResponseEntity entity) {
                // A null response is dropped, so the view gets neither a result nor a failure for
                // it.
                if (entity != null) {
                    view.sendAuthCode(entity);
                }
            }
        });
    }

    /**
     * This method does not check that sendAuthCode ran or succeeded first; that order is left to
     * the caller.
     */
    public void changePhoneNumber(String phone, String idCard, String authCode) {
        BaseRequestEntity entity = new BaseRequestEntity();
        model.changePhone(phone, idCard, authCode, entity, new Observer<BaseResponseEntity>() {
            @Override
            public void onNext(BaseResponseEntity entity) {
                handleResponse(entity);
            }

            @Override
            public void onCompleted() {
                Logger.log("===changePhoneNumber====onCompleted===");
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.log(throwable.getMessage());

                // Follows the same failure convention as sendAuthCode: showChangePhoneResult(null)
                // means the request failed.
                view.showChangePhoneResult(null);
            }

            public void handleResponse(BaseResponseEntity entity) {
                if (entity != null) {
                    view.showChangePhoneResult(entity);
                }
            }
        });
    }

    /**
     * Returns null; errors are handled in each observer.
     */
    @Override
    public Throwable handleError(Throwable throwable) {
        return null;
    }
}
