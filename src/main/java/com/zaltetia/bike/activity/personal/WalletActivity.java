/*
 * Wallet screen: once the layout is in place, it binds the balance TextView with ButterKnife and
 * fills it from the balance stored in UserPrefs. The balance is read only in onCreate, so a change
 * made while the screen stays open is not shown until it is recreated. The buttons open the
 * recharge and transaction-detail screens, or close this one.
 */
package com.zaltetia.bike.activity.personal;

import android.content.Intent;
import android.os.Build;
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

/**
 * 钱包界面
 */
public class WalletActivity extends BaseActivity{
    /**
     * Package-private rather than private so that WalletActivity$$ViewBinder can assign it
     * directly.
     */
    @Bind(R.id.txt_balance_no)
    TextView mTxtBalanceNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come after super.onCreate, since the layout has to be there before the balance
        // view can be looked up.
        ButterKnife.bind(this);
        // Always shows two decimals in the default locale, e.g. a stored balance of 12.5 appears
        // as "12.50", or as "12,50" where the locale uses a decimal comma.
        mTxtBalanceNo.setText(String.format("%.2f",UserPrefs.getBalance(this)));
    }

    @Override
    protected int getLayoutId() {
        // //获取windows窗口，设置FLAG_TRANSLUCENT_STATUS为true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags |= flagTranslucentStatus;
            window.setAttributes(attributes);

            //        使用第三方状态栏设置
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // 设置状态栏颜色
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_wallet;
    }


    /**
     * 顶部返回按钮
     * @param view
     */
    public void backClick(View view){
        finish();
    }


    /**
     * 充值按钮
     * @param view
     */
    public void rechargeClick(View view){
        // Opens the recharge screen on top of the wallet, which stays in the back stack.
        Intent intent = new Intent(this,RechargeActivity.class);
        startActivity(intent);
    }

    /**
     * 交易明细
     * @param view
     */
    public void detailClick(View view){
        // Opens the transaction detail list.
        Intent intent = new Intent(this,DetailsActivity.class);
        startActivity(intent);
    }

}
