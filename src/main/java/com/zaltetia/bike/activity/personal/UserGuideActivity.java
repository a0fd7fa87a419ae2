/*
 * Static user-guide menu: every topic button only shows a short toast with that topic's title and
 * opens nothing. The window styling in getLayoutId matches the other personal screens. There is no
 * presenter or state, so the handlers can be called in any order once the layout is shown.
 */
package com.zaltetia.bike.activity.personal;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.wwah.basekit.base.activity.BaseActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;

/**
 * 用户指南
 */
public class UserGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing beyond the base setup is needed, because the screen has no fields to bind or
        // load.
        super.onCreate(savedInstanceState);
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

        return R.layout.activity_user_guide;
    }

    public void backClick(View view){
        // Closes the guide and returns to the screen that opened it.
        finish();
    }

    public void registerClick(View view){
        // mContext comes from BaseActivity. Like every topic handler below, this only shows a
        // toast and changes no state.
        Toast.makeText(mContext, "注册与账户！", Toast.LENGTH_SHORT).show();
    }

    public void unLockClick(View view){
        Toast.makeText(mContext, "开锁与结果！", Toast.LENGTH_SHORT).show();
    }

    public void userBikeRuleClick(View view){
        Toast.makeText(mContext, "用车规则！", Toast.LENGTH_SHORT).show();
    }

    public void rechargeClick(View view){
        Toast.makeText(mContext, "充值说明！", Toast.LENGTH_SHORT).show();
    }

    public void reportClick(View view){
        Toast.makeText(mContext, "举报违停！", Toast.LENGTH_SHORT).show();
    }

    public void findTroubleClick(View view){
        Toast.makeText(mContext, "发现车辆故障！", Toast.LENGTH_SHORT).show();
    }

    public void noBikeClick(View view){
        Toast.makeText(mContext, "找不到车！", Toast.LENGTH_SHORT).show();
    }

    public void payWayClick(View view){
        Toast.makeText(mContext, "支付方式！", Toast.LENGTH_SHORT).show();
    }

    public void noticeClick(View view){
        // The last topic handler, the same pattern with the riding-tips title.
        Toast.makeText(mContext, "骑行注意事项！", Toast.LENGTH_SHORT).show();
    }

}
