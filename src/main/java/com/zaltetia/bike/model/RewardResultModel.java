/*
 * Confirms an order by its order number through a signed form post, and passes the reply to the
 * caller's observer through BaseModel's subscribe.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;
import cn.wwah.common.RequestParams;
import cn.wwah.common.crypto.Signer;
import cn.wwah.common.net.api.ViseApi;

import com.google.gson.Gson;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.RidingPathRequestEntity;

import rx.Observable;
import rx.Observer;

import java.util.Map;

public class RewardResultModel extends BaseModel {

    public RewardResultModel(Context context) {
        super(context);
    }

    /**
     * The caller's BaseRequestEntity is changed in place: data and sign are overwritten, while
     * version and app type are kept and signed.
     */
    public void confirmOrder(String orderNo, BaseRequestEntity baseRequestEntity, Observer<BaseResponseEntity> subscriber) {
        // The riding-path request entity is reused here with only its order number set, so the
        // payload carries just that field.
        RidingPathRequestEntity ridingPathRequestEntity = new RidingPathRequestEntity();
        ridingPathRequestEntity.setOrder_no(orderNo);

        Gson gson = new Gson();
        baseRequestEntity.setData(gson.toJson(ridingPathRequestEntity));


        // 设置签名哈希
        String signSrc = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        baseRequestEntity.setSign(Signer.sign(signSrc));

        ViseApi viseApi = new ViseApi.Builder(context)
                .build();


        Map<String, String> mapParams = null;
        try {
            mapParams = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable<BaseResponseEntity> observable = viseApi.post("ph/bu/order_confirm.do", mapParams, BaseResponseEntity.class);

        subscribe(observable, subscriber);
    }
}
