/*
 * Loads one page of the charge list through ChargeModel and shows it on ChargeListIView. The
 * observer passes each response to showChargeList and hides loading when the stream completes or
 * fails.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;
import cn.wwah.common.Logger;

import com.zaltetia.bike.entity.charge.ChargeListResponseEntity;
import com.zaltetia.bike.iview.ChargeListIView;
import com.zaltetia.bike.model.ChargeModel;

import rx.Observer;

public class ChargePresenter extends BasePresenter {
    private ChargeListIView view;
    private ChargeModel model;

    public ChargePresenter(Context context, ChargeListIView view) {
        super(context);
        this.view = view;
        model = new ChargeModel(context);
    }

    /**
     * Loads one page of charges. hideLoading runs on completion, and on error after the failure is
     * logged.
     */
    public void loadCharges(int pageNo) {
        // pageNo goes to the model unchanged. This method only hides loading; showing it is left
        // to the caller.
        model.loadChargeList(pageNo, new Observer<ChargeListResponseEntity>() {
            @Override
            public void onNext(ChargeListResponseEntity entity) {
                handleResponse(entity);
            }

            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                // Failures are logged with the throwable's message only; the view gets no call
                // besides hideLoading.
                Logger.error("ChargePresenter", "msg: " + throwable.getMessage());
                view.hideLoading();
            }

            // The entity is passed on without a null check.
            public void handleResponse(ChargeListResponseEntity entity) {
                Logger.log("ChargePresenter", "===========ChargePresenter OnNext.");
                view.showChargeList(entity);
            }
        });
    }

    @Override
    public Throwable handleError(Throwable throwable) {
        return null;
    }
}
