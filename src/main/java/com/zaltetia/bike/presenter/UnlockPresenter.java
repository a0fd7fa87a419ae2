/*
 * Sends a lock-state change for a bike through the unlock model and shows the result, and can also
 * request bike info. unlock keeps a requesting flag so a second call while one is in flight
 * returns at once; the flag is cleared when the Observer completes or fails. Failure reaches the
 * view as a null unlock result.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;

import com.zaltetia.bike.entity.bike.BikeInfoRequestEntity;
import com.zaltetia.bike.entity.bike.BikeInfoResponseEntity;
import com.zaltetia.bike.entity.riding.UnlockRequestEntity;
import com.zaltetia.bike.entity.riding.UnlockResponseEntity;
import com.zaltetia.bike.iview.UnlockIView;
import com.zaltetia.bike.model.UnlockModel;

import rx.Observer;

public class UnlockPresenter extends BasePresenter {

    private UnlockIView view;
    private UnlockModel model;
    // 防止重复发起开锁请求
    private boolean requesting = false;
    public UnlockPresenter(Context context, UnlockIView view) {
        super(context);
        this.view = view;
        model = new UnlockModel(context);
    }

    @Override
    public Throwable handleError(Throwable error) {
        return null;
    }

    /**
     * Example: two taps in a row; the first sets requesting to true and calls the model, the
     * second sees true and returns until onCompleted or onError resets the flag.
     */
    public void unlock(UnlockRequestEntity request, boolean status) {
        if (requesting) {
            return;
        }
        requesting = true;
        model.uploadBikeState(status, request, new Observer<UnlockResponseEntity>() {

            @Override
            public void onCompleted() {
                requesting = false;
            }

            @Override
            public void onError(Throwable e) {
                requesting = false;
                // null is how failure reaches the view; a null response in onNext is skipped, so
                // this is the only path that sends null.
                view.showUnlockResult(null);
            }

            @Override
            public void onNext(UnlockResponseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(UnlockResponseEntity response) {
                if (response != null) {
                    view.showUnlockResult(response);
                }
            }
        });
    }

    public void loadBikeInfo(BikeInfoRequestEntity request) {
        model.getBikeInfo(request, new Observer<BikeInfoResponseEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BikeInfoResponseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(BikeInfoResponseEntity response) {
            }
        });
    }
}
