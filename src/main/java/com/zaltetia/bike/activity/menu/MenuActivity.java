/*
 * A screen that only supplies the menu layout through getLayoutId and adds no behaviour of its
 * own.
 */
package com.zaltetia.bike.activity.menu;

import cn.wwah.basekit.base.activity.BaseActivity;

import com.zaltetia.bike.R;

public class MenuActivity extends BaseActivity {

    /**
     * 加载 布局文件
     * @return 布局文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_menu;
    }
}
