/*
 * Holds a context for presenters and leaves to each subclass how handleError turns a failure into
 * the Throwable it returns.
 */
package cn.wwah.basekit.base.presenter;

import android.content.Context;

public abstract class BasePresenter {

    protected Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public abstract Throwable handleError(Throwable throwable);
}
