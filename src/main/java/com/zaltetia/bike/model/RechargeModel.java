/*
 * Asks the server to start a top-up payment and returns the reply parsed for the chosen method.
 * Both methods build a new ViseApi and put amount, phone and channel into a PayRequestEntity. They
 * store its JSON as the data of the caller's BaseRequestEntity, sign version + data + app type +
 * the salt from RegisterModel, and post to the same pay endpoint. They differ only in the response
 * class the reply is parsed into.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;
import cn.wwah.common.RequestParams;
import cn.wwah.common.crypto.Signer;
import cn.wwah.common.net.api.ViseApi;

import com.google.gson.Gson;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.pay.AlipayResponseEntity;
import com.zaltetia.bike.entity.pay.PayRequestEntity;
import com.zaltetia.bike.entity.pay.WechatResponseEntity;

import rx.Observable;
import rx.Observer;

import java.util.Map;

public class RechargeModel extends BaseModel {

    public RechargeModel(Context context) {
        super(context);
    }

    /**
     * The caller's BaseRequestEntity is changed in place: its data and sign are overwritten, and
     * its existing version and app type are the values that get signed.
     */
    public void payByAlipay(Double amount, String phone, Integer payType, BaseRequestEntity baseRequestEntity, Observer<AlipayResponseEntity> subscriber) {

        ViseApi viseApi = new ViseApi.Builder(context)
                .build();

        PayRequestEntity payRequestEntity = new PayRequestEntity();
        payRequestEntity.setAmount(amount);
        // The phone argument is sent as the account number.
        payRequestEntity.setAccount_no(phone);
        // payType is sent unchanged as the channel field.
        payRequestEntity.setChannel(payType);


        Gson gson = new Gson();
        baseRequestEntity.setData(gson.toJson(payRequestEntity));

        // 设置签名哈希
        String signSrc = baseRequestEntity.getVersion()
                + baseRequestEntity.getData()
                + baseRequestEntity.getApp_type()
                + RegisterModel.SIGN_SALT;
        baseRequestEntity.setSign(Signer.sign(signSrc));

        Map<String, String> mapParams = null;
        try {
            mapParams = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Data is signed before toMap, so the sign field is in the map; a conversion failure
        // leaves mapParams null.
        Observable<AlipayResponseEntity> payResponseObservable = viseApi.apiPost("ph/bu/pay.do", mapParams, AlipayResponseEntity.class);

        subscribe(payResponseObservable, subscriber);

    }


    public void payByWechat(Double amount, String phone, Integer payType, BaseRequestEntity baseRequestEntity, Observer<WechatResponseEntity> subscriber) {

        ViseApi viseApi = new ViseApi.Builder(context)
                .build();

        PayRequestEntity payRequestEntity = new PayRequestEntity();
        payRequestEntity.setAmount(amount);
        payRequestEntity.setAccount_no(phone);
        payRequestEntity.setChannel(payType);


        Gson gson = new Gson();
        baseRequestEntity.setData(gson.toJson(payRequestEntity));

        // 设置签名哈希
        String signSrc = baseRequestEntity.getVersion()
                + baseRequestEntity.getData()
                + baseRequestEntity.getApp_type()
                + RegisterModel.SIGN_SALT;
        baseRequestEntity.setSign(Signer.sign(signSrc));

        Map<String, String> mapParams = null;
        try {
            mapParams = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Same endpoint as payByAlipay; only the response class differs.
        Observable<WechatResponseEntity> payResponseObservable = viseApi.apiPost("ph/bu/pay.do", mapParams, WechatResponseEntity.class);

        subscribe(payResponseObservable, subscriber);

    }
}
