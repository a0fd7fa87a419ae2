/*
 * Base for the app's activities. Each one registers with the shared AppManager in onCreate and
 * leaves it in onDestroy, and it sets the layout a subclass names. It reports BaseView errors to
 * the log under its own class name. Subclasses override showLoading or dismissLoading for their
 * loading UI.
 */
package cn.wwah.basekit.base.activity;

import android.content.Context;
import android.os.Bundle;

import cn.wwah.basekit.base.view.BaseView;
import cn.wwah.common.AppManager;
import cn.wwah.common.Logger;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity implements BaseView {

    protected Context context;
    protected Context mContext;
    protected AppManager appManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RxAppCompatActivity is a LifecycleProvider of ActivityEvent. A BaseModel built with this
        // activity as its context therefore ends its subscribe streams at DESTROY.
        context = mContext = this;
        appManager = AppManager.getInstance();
        appManager.addActivity(this);
        int layoutId = getLayoutId();
        // A layout id of 0 is the default from getLayoutId and sets no content view. A subclass
        // that returns 0 must set its own.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    @Override
    protected void onDestroy() {
        appManager.removeActivity(this);
        super.onDestroy();
    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Routes through dismissLoading, so a subclass overrides one method and both names hide
        // the loading UI.
        dismissLoading();
    }

    public void dismissLoading() {
    }

    @Override
    public void onError(Throwable e) {
        // With two arguments, Logger uses the simple class name as the tag and the throwable as
        // the message.
        Logger.error(getClass().getSimpleName(), e);
    }
}
