/*
 * Collects a real name and an ID card number, checks them locally and sends them, together with
 * the account number from the intent, to VerifyNamePresenter, which answers through
 * showBaseResponse. Both fields share one TextWatcher that enables the verify button only while
 * both hold text. A response code of "0" marks the user logged in and, a second later, opens
 * RegisterEndActivity; other codes show a failure toast, and a null response shows nothing.
 */
package com.zaltetia.bike.activity.login;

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
import com.zaltetia.bike.util.UserPrefs;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.iview.BaseResponseIView;
import com.zaltetia.bike.presenter.VerifyNamePresenter;

public class VerifyNameActivity extends BaseActivity implements TextWatcher, BaseResponseIView {

    @Bind(R.id.edt_name)
    EditText edtName;
    @Bind(R.id.edt_id_card)
    EditText edtIdCard;
    @Bind(R.id.btn_verify)
    Button btnVerify;

    private static final int resultCode = 0;

    private String accountNo;

    private VerifyNamePresenter verifyPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // LoginActivity and MapActivity set this when the account lacks identification. It is null
        // if the screen is started without it.
        accountNo = this.getIntent().getStringExtra("account_no");
        verifyPresenter = new VerifyNamePresenter(this, this);
        // Both fields are capped at 20 characters.
        edtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        edtIdCard.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        edtName.addTextChangedListener(this);
        edtIdCard.addTextChangedListener(this);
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
        return R.layout.activity_verify_name;
    }

    public void backClick(View view) {
        finish();
    }

    public void commitClick(View view) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        String name = edtName.getText().toString().trim();
        String idCard = edtIdCard.getText().toString().trim();

        // The space check runs on the trimmed name, so only inner spaces are refused, e.g. leading
        // spaces pass but a two-part name with a space between is rejected.
        if (name.indexOf(" ") == -1) {
            //姓名和身份证号码不能为空且符合规则
            if (!TextUtils.isEmpty(name) && Validator.isIdCard(idCard)) {
                verifyPresenter.verifyName(accountNo, name, idCard);
            } else {
                Toast.makeText(context, "请输入正确的姓名和身份证号！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "名字中间不能有空格，请重新输入！", Toast.LENGTH_SHORT).show();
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
        // Same rule as the login screen: when both trimmed fields are non-empty the button turns
        // red and enabled, otherwise gray and disabled.
        if (!"".equals(edtName.getText().toString().trim())
                && !"".equals(edtIdCard.getText().toString().trim())) {
            btnVerify.setBackgroundResource(R.drawable.btn_normal_red_selecter);
            btnVerify.setEnabled(true);
        } else {
            btnVerify.setBackgroundResource(R.drawable.btn_normal_gray_shape);
            btnVerify.setEnabled(false);
        }
    }

    @Override
    public void showBaseResponse(BaseResponseEntity entity) {
        if (entity != null) {
            // Success is the string code "0".
            if (entity.getCode().equals("0")) {
                // The login flag is set at once, before the delayed screen change.
                UserPrefs.setLoggedIn(this,true);
                Toast.makeText(context, "认证成功！", Toast.LENGTH_SHORT).show();
                // Handler() uses the calling thread's Looper; the runnable fires after 1000 ms,
                // and because this activity is not finished it stays beneath RegisterEndActivity.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(VerifyNameActivity.this, RegisterEndActivity.class);
                        startActivity(intent);
                    }
                }, 1000);
            } else {
                Toast.makeText(context, "实名认证失败，请重新认证！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
