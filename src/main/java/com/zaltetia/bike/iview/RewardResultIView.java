/*
 * View callback receiving the base response that reports a reward request's outcome.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

import com.zaltetia.bike.entity.BaseResponseEntity;

public interface RewardResultIView extends BaseView {

    void showRewardResult(BaseResponseEntity baseResponseEntity);
}
