/*
 * Opens a service's url with an ACTION_VIEW intent from the given activity, so any app that
 * handles the link can show it.
 */
package com.drabetro.cloud.politicalofficialaccount.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;

/**
 * Opens an account's service link.
 */
public class POAServiceHandler {

    public static void openService(Activity activity, POAServiceEntity service) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(service.getUrl())));
    }
}
