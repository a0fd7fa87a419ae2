/*
 * Lets the user send a written report with an optional single picture. Typing enables the send
 * button only while the text is not blank. The add-picture button asks for camera and storage
 * permissions, then opens a one-image picker, and the chosen path is kept in imagePath.
 * commitClick hands the text and that path to ContactUsPresenter, which was given this activity as
 * its view. A non-null result shows a toast, opens MapActivity and closes this screen.
 */
package com.zaltetia.bike.activity.personal;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.map.MapActivity;
import com.zaltetia.bike.util.BikePrefs;
import com.zaltetia.bike.util.BitmapUtil;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.iview.ContactUsIView;
import com.zaltetia.bike.presenter.ContactUsPresenter;
import com.zaltetia.bike.widget.LoadingDialog;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;
import rx.functions.Action1;

public class ContactUsActivity extends BaseActivity implements TextWatcher, ContactUsIView{

    /**
     * Request code for the image picker; onActivityResult handles only results that carry this
     * code.
     */
    public static final int IMAGE_REQUEST_CODE = 0x42;
    @Bind(R.id.img_send)
    ImageView imgSend;
    @Bind(R.id.img_add)
    ImageView imgAdd;
    @Bind(R.id.edt_supplement)
    EditText edtSupplement;
    @Bind(R.id.btn_contact)
    Button btnContact;
    @Bind(R.id.txt_bike_number)
    TextView txtBikeNumber;

    private RxPermissions rxPermissions;
    private ContactUsPresenter presenter;
    /**
     * Path of the most recently picked picture, or null if none was picked. It is sent as is with
     * the report, so a later pick replaces an earlier one.
     */
    private String imagePath;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Caps the report at 200 characters; the filter cuts longer pasted text.
        edtSupplement.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        edtSupplement.addTextChangedListener(this);
        rxPermissions = new RxPermissions(this);
        presenter = new ContactUsPresenter(this, this);
        // Shows the saved bike serial only when one is stored; otherwise the layout's own text
        // stays.
        if(!TextUtils.isEmpty(BikePrefs.getBikeSn(this))){
            txtBikeNumber.setText(BikePrefs.getBikeSn(this));
        }
    }

    @Override
    protected int getLayoutId() {
        // On KITKAT and later the status bar is made translucent and SystemBarTintManager paints
        // colorPrimary behind it. On older versions only the layout id is returned.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();

            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

            window.setAttributes(attributes);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_contact_us;
    }

    public void commitClick(View view) {
        String content = edtSupplement.getText().toString();
        // Empty text only shows a toast. Otherwise the loading dialog is shown before the
        // presenter call, and imagePath is passed even when it is null.
        if(TextUtils.isEmpty(content)){
            Toast.makeText(this, "请描述详细情况！", Toast.LENGTH_SHORT).show();
        }else{
            showLoading();
            presenter.submitContact(content, imagePath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    public void addImgeClick(View view) {
        // All three permissions are requested together. RxPermissions emits a single true only
        // when every one is granted, so denying any of them shows the toast.
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // I can control the camera now
                            openImagePicker();
                        } else {
                            // Oups permission denied
                            Toast.makeText(ContactUsActivity.this, "您没有请求权限！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void openImagePicker() {
        // single() limits the picker to one image, and showCamera(true) also offers taking a new
        // photo. The result returns to onActivityResult under IMAGE_REQUEST_CODE.
        MultiImageSelector.create(this)
                .showCamera(true)             // 是否显示照相机
                .single()
                .start(this, IMAGE_REQUEST_CODE);    // 发起选图操作
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null){
            // The picker returns paths in the select_result list, and with single() only the first
            // entry is read. That path becomes imagePath and is decoded for the preview.
            ArrayList<String> selectedPaths = data.getStringArrayListExtra("select_result");
            imagePath = selectedPaths.get(0);
            Bitmap bitmap = BitmapUtil.decodeFile(imagePath);
            imgSend.setImageBitmap(bitmap);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The trimmed text decides. Blank or whitespace-only text greys out and disables the send
        // button, and any other text makes it red and enabled; for example, three spaces keep it
        // disabled.
        if("".equals(edtSupplement.getText().toString().trim())){
            btnContact.setBackgroundResource(R.drawable.btn_normal_gray_shape);
            btnContact.setEnabled(false);
        }else{
            btnContact.setBackgroundResource(R.drawable.btn_normal_red_selecter);
            btnContact.setEnabled(true);
        }
    }

    public void backClick(View view) {
        finish();
    }

    @Override
    public void showError(Throwable e) {
        Logger.d("ContactUsActivity", "=======================Msg: " + e.getMessage());
    }

    @Override
    public void hideLoading() {
        // The null and isShowing checks make a call before showLoading, or a repeated call, do
        // nothing.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialog.create(this, 0);
        loadingDialog.show();
    }

    @Override
    public void showContactUsResult(BaseResponseEntity entity) {
        if(entity != null){
            Logger.log("ContactUsActivity", "==============================上传成功。");
            Toast.makeText(context, "上传成功！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, MapActivity.class));
            this.finish();
        }else{
            Toast.makeText(context, "上传失败！", Toast.LENGTH_SHORT).show();
        }
    }
}
