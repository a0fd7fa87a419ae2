/*
 * Sends two signed form posts for changing the account phone number: one asks the server to send
 * an SMS code, the other submits the number, identification and code. Both serialize a small
 * entity to JSON, store it in the caller's request entity, sign it and flatten it to a string map
 * before posting; the response arrives through the given observer.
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
import com.zaltetia.bike.entity.personcentre.ChangerNumberEntity;
import com.zaltetia.bike.entity.userentity.UserRegisterRequestEntity;

import rx.Observer;

import java.util.Map;

public class ChangePhoneModel extends BaseModel {

    public ChangePhoneModel(Context context) {
        super(context);
    }

    /**
     * Overwrites the data and sign of the caller's baseRequestEntity, so that object reflects this
     * call afterwards.
     */
    public void sendAuthCode(String accountNo, BaseRequestEntity baseRequestEntity, Observer<BaseResponseEntity> callBack) {
        ViseApi viseApi = new ViseApi.Builder(context).build();

        UserRegisterRequestEntity bean = new UserRegisterRequestEntity();
        bean.setAccountNo(accountNo);

        //设置json
        baseRequestEntity.setData(new Gson().toJson(bean));
        //设置sign
        String sStr = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        // The sign covers version, data, app type and the shared salt in that order, so data must
        // be set before this line; changing any of those fields afterwards invalidates it.
        baseRequestEntity.setSign(Signer.sign(sStr));
        Map<String, String> map = null;
        // If conversion throws, the trace is printed and the post goes ahead with a null map.
        try {
            map = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        subscribe(viseApi.post("ph/cm/getsms_code.do", map, BaseResponseEntity.class), callBack);

    }

    public void changePhone(String phone, String idCard, String authCode, BaseRequestEntity baseRequestEntity, Observer<BaseResponseEntity> callBack) {
        ViseApi viseApi = new ViseApi.Builder(context).build();

        ChangerNumberEntity bean=new ChangerNumberEntity();
        bean.setAccount_no(phone);
        bean.setIdentification(idCard);
        bean.setSms_code(authCode);

        //设置json
        baseRequestEntity.setData(new Gson().toJson(bean));
        //设置sign
        String sStr = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        baseRequestEntity.setSign(Signer.sign(sStr));
        Map<String, String> map = null;
        try {
            map = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        subscribe(viseApi.post("ph/cm/change_phone.do", map, BaseResponseEntity.class), callBack);

    }

}
