/*
 * Submits a real-name check. Account number, name and ID card number are put into JSON as the data
 * of the caller's BaseRequestEntity, signed with the salted scheme, and posted as a string map to
 * ph/cm/identify.do. The response goes to the observer through BaseModel.subscribe.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;
import cn.wwah.common.RequestParams;
import cn.wwah.common.net.api.ViseApi;
import cn.wwah.common.crypto.Signer;

import com.google.gson.Gson;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.verifyname.VerifyNameRequestEntity;

import rx.Observable;
import rx.Observer;

import java.util.Map;

public class VerifyNameModel extends BaseModel {
    public VerifyNameModel(Context context) {
        super(context);
    }

    /**
     * baseEntity is modified in place: its data and sign are overwritten, so reusing one entity
     * across calls keeps only the last payload.
     */
    public void verifyName(String accountNo, String name, String idCard, BaseRequestEntity baseEntity, Observer<BaseResponseEntity> subscriber) {
        ViseApi api = new ViseApi.Builder(context).build();
        Map<String, String> params = null;

        VerifyNameRequestEntity nameEntity = new VerifyNameRequestEntity();
        nameEntity.setAccount_no(accountNo);
        nameEntity.setIdentification(idCard);
        nameEntity.setName(name);

        Gson gson = new Gson();
        String dataStr = gson.toJson(nameEntity);
        baseEntity.setData(dataStr);
        // The sign covers version, data and app type plus RegisterModel.SIGN_SALT, so it must be
        // computed after setData.
        String sourceString = baseEntity.getVersion() + baseEntity.getData() + baseEntity.getApp_type() + RegisterModel.SIGN_SALT;
        String signed = Signer.sign(sourceString);
        baseEntity.setSign(signed);

        try {
            params = RequestParams.toMap(baseEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This request goes through api.post rather than apiPost; params is null if the toMap call
        // above threw.
        Observable<BaseResponseEntity> observable = api.post("ph/cm/identify.do", params, BaseResponseEntity.class);
        subscribe(observable, subscriber);
    }
}
