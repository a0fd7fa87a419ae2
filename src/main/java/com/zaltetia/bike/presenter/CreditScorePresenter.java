/*
 * Fetches one page of credit-score data through CreditScoreModel and passes it to
 * CreditScoreIView.showCreditScore, hiding loading when the stream completes.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;
import cn.wwah.common.Logger;

import com.zaltetia.bike.entity.credit.CreditScoreResponseEntity;
import com.zaltetia.bike.iview.CreditScoreIView;
import com.zaltetia.bike.model.CreditScoreModel;

import rx.Observer;

public class CreditScorePresenter extends BasePresenter {
    private CreditScoreIView view;
    private CreditScoreModel model;

    public CreditScorePresenter(Context context, CreditScoreIView view) {
        super(context);
        this.view = view;
        model = new CreditScoreModel(context);
    }

    public void loadCreditScore(int pageNo) {
        // pageNo is handed to the model unchanged.
        model.loadCreditScore(pageNo, new Observer<CreditScoreResponseEntity>() {
            @Override
            public void onNext(CreditScoreResponseEntity entity) {
                handleResponse(entity);
            }

            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                // An error is logged with its message only; the view is not called.
                Logger.error("CreditScorePresenter", "on error, msg: " + throwable.getMessage());
            }

            // Every emitted entity, null included, is logged and shown, since there is no null
            // check here.
            public void handleResponse(CreditScoreResponseEntity entity) {
               Logger.log("CreditScorePresenter", "=============On next, show credit score.");
                view.showCreditScore(entity);
            }
        });
    }

    /**
     * Returns null for any throwable.
     */
    @Override
    public Throwable handleError(Throwable throwable) {
        return null;
    }
}
