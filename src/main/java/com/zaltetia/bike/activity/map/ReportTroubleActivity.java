/*
 * Lets a rider report faults on a bike: the bike number, a set of fault checkboxes, free text and
 * an optional photo are gathered and handed to ReportTroublePresenter. onCreate binds the views,
 * fills the number from the saved bike serial, limits input lengths and collects ten checkboxes
 * into checkBoxes, the list that commitClick later walks to build a comma-separated fault type.
 * addImgeClick asks for camera and storage permissions before opening a single-image picker, and
 * onActivityResult keeps the chosen path in selectedImagePath and previews it. commitClick
 * validates the input, builds a ReportTroubleRequestEntity, shows the loading dialog and calls the
 * presenter, which answers through showReportResult or onError.
 */
package com.zaltetia.bike.activity.map;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;

import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.personal.photo.PhotoPickPopup;
import com.zaltetia.bike.activity.scan.ReportTroubleScanActivity;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.bike.ReportTroubleRequestEntity;
import com.zaltetia.bike.iview.ReportTroubleIView;
import com.zaltetia.bike.presenter.ReportTroublePresenter;
import com.zaltetia.bike.util.BikePrefs;
import com.zaltetia.bike.util.BitmapUtil;
import com.zaltetia.bike.util.UserPrefs;
import com.zaltetia.bike.widget.LoadingDialog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import rx.functions.Action1;

/**
 * 故障报修
 *
 */

public class ReportTroubleActivity extends BaseActivity implements ReportTroubleIView {
    @Bind(R.id.edt_number)
    EditText edtNumber;
    @Bind(R.id.unlock_fail)
    CheckBox unlockFail;
    @Bind(R.id.no_find_lock)
    CheckBox noFindLock;
    @Bind(R.id.bad_chain)
    CheckBox badChain;
    @Bind(R.id.others)
    CheckBox others;
    @Bind(R.id.edt_supplement)
    EditText edtSupplement;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    @Bind(R.id.img_send)
    ImageView imgSend;
    @Bind(R.id.img_add)
    ImageView imgAdd;
    @Bind(R.id.private_lock)
    CheckBox privateLock;
    @Bind(R.id.bad_bikenumber)
    CheckBox badBikenumber;
    @Bind(R.id.bad_pedal)
    CheckBox badPedal;
    @Bind(R.id.bad_stabilizer)
    CheckBox badStabilizer;
    @Bind(R.id.spite)
    CheckBox spite;
    @Bind(R.id.out_line_park)
    CheckBox outLinePark;
    @Bind(R.id.text_supplement)
    TextView textSupplement;
    @Bind(R.id.cb_null)
    CheckBox cbNull;

