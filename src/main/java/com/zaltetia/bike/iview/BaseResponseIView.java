/*
 * Callback through which a screen receives a plain base response entity.
 */
package com.zaltetia.bike.iview;

import com.zaltetia.bike.entity.BaseResponseEntity;

/**
 * 基础返回接口
 */
public interface BaseResponseIView {
    void showBaseResponse(BaseResponseEntity responseEntity);
}
