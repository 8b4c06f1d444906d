package com.drabetro.ctmediacloud;

import rx.Subscription;

/** A request in flight; cancel() unsubscribes it, so no callback arrives afterwards. */
public class OpenCmsClient {
    private final Subscription subscription;

    public OpenCmsClient(Subscription subscription) {
        this.subscription = subscription;
    }

    public void cancel() {
        subscription.unsubscribe();
    }
}
