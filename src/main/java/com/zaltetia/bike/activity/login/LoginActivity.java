/*
 * Signs a user in by phone number and SMS code through RegisterPresenter, which reports back
 * through the RegisterIView callbacks. Both text fields share one watcher that enables the submit
 * button only when both hold text; sendAuthCode requests a code and commitClick submits. After a
 * successful send, showRegisterStatus starts a 60-second countdown on the code button. On a
 * register result the account fields go to UserPrefs, and the user moves either to
 * VerifyNameActivity, when no identification is on record, or to MapActivity as logged in.
 */
package com.zaltetia.bike.activity.login;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Validator;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.map.MapActivity;
import com.zaltetia.bike.activity.webView.WebActivity;
import com.zaltetia.bike.util.UserPrefs;
import com.zaltetia.bike.entity.userentity.UserRegisterResponseEntity;
import com.zaltetia.bike.iview.RegisterIView;
import com.zaltetia.bike.presenter.RegisterPresenter;

public class LoginActivity extends BaseActivity implements TextWatcher, RegisterIView {

    /**
     * phoneNumber and securityCode hold the trimmed values last read by commitClick.
     */
    private String phoneNumber;
    private String securityCode;

    @Bind(R.id.edt_phone_nmb)
    EditText edtPhoneNmb;
    @Bind(R.id.edt_security_code)
    EditText edtSecurityCode;
    @Bind(R.id.send_phone_security)
    Button sendPhoneSecurity;
    @Bind(R.id.btn_auth_code)
    Button btnAuthCode;
    @Bind(R.id.txt_error)
    TextView txtError;

    private RegisterPresenter registerPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the field uses below, since it fills the @Bind views through the
        // generated binder.
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        registerPresenter = new RegisterPresenter(this, this);
        // Caps input at 11 characters for the phone number and 6 for the code; the filter cuts off
        // anything longer.
        edtPhoneNmb.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        edtSecurityCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // The same watcher serves both fields, so afterTextChanged rechecks both on every edit.
        edtPhoneNmb.addTextChangedListener(this);
        edtSecurityCode.addTextChangedListener(this);
    }

    @Override
    protected int getLayoutId() {

        //判断Android系统是否为4.4及以上，并用沉浸式状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            //设置Tint颜色
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_author_phone;
    }

    public void commitClick(View view) {
        phoneNumber = edtPhoneNmb.getText().toString().trim();
        securityCode = edtSecurityCode.getText().toString().trim();
        // An invalid number shows txtError and a toast without looking at the code; a valid one
        // hides txtError, then an empty code gets a toast and a non-empty one goes to the
        // presenter.
        if (!TextUtils.isEmpty(phoneNumber) && Validator.isPhoneNumber(phoneNumber)) {
            txtError.setVisibility(View.GONE);

            if (TextUtils.isEmpty(securityCode)) {
                Toast.makeText(context, "请输入验证码！", Toast.LENGTH_SHORT).show();
            } else {
                registerPresenter.register(phoneNumber, securityCode);
            }
        } else {
            txtError.setVisibility(View.VISIBLE);
            Toast.makeText(context, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enables and reddens sendPhoneSecurity only when both trimmed fields hold text, e.g. a
        // phone number plus only spaces in the code field keeps it gray and disabled.
        if (!"".equals(edtPhoneNmb.getText().toString().trim())
                && !"".equals(edtSecurityCode.getText().toString().trim())) {
            sendPhoneSecurity.setBackgroundResource(R.drawable.btn_normal_red_selecter);
            sendPhoneSecurity.setEnabled(true);
        } else {
            sendPhoneSecurity.setBackgroundResource(R.drawable.btn_normal_gray_shape);
            sendPhoneSecurity.setEnabled(false);
        }
    }

    public void protocolClick(View view) {

        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("INTENT_BIZ_CODE", 90009);
        startActivity(intent);
    }

    public void sendAuthCode(View view) {
        //没有输入手机号；输入了手机号，但格式不正确
        String telPhone = edtPhoneNmb.getText().toString().trim();
        // Three cases: a valid number moves focus to the code field and asks the presenter to send
        // a code; a non-empty invalid number and an empty field each show their own toast.
        if (!TextUtils.isEmpty(telPhone) && Validator.isPhoneNumber(telPhone)) {
            edtSecurityCode.setFocusable(true);
            edtSecurityCode.setFocusableInTouchMode(true);
            edtSecurityCode.requestFocus();
            registerPresenter.sendAuthCode(telPhone);
        } else if (!TextUtils.isEmpty(telPhone) && !Validator.isPhoneNumber(telPhone)) {
            Toast.makeText(context, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "请输入手机号！", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void showRegisterResult(UserRegisterResponseEntity entity) {
        // A null entity stores nothing and leaves the user on this screen to retry.
        if (entity == null) {
            Toast.makeText(context, "请检查您的手机号和验证码，重新输入！", Toast.LENGTH_SHORT).show();
        } else {
            // Account fields are stored before the branch, so they are saved even when
            // identification is missing and the user still has to verify their name.
            UserPrefs.setAccountId(this, entity.getAccountId());
            UserPrefs.setAccountNo(this, entity.getAccountNo());
            UserPrefs.setAlias(this, entity.getAlias());
            UserPrefs.setIdentification(this, entity.getIdentification());
            UserPrefs.setNetHeadUrl(this, entity.getFileUrl());
            UserPrefs.setName(this, entity.getName());
            UserPrefs.setBalance(this, entity.getBalance());
            UserPrefs.setStatus(this, entity.getStatus());
            UserPrefs.setScore(this, entity.getScore());
            // An empty or null identification sends the user to VerifyNameActivity with the
            // account number, without setting the login flag or finishing this screen; otherwise
            // the login flag is set and the map replaces this screen.
            if (TextUtils.isEmpty(entity.getIdentification())) {
                Toast.makeText(context, "注册成功！", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, VerifyNameActivity.class);
                intent.putExtra("account_no", entity.getAccountNo());
                startActivity(intent);
            } else {
                Toast.makeText(context, "登录成功！", Toast.LENGTH_SHORT).show();
                UserPrefs.setLoggedIn(this, true);
                startActivity(new Intent(this, MapActivity.class));
                finish();
            }
        }
    }

    @Override
    public void showRegisterStatus(int status) {
        //验证码发送成功
        if (status == 0) {
            Toast.makeText(context, "验证码发送成功！", Toast.LENGTH_SHORT).show();
            // Shows the seconds left once a second on btnAuthCode and restores the button after 60
            // seconds.
            AuthCodeTimer timer = new AuthCodeTimer(btnAuthCode, 60 * 1000, 1000);
            timer.start();
        } else {
            Toast.makeText(this, "验证码获取失败，请稍后重试！", Toast.LENGTH_LONG).show();
        }
    }

    public void backClick(View view) {
        startActivity(new Intent(this, MapActivity.class));
        finish();
    }

    /**
     * After the default back handling, MapActivity is opened as well, matching backClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, MapActivity.class));
        finish();
    }
}
