/*
 * Holds only the context given to its base class; it has no model, view or requests of its own.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;

/**
 * 个人信息
 */
public class PersonInforPresenter extends BasePresenter {
    public PersonInforPresenter(Context context) {
        super(context);
    }

    @Override
    public Throwable handleError(Throwable error) {
        return null;
    }
}
