/*
 * Submits feedback as a signed multipart upload: the text and account number become signed JSON
 * fields, and an optional photo is compressed into a fixed cache file and attached as an image
 * part. One ViseApi instance is built in the constructor and reused for every submission.
 */
package com.zaltetia.bike.model;

import okhttp3.RequestBody;
import okhttp3.MediaType;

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
import com.zaltetia.bike.entity.riding.ContactUsRequestEntity;
import com.zaltetia.bike.util.UserPrefs;

import rx.Observer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ContactUsModel extends BaseModel {
    private ViseApi viseApi;
    public ContactUsModel(Context context) {
        super(context);
        viseApi  = new ViseApi.Builder(context).build();
    }

    public void submitContactUs(String content,String path,Observer<BaseResponseEntity> callBack){
        ContactUsRequestEntity contactUsRequestEntity = new ContactUsRequestEntity();
        contactUsRequestEntity.setContent(content);
        contactUsRequestEntity.setAccount_no(UserPrefs.getAccountNo(context));

        //设置json
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setData( new Gson().toJson(contactUsRequestEntity));
        //设置sign
        String sStr = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        // Signed before the photo is added, so the sign covers only the JSON fields.
        baseRequestEntity.setSign(Signer.sign(sStr));

        // Starts as an empty map, so a failed conversion leaves no fields rather than null.
        Map<String ,Object> objectHashMap = new HashMap<>();
        try {
            objectHashMap = RequestParams.toMultipartMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The internal cache stands in when external storage is missing.
        String tempPath = (context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir()).getPath() + File.separator+"temp.jpg";
        // A null or empty path sends the text fields only.
        if(!TextUtils.isEmpty(path)) {
            // A copy left by an earlier feedback must not stand in for this one.
            new File(tempPath).delete();
            ImageUtils.compress(path,tempPath);
            File temp = new File(tempPath);
            // If compression wrote no file, no image part is added and the feedback goes without a
            // photo.
            if(temp.exists()) {
                RequestBody photo  = RequestBody.create(MediaType.parse("image/*"), temp);
                // The key closes the part name and appends the file name, so a header written as
                // name="key" comes out as name="image"; filename="temp.jpg".
                objectHashMap.put("image\"; filename=\""+temp.getName(),photo);
            }
        }
        subscribe(viseApi.uploadFlies("ph/cm/servicefeed.do",objectHashMap,BaseResponseEntity.class),callBack);

    }
}
