/*
 * Turns the CMS callback for the consult start data into an RxJava Subscriber. On success the
 * entity is emitted once and the stream completes. On failure the message is wrapped in an
 * Exception and sent to onError.
 */
package com.drabetro.cloud.consult.helper;

import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import rx.Subscriber;

/**
 * Loads the consult start data (its level) for the subscriber.
 */
public class ConsultDataLoader {

    public static void load(final Subscriber<ConsultStartDataEntity> subscriber) {
        CTMediaCloudRequest.getInstance().requestConsultStartData(ConsultStartDataEntity.class, new CmsSubscriber<ConsultStartDataEntity>(null) {
            @Override
            public void onSuccess(ConsultStartDataEntity entity) {
                // onNext has to come before onCompleted, because an Rx subscriber takes no items
                // after completion.
                subscriber.onNext(entity);
                subscriber.onCompleted();
            }

            @Override
            public void onFailure(String message) {
                // The message becomes the Exception's detail text, so a null message gives an
                // exception whose getMessage is null.
                subscriber.onError(new Exception(message));
            }
        });
    }
}
