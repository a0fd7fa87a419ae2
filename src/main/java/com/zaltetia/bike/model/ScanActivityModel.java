/*
 * Looks up a bike after its code is scanned. The bike number and account number go into a request
 * entity, whose JSON becomes the data of the caller's BaseRequestEntity, which is then signed,
 * flattened and posted. The ScanActivityResponseEntity is delivered to the caller's observer
 * through BaseModel's subscribe.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;
import cn.wwah.common.RequestParams;
import cn.wwah.common.crypto.Signer;
import cn.wwah.common.net.api.ViseApi;

import com.google.gson.Gson;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.scan.ScanActivityRequestEntity;
import com.zaltetia.bike.entity.scan.ScanActivityResponseEntity;

import rx.Observable;
import rx.Observer;

import java.util.Map;

public class ScanActivityModel extends BaseModel {

    public ScanActivityModel(Context context) {
        super(context);
    }

    /**
     * 扫码后获取车辆信息
     *
     * @param bikeSn            扫描到的车辆编号
     */
    public void getBikeInfo(String bikeSn, String accountNo, BaseRequestEntity baseRequestEntity, Observer<ScanActivityResponseEntity> subscriber) {
        ViseApi viseApi = new ViseApi.Builder(context)
                .build();

        ScanActivityRequestEntity userRegisterRequestEntity = new ScanActivityRequestEntity();
        userRegisterRequestEntity.setBike_sn(bikeSn);
        userRegisterRequestEntity.setAccount_no(accountNo);
        Gson gson = new Gson();
        // Data is set before the sign, because the sign covers the serialised bike and account
        // numbers.
        baseRequestEntity.setData(gson.toJson(userRegisterRequestEntity));

        // 设置签名哈希
        String signSrc = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        baseRequestEntity.setSign(Signer.sign(signSrc));

        Map<String, String> mapParams = null;
        try {
            mapParams = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable<ScanActivityResponseEntity> loginObservable = viseApi
                .apiPost("ph/bu/get_bikeinfo.do", mapParams, ScanActivityResponseEntity.class);

        subscribe(loginObservable, subscriber);
    }
}
