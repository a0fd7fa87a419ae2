/*
 * View callback receiving the credit score response that CreditScoreModel's loadCreditScore
 * produces.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

import com.zaltetia.bike.entity.credit.CreditScoreResponseEntity;

public interface CreditScoreIView extends BaseView {

    void showCreditScore(CreditScoreResponseEntity response);
}
