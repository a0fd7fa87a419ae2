/*
 * Starts an Alipay or WeChat top-up through the recharge model and passes the payment response to
 * the view, which shows the matching payment. The model reports back through an rx Observer:
 * onNext forwards each non-null response, onError hides loading, and onCompleted does nothing for
 * Alipay and only writes a log line for WeChat. Neither method passes an error to the view, and
 * neither shows loading itself.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;
import cn.wwah.common.Logger;

import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.pay.AlipayResponseEntity;
import com.zaltetia.bike.entity.pay.WechatResponseEntity;
import com.zaltetia.bike.iview.RechargeIView;
import com.zaltetia.bike.model.RechargeModel;

import rx.Observer;

public class RechargePresenter extends BasePresenter {

    private RechargeIView view;
    private RechargeModel model;
    public RechargePresenter(Context context, RechargeIView view) {
        super(context);
        this.view = view;
        model = new RechargeModel(context);
    }

    @Override
    public Throwable handleError(Throwable error) {
        return null;
    }

    public void payByAlipay(Double amount, String phone, Integer payType) {
        BaseRequestEntity request = new BaseRequestEntity();
        // amount, phone and payType go to the model unchanged, along with a fresh request entity
        // for each call.
        model.payByAlipay(amount, phone, payType, request, new Observer<AlipayResponseEntity>() {
            // Completion is ignored here; on failure the view only hides its loading.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
            }

            @Override
            public void onNext(AlipayResponseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(AlipayResponseEntity response) {
                // A null response is dropped without a call to the view; this presenter hides
                // loading only in onError, not after a successful response.
                if (response != null){
                    view.showAlipayPayment(response);
                }
            }
        });
    }

    /**
     * Same flow as payByAlipay, with a fresh request entity per call, but completion is logged and
     * each non-null response is logged through toString before the view shows it.
     */
    public void payByWechat(Double amount, String phone, Integer payType){
        BaseRequestEntity request = new BaseRequestEntity();
        model.payByWechat(amount, phone, payType, request, new Observer<WechatResponseEntity>() {
            @Override
            public void onCompleted() {
                Logger.log("===============================微信充值完成。。。");
            }

            @Override
            public void onError(Throwable e) {
                // If e.getMessage() is null, string concatenation writes the text "null" instead
                // of throwing.
                Logger.error("===============================微信充值，msg: " + e.getMessage());
                view.hideLoading();
            }

            @Override
            public void onNext(WechatResponseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(WechatResponseEntity response) {
                if (response != null){
                    Logger.debug("======", response.toString());
                    view.showWechatPayment(response);
                }
            }
        });
    }

}
