/*
 * View callbacks for starting a recharge: one receives the WeChat payment response entity, the
 * other the Alipay one, each as a whole response.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

import com.zaltetia.bike.entity.pay.AlipayResponseEntity;
import com.zaltetia.bike.entity.pay.WechatResponseEntity;

public interface RechargeIView extends BaseView {
    void showWechatPayment(WechatResponseEntity response);

    void showAlipayPayment(AlipayResponseEntity response);
}
