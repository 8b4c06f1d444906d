package com.drabetro.ctmediacloud.base;

import android.content.Context;

import rx.Subscriber;

/**
 * Callbacks of a CMS request, on the main thread. It declares no other member, so that the
 * anonymous bodies in the screens reach the screen's own fields and methods.
 */
public abstract class CmsSubscriber<T> extends Subscriber<T> {

    public CmsSubscriber(Context context) {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String message);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void onCompleted() {
    }
}
