/*
 * Shows the stored account number in a single label and sends either click handler to
 * ChangePhoneActivity. getLayoutId also sets a translucent, tinted status bar on KitKat and later
 * before it returns the layout.
 */
package com.zaltetia.bike.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;
import com.zaltetia.bike.util.UserPrefs;

public class PhoneNoActivity extends BaseActivity {
    @Bind(R.id.txt_number)
    TextView mTxtNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The account number fills the %s in 你当前的手机号为 (your current phone number is); a null value
        // would print as the word null.
        mTxtNumber.setText(String.format("你当前的手机号为：%s", UserPrefs.getAccountNo(this)));
    }

    @Override
    protected int getLayoutId() {
        // Same status bar setup as the other personal screens, using the primary color as the
        // tint.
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
        return R.layout.activity_phone_no;
    }

    public void changeNoClick(View view) {
        startActivity(new Intent(this, ChangePhoneActivity.class));
    }

    public void backClick(View view) {
        finish();
    }

    /**
     * Opens the same screen as changeNoClick, so either view in the layout leads to changing the
     * number.
     */
    public void phoneNoClick(View view) {
        startActivity(new Intent(this, ChangePhoneActivity.class));
    }
}
