/*
 * Shows and edits the signed-in user's profile: avatar, nickname, name, verification status and
 * account number, all read from UserPrefs. A nickname edit goes through a dialog, and an avatar
 * change goes through a permission request, an image picker and onActivityResult. Both changes are
 * sent through ModifyInfoPresenter, and the activity implements ModifyInfoIView to receive the
 * outcomes in onModifyComplete and showModifyResult. The nickname field carries the typed value
 * from the dialog to onModifyComplete. A locally saved avatar path in UserPrefs takes precedence
 * over the network URL whenever the screen resumes. Logout stops the location and BLE services,
 * removes stored account, order and bike keys, and opens the map.
 */
package com.zaltetia.bike.activity.personal;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;
import cn.wwah.common.PrefsHelper;
import cn.wwah.common.image.DisplayOptions;
import cn.wwah.common.image.ImageLoader;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.map.MapActivity;
import com.zaltetia.bike.activity.personal.popup.AvatarPickerPopup;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.userentity.ModifyInfoRequestEntity;
import com.zaltetia.bike.iview.ModifyInfoIView;
import com.zaltetia.bike.presenter.ModifyInfoPresenter;
import com.zaltetia.bike.service.BLEService;
import com.zaltetia.bike.service.MyLocationService;
import com.zaltetia.bike.util.BitmapUtil;
import com.zaltetia.bike.util.BikePrefs;
import com.zaltetia.bike.util.UserPrefs;

