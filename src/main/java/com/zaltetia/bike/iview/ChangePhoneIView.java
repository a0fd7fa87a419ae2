/*
 * View callbacks for the two ChangePhoneModel requests: the SMS code send result and the phone
 * change result, each a base response.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

import com.zaltetia.bike.entity.BaseResponseEntity;

public interface ChangePhoneIView extends BaseView {
    void showChangePhoneResult(BaseResponseEntity baseResponseEntity);

    void sendAuthCode(BaseResponseEntity baseResponseEntity);

}
