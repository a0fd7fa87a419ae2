/*
 * Lets the user move the account to a new phone number in two steps. sendSms validates the ID card
 * and phone, starts an AuthCodeTimer on the send button and asks ChangePhonePresernter for a code.
 * changePhotoClick then sends the phone, ID card and code to the presenter. Results arrive through
 * the ChangePhoneIView callbacks sendAuthCode and showChangePhoneResult, which show a toast. On
 * success the new number is saved to UserPrefs, and after one second MapActivity opens.
 * InputWatcher keeps the submit button enabled only while all three fields are non-empty.
 */
package com.zaltetia.bike.activity.personal;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Validator;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.login.AuthCodeTimer;
import com.zaltetia.bike.activity.map.MapActivity;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.iview.ChangePhoneIView;
import com.zaltetia.bike.presenter.ChangePhonePresernter;
import com.zaltetia.bike.util.UserPrefs;

public class ChangePhoneActivity extends BaseActivity implements ChangePhoneIView {
    @Bind(R.id.edt_id_card)
    EditText edtIdCard;
    @Bind(R.id.edt_phone_nmb)
    EditText edtPhoneNmb;
    @Bind(R.id.edt_security_code)
    EditText edtSecurityCode;
    @Bind(R.id.btn_send_sms)
    Button btnSendSms;
    @Bind(R.id.change_phone)
    Button sendPhoneSecurity;

    private ChangePhonePresernter presenter;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // These limits of 20, 11 and 6 characters only cap typing; format checks happen in
        // sendSms.
        edtIdCard.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        edtPhoneNmb.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        edtSecurityCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        presenter = new ChangePhonePresernter(this,this);
        // All three fields get their own watcher running the same check, so an edit to any of them
        // re-evaluates the submit button.
        edtIdCard.addTextChangedListener(new InputWatcher());
        edtPhoneNmb.addTextChangedListener(new InputWatcher());
        edtSecurityCode.addTextChangedListener(new InputWatcher());
    }

    /**
     * 加载 布局文件
     *
     * @return 布局文件
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(params);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_change_phone;
    }

    public void  backClick(View view){
        finish();
    }

    @Override
    public void showChangePhoneResult(BaseResponseEntity result) {
        if(result != null ){
            // Code "0" means success. Any other code, or a null result, shows the failure toast.
            if("0".equals(result.getCode())){
                Toast.makeText(mContext,"手机号修改成功！",Toast.LENGTH_SHORT).show();

                // phoneNumber was captured in changePhotoClick when the user submitted, so later
                // edits to the field do not change what is saved.
                UserPrefs.setAccountNo(this, phoneNumber);

                // The one-second delay keeps the success toast visible before the screen changes.
                // CLEAR_TOP removes activities above an existing MapActivity in the task.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 跳地图界面
                        Intent intent = new Intent(ChangePhoneActivity.this,MapActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                },1000);

            } else{
                Toast.makeText(mContext,"手机号修改失败！请重试！",Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext,"手机号修改失败！请重试！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void sendAuthCode(BaseResponseEntity result) {
        if(result != null ){
            if("0".equals(result.getCode())){
                Toast.makeText(mContext,"验证码发送成功！",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(mContext,"验证码发送失败！",Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext,"验证码发送失败！",Toast.LENGTH_SHORT).show();
        }
    }

    public void changePhotoClick(View view){
        String idCard = edtIdCard.getText().toString().trim();
        phoneNumber = edtPhoneNmb.getText().toString().trim();
        String authCode = edtSecurityCode.getText().toString().trim();
        // Only the code gets a message here. If the ID card or phone is empty, the method returns
        // below without a request, and the format checks from sendSms are not repeated.
        if(TextUtils.isEmpty(authCode)) {
            Toast.makeText(mContext,"请输入正确的验证码！",Toast.LENGTH_SHORT).show();
            return;
        }

        if(!TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(authCode)){
            // 请求接口
            presenter.changePhoneNumber(phoneNumber,idCard,authCode);
        }
    }

    public void sendSms(View view){
        // The timer gets btnSendSms with 60000 and 1000. It is built on every tap but started only
        // after both checks pass.
        AuthCodeTimer authCodeTimer = new AuthCodeTimer(btnSendSms, 60000, 1000);
        String idCard = edtIdCard.getText().toString().trim();
        String phone = edtPhoneNmb.getText().toString().trim();
        // The ID card is checked first, so a bad ID card stops the method before the phone is
        // examined.
        if(TextUtils.isEmpty(idCard) || !Validator.isIdCard(idCard)){
            Toast.makeText(mContext,"请输入正确的身份证号！",Toast.LENGTH_SHORT).show();
            return;
        }

        if(!TextUtils.isEmpty(phone) && Validator.isPhoneNumber(phone)){ // 发送验证码
            authCodeTimer.start();
            // The code field is made focusable so that requestFocus can move the cursor into it.
            edtSecurityCode.setFocusable(true);
            edtSecurityCode.setFocusableInTouchMode(true);
            edtSecurityCode.requestFocus();
            presenter.sendAuthCode(phone);
        }else{
            Toast.makeText(mContext,"请输入正确的手机号！",Toast.LENGTH_SHORT).show();
        }

    }

    public class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 三项输入都不为空时才可提交
            if(!"".equals(edtPhoneNmb.getText().toString().trim()) && !"".equals(edtSecurityCode.getText().toString().trim()) && !"".equals(edtIdCard.getText().toString().trim())){
                sendPhoneSecurity.setBackgroundResource(R.drawable.btn_normal_red_selecter);
                sendPhoneSecurity.setEnabled(true);
            } else{
                // Any field that is blank after trim, including whitespace only, greys out the
                // submit button and disables it.
                sendPhoneSecurity.setBackgroundResource(R.drawable.btn_normal_gray_shape);
                sendPhoneSecurity.setEnabled(false);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy sets the five bound view fields to null.
        ButterKnife.unbind(this);
    }
}