import rx.functions.Action1;
import de.hdodenhof.circleimageview.CircleImageView;
import me.nereo.multi_image_selector.MultiImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonInforActivity extends BaseActivity implements ModifyInfoIView{

    /**
     * Created in onCreate, then used by changeHeadClick to request camera and storage access
     * before the picker opens.
     */
    private RxPermissions permissions;

    @Bind(R.id.img_head)
    CircleImageView imgHead;
    @Bind(R.id.user_nickname_txt)
    TextView userNicknameTxt;

    private Uri cropUri;


    @Bind(R.id.user_name_txt)
    TextView mUserName;
    @Bind(R.id.user_author_txt)
    TextView mAuthorStatus;
    @Bind(R.id.bind_phone_txt)
    TextView mPhoneNum;
    /**
     * Created in onCreate, so it exists before any click handler can send a change.
     */
    private ModifyInfoPresenter presenter;
    /**
     * Local file path returned by BitmapUtil.saveBitmap for the last picked image; when it is
     * null, no upload is sent.
     */
    private String avatarUrl;

    /**
     * Trimmed text from the nickname dialog, read again in onModifyComplete to store it as the
     * alias.
     */
    private String nickname;
    /**
     * Replaced each time changeNickName builds a new dialog; the OK handler reads it.
     */
    private EditText nicknameEdit;

    @Bind(R.id.rl_head)
    RelativeLayout rlHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadUserInfo, which writes into the bound views.
        ButterKnife.bind(this);
        permissions = new RxPermissions(this);
        presenter = new ModifyInfoPresenter(this, this);
        loadUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and on every return to this screen, for example from the picker. A
        // saved local file wins over the network URL; if neither is set, the image loaded in
        // loadUserInfo stays.
        if (!TextUtils.isEmpty(UserPrefs.getLocalHeadUrl(PersonInforActivity.this))) {
            Bitmap bitmap = BitmapUtil.decodeFile(UserPrefs.getLocalHeadUrl(PersonInforActivity.this));
            imgHead.setImageBitmap(bitmap);
        } else if (!TextUtils.isEmpty(UserPrefs.getNetHeadUrl(PersonInforActivity.this))) {
            ImageLoader.getInstance().load(imgHead, UserPrefs.getNetHeadUrl(PersonInforActivity.this), new DisplayOptions.Placeholder(0, R.mipmap.personal_center_head_portrait));
        }
    }

    /**
     * loading user info
     */
    private void loadUserInfo() {
        // Loads the network avatar with the default portrait as placeholder; onResume runs next
        // and replaces it when a local file path is stored.
        ImageLoader.getInstance().load(imgHead, UserPrefs.getNetHeadUrl(this), new DisplayOptions.Placeholder(0, R.mipmap.personal_center_head_portrait));
        userNicknameTxt.setText(UserPrefs.getAlias(this));
        mUserName.setText(UserPrefs.getName(this));
        mPhoneNum.setText(UserPrefs.getAccountNo(this));
        // A status of 1 shows 已认证 (verified); every other value shows 未认证 (unverified).
        if (UserPrefs.getStatus(this) == 1) {
            mAuthorStatus.setText("已认证");
        } else {
            mAuthorStatus.setText("未认证");
        }
    }

    @Override
    protected int getLayoutId() {
        // From KitKat on, makes the status bar translucent and draws a tinted view behind it in
        // the primary color. The window setup happens here, as a side effect of supplying the
        // layout id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_person_infor;
    }

    public void changePhotoClick(View view) {

    }

    /**
     * 修改昵称
     *
     * @param view
     */
    public void changeNickName(View view) {

        // Builds a custom dialog from layout_dialog_edittext and wires that layout's own OK and
        // cancel buttons; the builder's standard buttons are not used.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_dialog_edittext, null);
        builder.setView(layout);

        TextView title = (TextView) layout
                .findViewById(R.id.txt_title);
        nicknameEdit = (EditText) layout
                .findViewById(R.id.edt_number);
        final Button cancleBtn = (Button) layout
                .findViewById(R.id.btn_cancel);
        final Button okBtn = (Button) layout
                .findViewById(R.id.btn_sure);

        // Caps input at 20 characters, so longer pasted text is cut off.
        nicknameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        title.setText("修改用户昵称");
        nicknameEdit.setHint("请输入新的昵称");
        nicknameEdit.setInputType(InputType.TYPE_CLASS_TEXT);

        // The back key can still dismiss the dialog, but a tap outside it cannot.
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only spaces counts as empty; it is rejected with a toast
                // and the dialog stays open.
                nickname = nicknameEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(nickname)) {
                    // The label updates at once, before the server answers; the stored alias
                    // changes only in onModifyComplete.
                    userNicknameTxt.setText(nickname);
                    dialog.dismiss();
                    saveNickname();
                } else {
                    Toast.makeText(context, "昵称不能为空！", Toast.LENGTH_SHORT).show();
                }
            }

            // Sends one key-value pair with the key alias, the same key that logout removes from
            // prefs.
            private void saveNickname() {
                ModifyInfoRequestEntity.DetailInfo detail = new ModifyInfoRequestEntity.DetailInfo();
                detail.setKey("alias");
                detail.setValue(nickname);
                List<ModifyInfoRequestEntity.DetailInfo> details = new ArrayList<>();
                details.add(detail);
                presenter.modifyUserInfo(details);
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 点击返回
     *
     * @param view
     */
    public void backClick(View view) {
        finish();
    }

    public enum ChangeType {
        PHONE,
        CAMERA;
    }

    private ChangeType sourceType;

    private AvatarPickerPopup avatarPopup;

    /**
     * All three permissions are requested together, and the callback gets one combined result that
     * is true only if every one was granted, so a single denial blocks the picker.
     */
    public void changeHeadClick(View view) {
        permissions
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            openImagePicker();
                        } else {
                            Toast.makeText(PersonInforActivity.this, "您没有请求权限！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_CHOOSE_PHOTO = 2;
    public static final int REQUEST_CROP_PHOTO = 3;
    /**
     * Request code passed to the picker; onActivityResult acts on no other code.
     */
    public final static int REQUEST_PICK_IMAGE = 66;


    public void openImagePicker() {
        // Single-selection mode with a camera entry, so the result list carries one path.
        MultiImageSelector.create().showCamera(true).single().start(this, REQUEST_PICK_IMAGE);
    }

    private File cameraFile;
    private Uri cameraUri;
    private String selectedPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful pick that returned data; a cancel or any other request code
        // leaves everything unchanged.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // The picker returns the chosen paths under select_result, and only the first is used,
            // matching single mode.
            ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
            selectedPath = resultList.get(0);
            Bitmap originalBitmap = BitmapUtil.decodeFile(selectedPath);

            //rotate
            int degree = BitmapUtil.readDegree(selectedPath);
            // When readDegree reports a rotation such as 90, the bitmap is turned before saving,
            // so the stored copy and the upload share that orientation; 0 leaves the bitmap as
            // decoded.
            if (degree != 0)
                originalBitmap = BitmapUtil.rotateBitmap(originalBitmap, degree);

            avatarUrl = BitmapUtil.saveBitmap(originalBitmap); //storage the image into local storage

            // Storing the path lets onResume, here and in PersonnalActivity, show this image
            // instead of the network avatar.
            UserPrefs.setLocalHeadUrl(this, avatarUrl);
            // Only the on-screen copy is compressed; the saved file and the upload come from the
            // full-size rotated bitmap.
            Bitmap compressedBitmap = BitmapUtil.compressBitmap(originalBitmap);

            imgHead.setImageBitmap(compressedBitmap);

            // Uploads only when saving produced a path.
            if (avatarUrl != null) {
                presenter.modifyUserInfo(avatarUrl);
            }
        }
    }


    /**
     * 退出登录
     *
     * @param view
     */
    public void exitClick(View view) {
        // Nothing is cleared until the user confirms; the cancel button only closes the dialog.
        new AlertDialog.Builder(this, R.style.Dialog_MyAlertDialog)
                .setMessage("确认退出登录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The two services stop first. Then the stored account, profile, avatar,
                        // order, bike and connection keys are removed one by one, and the BLE
                        // active flag is set to false.
                        stopService(new Intent(PersonInforActivity.this, MyLocationService.class));
                        stopService(new Intent(PersonInforActivity.this, BLEService.class));
                        PrefsHelper.get(PersonInforActivity.this).remove("account_no");
                        PrefsHelper.get(PersonInforActivity.this).remove("account_id");
                        PrefsHelper.get(PersonInforActivity.this).remove("name");
                        PrefsHelper.get(PersonInforActivity.this).remove("alias");
                        PrefsHelper.get(PersonInforActivity.this).remove("identification");
                        PrefsHelper.get(PersonInforActivity.this).remove("netHead_url");
                        PrefsHelper.get(PersonInforActivity.this).remove("status");
                        PrefsHelper.get(PersonInforActivity.this).remove("balance");
                        PrefsHelper.get(PersonInforActivity.this).remove("localHead_url");
                        PrefsHelper.get(PersonInforActivity.this).remove("Adfile_url");
                        PrefsHelper.get(PersonInforActivity.this).remove("score");
                        PrefsHelper.get(PersonInforActivity.this).remove("charge");

                        PrefsHelper.get(PersonInforActivity.this).remove("order_current_no");
                        PrefsHelper.get(PersonInforActivity.this).remove("order_create_time");
                        PrefsHelper.get(PersonInforActivity.this).remove("current_bike_sn");
                        PrefsHelper.get(PersonInforActivity.this).remove("current_order_status");
                        PrefsHelper.get(PersonInforActivity.this).remove("mac");
                        PrefsHelper.get(PersonInforActivity.this).remove("key");
                        PrefsHelper.get(PersonInforActivity.this).remove("pass");
                        PrefsHelper.get(PersonInforActivity.this).remove("ble_is_rebind");
                        BikePrefs.setBleActive(PersonInforActivity.this, false);

                        // Opens the map once the stored data has been removed.
                        Intent intent = new Intent(PersonInforActivity.this, MapActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * 点击修改手机号
     *
     * @param view
     */
    public void changePhone(View view) {
        // Opens the screen that shows the current number and leads on to changing it.
        startActivity(new Intent(this, PhoneNoActivity.class));
    }

    @Override
    public void onModifyComplete() {
        Logger.i("Person info activity", "================================modify info success");
        UserPrefs.setAlias(this, nickname);
    }

    @Override
    public void showModifyResult(BaseResponseEntity entity) {
        String data = entity.getData();
        if ("0".equals(entity.getCode()) && !TextUtils.isEmpty(data)) {
            Logger.i("Person info activity", "================================modify avatar success. Url: " + data);
            UserPrefs.setNetHeadUrl(this, data);
        } else {
            Logger.d("Person info activity", "==================================modify avatar failed.");
        }
    }

}
