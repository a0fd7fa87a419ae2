/*
 * Looks up a page address by code through HtmlUrlModel and passes the response's data to
 * HtmlUrlIView.showHtmlUrl. Failures are only logged with their ApiException code and message, and
 * completion does nothing.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;
import cn.wwah.common.Logger;
import cn.wwah.common.net.exception.ApiException;

import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.iview.HtmlUrlIView;
import com.zaltetia.bike.model.HtmlUrlModel;

import rx.Observer;

public class HtmlUrlPresenter extends BasePresenter {
    private HtmlUrlIView view;
    private HtmlUrlModel model;

    public HtmlUrlPresenter(Context context, HtmlUrlIView view) {
        super(context);
        this.view = view;
        model = new HtmlUrlModel(context);
    }

    public void loadHtmlUrl(String code) {
        // code is passed to the model unchanged.
        model.loadHtmlUrl(code, new Observer<BaseResponseEntity>() {
            @Override
            public void onNext(BaseResponseEntity entity) {
                handleResponse(entity);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // The throwable is read as an ApiException to get its code for the log; the view
                // is not told of the failure.
                Logger.error("HtmlUrlPresenter", "code: " + ((ApiException) throwable).getCode() + "; msg: " + throwable.getMessage());

            }

            public void handleResponse(BaseResponseEntity entity) {
                // Only the data field of a non-null response reaches the view; a null response
                // leaves the view as it is.
                if (entity != null) {
                    view.showHtmlUrl(entity.getData());
                }
            }
        });
    }

    @Override
    public Throwable handleError(Throwable throwable) {
        return null;
    }
}
