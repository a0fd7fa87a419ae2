/*
 * Loads the result of ending a ride for one order by calling the model's confirmOrder with the
 * order id and a fresh request entity, then shows a non-null response on the view. Completion and
 * errors are only logged, and no loading state is touched.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;
import cn.wwah.common.Logger;

import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.iview.RewardResultIView;
import com.zaltetia.bike.model.RewardResultModel;

import rx.Observer;

/**
 * 结束骑行结果
 */

public class RewardResultPresenter extends BasePresenter {

    private RewardResultIView view;
    private RewardResultModel model;
    public RewardResultPresenter(Context context, RewardResultIView view) {
        super(context);
        this.view = view;
        model = new RewardResultModel(context);
    }

    @Override
    public Throwable handleError(Throwable error) {
        return null;
    }

    public void loadRewardResult(String orderId) {
        BaseRequestEntity request = new BaseRequestEntity();
        model.confirmOrder(orderId, request, new Observer<BaseResponseEntity>() {
            @Override
            public void onNext(BaseResponseEntity response) {
                handleResponse(response);
            }

            @Override
            public void onCompleted() {
                Logger.log("====onCompleted=====");
            }

            @Override
            public void onError(Throwable e) {
                // The error is only logged; showRewardResult is not called on failure, so the view
                // gets no result.
                Logger.error(e.getMessage());
            }

            public void handleResponse(BaseResponseEntity response) {
                // A null response is dropped the same way, so both a failure and an empty answer
                // leave the view unchanged.
                if (response != null) {
                    view.showRewardResult(response);
                }
            }
        });
    }
}
