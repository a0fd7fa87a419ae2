/*
 * A screen that supplies the activity_back_balance layout and closes itself in backClick. Its
 * onCreate adds nothing beyond the base activity.
 */
package com.zaltetia.bike.activity.personal;

import android.os.Bundle;
import android.view.View;

import cn.wwah.basekit.base.activity.BaseActivity;

import com.zaltetia.bike.R;

public class BackBalanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 加载 布局文件
     *
     * @return 布局文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_back_balance;
    }
    public void backClick(View view){
        finish();
    }
}
