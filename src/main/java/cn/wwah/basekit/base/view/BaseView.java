/*
 * The calls a screen answers for loading and errors; showError defaults to onError.
 */
package cn.wwah.basekit.base.view;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void onError(Throwable e);

    default void showError(Throwable e) {
        onError(e);
    }
}
