/*
 * View callbacks for an info edit: the server's base response, and a separate completion signal
 * with no arguments.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

import com.zaltetia.bike.entity.BaseResponseEntity;

public interface ModifyInfoIView extends BaseView {
    void showModifyResult(BaseResponseEntity response);

    void onModifyComplete();
}