    /**
     * Holds the fault checkboxes in the order onCreate adds them, and that order fixes the order
     * of names in the submitted type string.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    private Uri imageUri;
    private File imageFile;
    private PermissionType permissionType;
    private RxPermissions rxPermissions;
    private PhotoPickPopup helper;
    private LoadingDialog loadingDialog;
    /**
     * Request code passed to the image picker and matched in onActivityResult to recognise the
     * picker's result.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 0x42;
    private ReportTroublePresenter presenter;
    /**
     * Stays null until onActivityResult stores a path. commitClick sends it as it is, so a report
     * without a photo passes null.
     */
    private String selectedImagePath;

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CheckBox checkBox = (CheckBox) buttonView;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The saved bike serial prefills the number field when it is present. onResume may then
        // replace it with a serial passed in the intent.
        if (!TextUtils.isEmpty(BikePrefs.getBikeSn(this))) {
            edtNumber.setText(BikePrefs.getBikeSn(this));
        }
        rxPermissions = new RxPermissions(this);
        presenter = new ReportTroublePresenter(this, this);
        // 车牌号长度限制
        InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(12)};
        // The length filter truncates the bike number at 12 characters, whether typed or pasted.
        edtNumber.setFilters(inputFilters);
        String bikeSn = BikePrefs.getBikeSn(this);
        if (!TextUtils.isEmpty(bikeSn)) {
            edtNumber.setText(bikeSn);
        }
        // Supplement text is capped at 200 characters in the same way.
        edtSupplement.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        // Keeps the soft keyboard from popping up when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        unlockFail.setOnCheckedChangeListener(checkedChangeListener);
        noFindLock.setOnCheckedChangeListener(checkedChangeListener);
        privateLock.setOnCheckedChangeListener(checkedChangeListener);
        badBikenumber.setOnCheckedChangeListener(checkedChangeListener);
        badPedal.setOnCheckedChangeListener(checkedChangeListener);
        badChain.setOnCheckedChangeListener(checkedChangeListener);
        badStabilizer.setOnCheckedChangeListener(checkedChangeListener);
        spite.setOnCheckedChangeListener(checkedChangeListener);
        outLinePark.setOnCheckedChangeListener(checkedChangeListener);
        others.setOnCheckedChangeListener(checkedChangeListener);

        // Only these ten boxes count toward the fault type. cbNull and textSupplement are bound
        // but never added, so commitClick ignores them.
        checkBoxes.add(unlockFail);
        checkBoxes.add(noFindLock);
        checkBoxes.add(privateLock);
        checkBoxes.add(badBikenumber);
        checkBoxes.add(badPedal);
        checkBoxes.add(badChain);
        checkBoxes.add(badStabilizer);
        checkBoxes.add(spite);
        checkBoxes.add(outLinePark);
        checkBoxes.add(others);
    }

    @Override
    protected int getLayoutId() {
        // From KitKat on, the status bar is made translucent and tinted with colorPrimary before
        // the layout id is returned. Older versions skip this and keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_report_trouble;
    }

    /**
     * Closes the screen without sending anything.
     */
    public void backClick(View view) {
        finish();
    }

    /**
     * 添加图片点击
     */
    public void addImgeClick(View view) {

        // The result arrives as a single Boolean that is true only when all three permissions are
        // granted. Refusing any one of them shows a toast instead of opening the picker.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                handlePermissionResult(granted);
            }

            public void handlePermissionResult(Boolean aBoolean) {
                if (aBoolean) {
                    openImagePicker();
                } else {
                    Toast.makeText(ReportTroubleActivity.this, "您没有请求权限！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 调用相册
     */
    public void openImagePicker() {
        // Opens the picker in single-selection mode with a camera entry, so at most one path comes
        // back under REQUEST_CODE_PICK_IMAGE.
        MultiImageSelector.create(this).showCamera(true).single().start(this, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and null data are all ignored, which leaves any
        // earlier selection in place.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> imagePaths = data.getStringArrayListExtra("select_result");
                // Because the picker runs in single mode, only the first path is taken. It
                // replaces any earlier choice and is the file commitClick will upload.
                selectedImagePath = imagePaths.get(0);
                // The file is decoded through BitmapUtil and shown in imgSend as a preview of the
                // chosen photo.
                Bitmap sendBitmap = BitmapUtil.decodeFile(selectedImagePath);
                imgSend.setImageBitmap(sendBitmap);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // This runs after onCreate, so a non-empty bike_sn extra in the starting intent wins over
        // the saved serial. An absent or empty extra leaves the field as it is.
        String sn = intent.getStringExtra("bike_sn");
        if (!TextUtils.isEmpty(sn)) {
            edtNumber.setText(sn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is torn down.
        ButterKnife.unbind(this);
    }

    /**
     * 提交点击
     */
    public void commitClick(View view) {
        // The number is trimmed, so input made only of spaces counts as empty and is refused with
        // a toast.
        String sn = edtNumber.getText().toString().trim();
        if (TextUtils.isEmpty(sn)) {
            Toast.makeText(this, "请输入车牌号！", Toast.LENGTH_SHORT).show();
        } else {
            // Supplement text is sent untrimmed and may be empty.
            String content = edtSupplement.getText().toString();
            StringBuilder typeBuilder = new StringBuilder();
            // Each checked box adds its label plus a comma. For example, with boxes labelled A and
            // B checked the builder holds "A,B,", and the trailing comma is cut below to give
            // "A,B".
            for (CheckBox check : checkBoxes) {
                if (check.isChecked()) {
                    String checkText = check.getText().toString();
                    typeBuilder.append(checkText).append(",");
                }
            }
            String type = typeBuilder.toString();
            // With no box checked, the method returns here without showing the dialog or calling
            // the presenter.
            if (TextUtils.isEmpty(type)) {
                Toast.makeText(ReportTroubleActivity.this, "请选择故障情况或者填写补充内容！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (type.endsWith(",")) {
                    type = type.substring(0, (type.length() - 1));
                }
            }
            ReportTroubleRequestEntity entity = new ReportTroubleRequestEntity();
            // The entity carries the account number from UserPrefs, along with the trimmed bike
            // number, the raw supplement and the joined type.
            entity.setAccount_no(UserPrefs.getAccountNo(this));
            entity.setBike_sn(sn);
            entity.setContent(content);
            entity.setType(type);

            // The loading dialog goes up before the request is made.
            showLoading();
            presenter.reportTrouble(entity, selectedImagePath);
        }
    }

    @Override
    public void showReportResult(BaseResponseEntity response) {
        // Only the string code "0" counts as success. On success the number field is cleared and
        // the screen finishes after a 200 ms delay posted on a new Handler.
        if ("0".equals(response.getCode())) {
            Toast.makeText(context, "故障报修上传成功！", Toast.LENGTH_SHORT).show();
            edtNumber.setText("");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        } else {
            // Any other code, including null, shows the failure toast and keeps what the user
            // entered.
            Toast.makeText(context, "故障上报失败，请重新确认！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 扫码
     */
    public void scanBikeSn(View view) {
        // Starts ReportTroubleScanActivity with startActivity rather than for a result, so
        // onActivityResult handles nothing from it.
        Intent intent = new Intent(this, ReportTroubleScanActivity.class);
        startActivity(intent);
    }

    public enum PermissionType {
        PHONE,
        CAMERA
    }

    @Override
    public void showLoading() {
        // Creates a fresh dialog on every call and stores it, replacing the reference to any
        // earlier one.
        loadingDialog = LoadingDialog.create(this, 0);
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        // The null check covers a call made before showLoading has ever run.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void onError(Throwable error) {
        // Logs the error message and shows the same failure toast as a non-zero response code.
        Logger.d("ReportTroubleActivity", "=======================error: " + error.getMessage());
        Toast.makeText(context, "故障上报失败，请重新确认！", Toast.LENGTH_SHORT).show();
    }
}
