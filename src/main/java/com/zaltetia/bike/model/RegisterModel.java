/*
 * Requests a login SMS code, then logs in with that code, and defines the salt that every model in
 * this package appends when signing. Each method builds its own ViseApi and writes the request
 * JSON into the caller's BaseRequestEntity. It then signs version + data + app type + salt with
 * Signer, flattens the entity to a map, and passes the Observable to BaseModel's subscribe.
 * sendAuthCode comes first, because login sends the SMS code the user received.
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
import com.zaltetia.bike.entity.userentity.UserAuthCodeRequestEntity;
import com.zaltetia.bike.entity.userentity.UserRegisterRequestEntity;
import com.zaltetia.bike.entity.userentity.UserRegisterResponseEntity;

import rx.Observable;
import rx.Observer;

import java.util.Map;

public class RegisterModel extends BaseModel {

    /**
     * Last part of the signature source in every model here, so changing it changes the sign of
     * every request at once.
     */
    public static final String SIGN_SALT = "012345678901234567890123";

    public RegisterModel(Context context) {
        super(context);
    }

    /**
     * 发送验证码
     */
    public void sendAuthCode(String accountNo, BaseRequestEntity baseRequestEntity, Observer<BaseResponseEntity> subscriber) {
        ViseApi viseApi = new ViseApi.Builder(context)
                .build();
        UserRegisterRequestEntity registerRequestEntity = new UserRegisterRequestEntity();
        // Only the account number goes into the code request.
        registerRequestEntity.setAccountNo(accountNo);

        Gson gson = new Gson();
        baseRequestEntity.setData(gson.toJson(registerRequestEntity));

        // 设置签名哈希
        String signSrc = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + SIGN_SALT;
        baseRequestEntity.setSign(Signer.sign(signSrc));

        Map<String, String> mapParams = null;
        try {
            mapParams = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable<BaseResponseEntity> registerObservable = viseApi
                .post("ph/cm/getsms_code.do", mapParams, BaseResponseEntity.class);

        subscribe(registerObservable, subscriber);
    }

    /**
     * 发送注册请求
     */
    public void login(String accountNo, String smsCode, BaseRequestEntity baseRequestEntity, Observer<UserRegisterResponseEntity> subscriber) {
        ViseApi viseApi = new ViseApi.Builder(context)
                .build();
        UserAuthCodeRequestEntity userRegisterRequestEntity = new UserAuthCodeRequestEntity();
        userRegisterRequestEntity.setAccountNo(accountNo);
        userRegisterRequestEntity.setSmsCode(smsCode);

        Gson gson = new Gson();
        // Data is set before signing because the signature covers it; e.g. with version v, data d
        // and app type t, the signed source is v + d + t + salt, in that order.
        baseRequestEntity.setData(gson.toJson(userRegisterRequestEntity));

        // 设置签名哈希
        String signSrc = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + SIGN_SALT;
        baseRequestEntity.setSign(Signer.sign(signSrc));

        Map<String, String> mapParams = null;
        try {
            mapParams = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses apiPost and UserRegisterResponseEntity, unlike sendAuthCode, which uses post with
        // the base response.
        Observable<UserRegisterResponseEntity> loginObservable = viseApi
                .apiPost("ph/cm/login.do", mapParams, UserRegisterResponseEntity.class);

        subscribe(loginObservable, subscriber);
    }



}
