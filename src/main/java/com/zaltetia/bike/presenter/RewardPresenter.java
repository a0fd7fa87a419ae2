/*
 * Sends a reward request for a finished ride through the reward model and hands the server's
 * answer to the end-riding view through showEndRidingResult. Errors are passed on to the view's
 * showError.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;

import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.order.RewardRequestEntity;
import com.zaltetia.bike.iview.EndRidingIView;
import com.zaltetia.bike.model.RewardModel;

import rx.Observer;

public class RewardPresenter extends BasePresenter {

    private RewardModel model;
    private EndRidingIView view;
    public RewardPresenter(Context context, EndRidingIView view) {
        super(context);
        model = new RewardModel(context);
        this.view = view;
    }

    @Override
    public Throwable handleError(Throwable error) {
        return null;
    }

    /**
     * Loading is shown before the request and hidden when it completes or fails.
     */
    public void reward(RewardRequestEntity request) {
        view.showLoading();
        model.reward(request, new Observer<BaseResponseEntity>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Under the rx Observer contract onCompleted does not run after onError, so
                // loading has to be hidden here as well.
                view.hideLoading();
                view.showError(e);
            }

            @Override
            public void onNext(BaseResponseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(BaseResponseEntity response) {
                // No null check is made here, unlike most presenters; whatever onNext delivers,
                // null included, goes to the view.
                view.showEndRidingResult(response);
            }
        });
    }
}
