/*
 * Starts an ACTION_VIEW intent on the item's url, letting the system choose which app opens it.
 */
package com.drabetro.cloud.politicalofficialaccount.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;

/**
 * Opens an information item: its url in a viewer.
 */
public class InfoItemOpener {

    public static void open(Context context, POAInfoItemEntity item, View view) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
    }
}
