/*
 * Sends profile changes for the stored account: either a new avatar image as a multipart upload,
 * or a list of detail entries as a signed form post. Both methods wrap their payload JSON in a
 * BaseRequestEntity and sign version + data + app type + the salt from RegisterModel. They then
 * pass the request Observable, with the caller's observer, to BaseModel's subscribe, using the
 * ViseApi client built in the constructor.
 */
package com.zaltetia.bike.model;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;
import cn.wwah.common.RequestParams;
import cn.wwah.common.crypto.Signer;
import cn.wwah.common.net.api.ViseApi;

import com.google.gson.Gson;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.userentity.AvatarRequestEntity;
import com.zaltetia.bike.entity.userentity.ModifyInfoRequestEntity;
import com.zaltetia.bike.util.UserPrefs;

import rx.Observable;
import rx.Observer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyInfoModel extends BaseModel {

    private ViseApi viseApi;

    public ModifyInfoModel(Context context) {
        super(context);
        viseApi = new ViseApi.Builder(context)
                .build();
    }

    public void uploadAvatar(String avatarUrl, Observer<BaseResponseEntity> subscriber) {
        AvatarRequestEntity avatarRequestEntity = new AvatarRequestEntity();
        avatarRequestEntity.setAccount_no(UserPrefs.getAccountNo(context));


        // 表单参数
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        Gson gson = new Gson();
        baseRequestEntity.setData(gson.toJson(avatarRequestEntity));

        // 设置签名哈希
        String signSrc = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        baseRequestEntity.setSign(Signer.sign(signSrc));

        // Starts as an empty map so that, if multipart conversion throws, the image part can still
        // be added and the upload still goes out without the form fields.
        Map mapParams = new HashMap<>();

        try {
            mapParams = RequestParams.toMultipartMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(avatarUrl);
        // A missing file adds no image part; the request is still sent with only the signed
        // fields.
        if (file.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            // The key splices a filename clause after the field name, e.g. for /sdcard/a.jpg it
            // becomes image"; filename="a.jpg, so the part is named image and carries the file's
            // name.
            mapParams.put("image" + "\"; filename=\"" + file.getName(), requestBody);
        }


        Observable<BaseResponseEntity> observable = viseApi
                .uploadFlies("ph/cm/modify_head.do", mapParams, BaseResponseEntity.class);

        subscribe(observable, subscriber);
    }


    public void modifyUserInfo(List<ModifyInfoRequestEntity.DetailInfo> list, Observer<BaseResponseEntity> subscriber) {
        ModifyInfoRequestEntity modifyInfoRequestEntity = new ModifyInfoRequestEntity();
        modifyInfoRequestEntity.setAccount_no(UserPrefs.getAccountNo(context));
        // The given list is stored as it is as the content; an empty list is still sent.
        modifyInfoRequestEntity.setContent(list);


        // 表单参数
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        Gson gson = new Gson();
        baseRequestEntity.setData(gson.toJson(modifyInfoRequestEntity));

        // 设置签名哈希
        String signSrc = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        baseRequestEntity.setSign(Signer.sign(signSrc));


        Map<String, String> mapParams = null;

        try {
            mapParams = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable<BaseResponseEntity> observable = viseApi
                .post("ph/cm/modify_userinfo.do", mapParams, BaseResponseEntity.class);

        subscribe(observable, subscriber);
    }
}
