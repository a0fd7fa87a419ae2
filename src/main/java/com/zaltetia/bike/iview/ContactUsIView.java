/*
 * View callback receiving the server's reply after a ContactUsModel feedback submission.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

import com.zaltetia.bike.entity.BaseResponseEntity;

public interface ContactUsIView extends BaseView {

    void showContactUsResult(BaseResponseEntity responseEntity);
}
