/*
 * Sends two signed requests about a bike: uploadBikeState posts a state payload to
 * ph/bu/upload_bikestate.do, and getBikeInfo posts an info query to ph/bu/get_bikeinfo.do. Both
 * build the same envelope: the payload becomes JSON in a new BaseRequestEntity, signed over
 * version + data + app type + RegisterModel.SIGN_SALT. The envelope is converted to a string map
 * and posted with a fresh ViseApi, and the response reaches the observer through BaseModel's
 * subscribe helpers.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;
import cn.wwah.common.RequestParams;
import cn.wwah.common.net.api.ViseApi;
import cn.wwah.common.crypto.Signer;

import com.google.gson.Gson;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.bike.BikeInfoRequestEntity;
import com.zaltetia.bike.entity.bike.BikeInfoResponseEntity;
import com.zaltetia.bike.entity.riding.UnlockRequestEntity;
import com.zaltetia.bike.entity.riding.UnlockResponseEntity;

import rx.Observable;
import rx.Observer;

import java.util.Map;

public class UnlockModel extends BaseModel {
    public UnlockModel(Context context) {
        super(context);
    }

    /**
     * lock only picks the delivery helper; it is not written into the request, which carries just
     * the unlock entity's JSON.
     */
    public void uploadBikeState(boolean lock, UnlockRequestEntity unlock, Observer<UnlockResponseEntity> subscriber) {
        BaseRequestEntity baseEntity = new BaseRequestEntity();

        Gson gson = new Gson();
        String data = gson.toJson(unlock);
        baseEntity.setData(data);
        // Signing must come after setData because the signed string contains the data JSON.
        String sourceString = baseEntity.getVersion() + baseEntity.getData() + baseEntity.getApp_type() + RegisterModel.SIGN_SALT;
        String signed = Signer.sign(sourceString);
        baseEntity.setSign(signed);

        // If toMap fails, the stack trace is printed, params stays null, and the request is still
        // sent with it.
        Map<String, String> params = null;
        try {
            params = RequestParams.toMap(baseEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViseApi api = new ViseApi.Builder(context).build();
        Observable<UnlockResponseEntity> observable = api.apiPost("ph/bu/upload_bikestate.do", params, UnlockResponseEntity.class);
        // lock true goes through subscribe and lock false through subscribeSilently; both observe
        // the same posted request.
        if (lock) {
            subscribe(observable, subscriber);
        } else {
            subscribeSilently(observable, subscriber);
        }
    }

    /**
     * Uses the same envelope and signing steps as uploadBikeState, but the result is always
     * delivered through subscribe.
     */
    public void getBikeInfo(BikeInfoRequestEntity ent, Observer<BikeInfoResponseEntity> subcriber) {
        BaseRequestEntity baseEntity = new BaseRequestEntity();

        Gson gson = new Gson();
        String data = gson.toJson(ent);
        baseEntity.setData(data);
        String sourceString = baseEntity.getVersion() + baseEntity.getData() + baseEntity.getApp_type() + RegisterModel.SIGN_SALT;
        String signed = Signer.sign(sourceString);
        baseEntity.setSign(signed);

        Map<String, String> params = null;
        try {
            params = RequestParams.toMap(baseEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViseApi api = new ViseApi.Builder(context).build();
        Observable<BikeInfoResponseEntity> observable = api.apiPost("ph/bu/get_bikeinfo.do", params, BikeInfoResponseEntity.class);
        subscribe(observable, subcriber);
    }
}
