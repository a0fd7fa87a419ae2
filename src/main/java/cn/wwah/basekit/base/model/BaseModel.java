/*
 * Runs observables for models. schedule normalises errors to ApiException and moves work between
 * threads. subscribe then ties the stream to the activity's DESTROY event when the context can
 * supply one. subscribeSilently and observe leave the stream to run until it ends or is
 * unsubscribed.
 */
package cn.wwah.basekit.base.model;

import android.content.Context;

import cn.wwah.common.net.exception.ApiException;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BaseModel {

    protected Context context;

    public BaseModel(Context context) {
        this.context = context;
    }

    /**
     * Runs on io, delivers on the main thread, ends with the activity when the context has a
     * lifecycle, and hands every error to the observer as an ApiException.
     */
    public <T> Subscription subscribe(Observable<T> observable, Observer<? super T> observer) {
        return schedule(observable).compose(getLifecycleProvider().<T>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(observer);
    }

    /**
     * Same as subscribe, without the lifecycle binding.
     */
    public <T> Subscription subscribeSilently(Observable<T> observable, Observer<? super T> observer) {
        return schedule(observable).subscribe(observer);
    }

    /**
     * Alias of subscribeSilently. The stream is not bound to any lifecycle, so only its own end or
     * an unsubscribe of the returned Subscription stops it.
     */
    public <T> Subscription observe(Observable<T> observable, Observer<? super T> observer) {
        return subscribeSilently(observable, observer);
    }

    @SuppressWarnings("unchecked")
    protected LifecycleProvider<ActivityEvent> getLifecycleProvider() {
        // A context that is not a LifecycleProvider, such as the application context, gets a new
        // fallback provider on every call.
        if (context instanceof LifecycleProvider) {
            return (LifecycleProvider<ActivityEvent>) context;
        }
        // No lifecycle to follow: a provider whose lifecycle never ends.
        return new LifecycleProvider<ActivityEvent>() {
            @Override
            public Observable<ActivityEvent> lifecycle() {
                // never() emits nothing, so bindUntilEvent never fires and the stream behaves as
                // it would with subscribeSilently.
                return Observable.never();
            }

            @Override
            public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
                return RxLifecycle.bindUntilEvent(lifecycle(), event);
            }

            @Override
            public <T> LifecycleTransformer<T> bindToLifecycle() {
                return RxLifecycle.bind(lifecycle());
            }
        };
    }

    private <T> Observable<T> schedule(Observable<T> observable) {
        // observeOn comes last, so onNext, onError and onCompleted all run on the main thread.
        // subscribeOn puts the upstream work, such as ViseApi's blocking call, on io.
        return observable
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
                    @Override
                    public Observable<? extends T> call(Throwable e) {
                        // An ApiException from ViseApi passes as it is and keeps the server's
                        // code. Any other error becomes code "-1" with the original as its cause.
                        return Observable.error(e instanceof ApiException ? e : new ApiException(e, "-1"));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
