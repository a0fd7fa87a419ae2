/*
 * Loads the recorded path of one order. The order number is wrapped as JSON in a new
 * BaseRequestEntity, signed with version + data + app type + the salt from RegisterModel, and
 * posted with apiPost. The full RidingPathResponseEntity goes to the caller's observer through
 * BaseModel's subscribe.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;
import cn.wwah.common.RequestParams;
import cn.wwah.common.crypto.Signer;
import cn.wwah.common.net.api.ViseApi;

import com.google.gson.Gson;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.RidingPathRequestEntity;
import com.zaltetia.bike.entity.RidingPathResponseEntity;

import rx.Observable;
import rx.Observer;

import java.util.Map;

public class RidingPathModel extends BaseModel {

    public RidingPathModel(Context context) {
        super(context);
    }

    public void loadRidingPath(String orderNo, Observer<RidingPathResponseEntity> subscriber) {
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        RidingPathRequestEntity ridingPathRequestEntity = new RidingPathRequestEntity();
        // Only the order number is sent, the same payload shape as confirmOrder in
        // RewardResultModel.
        ridingPathRequestEntity.setOrder_no(orderNo);

        Gson gson = new Gson();
        baseRequestEntity.setData(gson.toJson(ridingPathRequestEntity));


        // 设置签名哈希
        String signSrc = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        baseRequestEntity.setSign(Signer.sign(signSrc));

        ViseApi viseApi = new ViseApi.Builder(context)
                .build();


        // The sign is set before conversion so it appears in the map; a conversion failure prints
        // the trace and leaves mapParams null.
        Map<String, String> mapParams = null;
        try {
            mapParams = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Observable<RidingPathResponseEntity> observable = viseApi.apiPost("ph/bu/getTripDetail.do", mapParams, RidingPathResponseEntity.class);

        subscribe(observable, subscriber);
    }
}
