/*
 * Submits a trouble report as a multipart upload: the signed report JSON as form fields and, when
 * a photo path is given, a compressed copy of that photo. The client is built once in the
 * constructor, and the request Observable goes to BaseModel's subscribe with the caller's
 * observer.
 */
package com.zaltetia.bike.model;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.content.Context;
import android.text.TextUtils;

import cn.wwah.basekit.base.model.BaseModel;
import cn.wwah.common.RequestParams;
import cn.wwah.common.crypto.Signer;
import cn.wwah.common.image.ImageUtils;
import cn.wwah.common.net.api.ViseApi;

import com.google.gson.Gson;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.bike.ReportTroubleRequestEntity;

import rx.Observable;
import rx.Observer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ReportTroubleModel extends BaseModel {

    private ViseApi viseApi;

    public ReportTroubleModel(Context context) {
        super(context);
        viseApi = new ViseApi.Builder(context)
                .build();
    }

    public void submitReport(ReportTroubleRequestEntity requestEntity, String path, Observer<BaseResponseEntity> subscriber) {
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();


        Gson gson = new Gson();
        baseRequestEntity.setData(gson.toJson(requestEntity));

        // 设置签名哈希
        String signSrc = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        baseRequestEntity.setSign(Signer.sign(signSrc));

        // Starts as an empty map so that a failed multipart conversion still leaves a map the
        // image can be added to.
        Map mapParams = new HashMap<>();

        try {
            mapParams = RequestParams.toMultipartMap(baseRequestEntity);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null or empty path skips the photo, and the report goes out without an image part.
        if (!TextUtils.isEmpty(path)) {
            // The compressed copy always goes to the same temp.jpg in the external cache (the
            // internal one when external storage is missing). The previous copy is removed first.
            String tempPath = (context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir()).getPath() + File.separator + "temp.jpg";
            new File(tempPath).delete();
            ImageUtils.compress(path, tempPath);
            File file = new File(tempPath);

            // If compression wrote no file, no image part is added and the report is still sent.
            if (file.exists()) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

                mapParams.put("image" + "\"; filename=\"" + file.getName(), requestBody);
            }
        }


        Observable<BaseResponseEntity> observable = viseApi
                .uploadFlies("ph/cm/feed_repair.do", mapParams, BaseResponseEntity.class);

        subscribe(observable, subscriber);
    }
}
