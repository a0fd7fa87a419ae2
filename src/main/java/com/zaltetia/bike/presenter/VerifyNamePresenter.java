/*
 * Sends an account's real name and ID card number to the verify-name model and reports the outcome
 * through the view's single showBaseResponse method. The model answers through an rx Observer, and
 * completion does nothing.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;

import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.iview.BaseResponseIView;
import com.zaltetia.bike.model.VerifyNameModel;

import rx.Observer;

public class VerifyNamePresenter extends BasePresenter {

    private BaseResponseIView view;

    private VerifyNameModel model;

    public VerifyNamePresenter(Context context, BaseResponseIView view) {
        super(context);
        this.view = view;
        model = new VerifyNameModel(context);
    }

    @Override
    public Throwable handleError(Throwable error) {
        return null;
    }


    /**
     * Checks the account's name and ID card number with the server.
     */
    public void verifyName(String accountNo,
                           String name,
                           String idCard) {
        BaseRequestEntity requestEntity = new BaseRequestEntity();

        // A fresh request entity goes to the model along with the three strings, unchanged.
        model.verifyName(accountNo, name, idCard, requestEntity, new Observer<BaseResponseEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failure ends as showBaseResponse(null), the same call a null response gives, so
                // the view handles both as one case.
                view.showBaseResponse(null);
            }

            @Override
            public void onNext(BaseResponseEntity obj) {
                handleResponse(obj);
            }

            // Every onNext value reaches the view: a non-null response as it is and null as null,
            // so both branches amount to passing the value straight through.
            public void handleResponse(BaseResponseEntity baseResponse) {
                if (baseResponse != null) {
                    view.showBaseResponse(baseResponse);
                }else {
                    view.showBaseResponse(null);
                }
            }
        });
    }
}
