// Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions.RxPermissions), which no registry
// here serves. request asks the platform for the permissions through a headless support fragment
// and emits true when all are granted (at once when they already are, or below Android 6).
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;
    private final PermissionsFragment fragment;

    public RxPermissions(Activity activity) {
        this.activity = activity;
        // The constructor casts to FragmentActivity and uses a support fragment, so a plain
        // Activity fails here, while RxPermissions 0.9 works with any Activity through a platform
        // fragment.
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        PermissionsFragment found = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (found == null) {
            found = new PermissionsFragment();
            fragmentManager.beginTransaction().add(found, TAG).commitNow();
        }
        this.fragment = found;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                List<String> missing = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= 23) {
                    for (String permission : permissions) {
                        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                            missing.add(permission);
                        }
                    }
                }
                if (missing.isEmpty()) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } else {
                    fragment.subscriber = subscriber;
                    fragment.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
                }
            }
        });
    }

    /** Headless fragment that receives the platform's answer to the request. */
    public static class PermissionsFragment extends Fragment {

        Subscriber<? super Boolean> subscriber;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || subscriber == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            Subscriber<? super Boolean> answer = subscriber;
            subscriber = null;
            if (!answer.isUnsubscribed()) {
                answer.onNext(granted);
                answer.onCompleted();
            }
        }
    }
}
