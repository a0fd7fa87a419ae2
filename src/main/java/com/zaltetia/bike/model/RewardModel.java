/*
 * Sends a reward request for an order. The given entity is serialised into a new
 * BaseRequestEntity, signed with version + data + app type + the salt from RegisterModel,
 * flattened to a map and posted, and the reply goes to the caller's observer through BaseModel's
 * subscribe.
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
import com.zaltetia.bike.entity.order.RewardRequestEntity;

import rx.Observable;
import rx.Observer;

import java.util.Map;

public class RewardModel extends BaseModel {

    public RewardModel(Context context) {
        super(context);
    }

    public void reward(RewardRequestEntity rewardRequestEntity, Observer<BaseResponseEntity> subscriber) {

        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        Gson gson = new Gson();
        baseRequestEntity.setData(gson.toJson(rewardRequestEntity));

        // 设置签名哈希
        String signSrc = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        // Signing must follow setData, since the data is part of the signed source.
        baseRequestEntity.setSign(Signer.sign(signSrc));
        ViseApi viseApi = new ViseApi.Builder(context).build();


        Map<String, String> mapParams = null;
        try {
            mapParams = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A toMap failure is only printed, so mapParams may be null here.
        Observable<BaseResponseEntity> observable = viseApi.post("ph/bu/reward.do", mapParams, BaseResponseEntity.class);

        subscribe(observable, subscriber);
    }
}
