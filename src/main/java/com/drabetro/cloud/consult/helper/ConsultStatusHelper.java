package com.drabetro.cloud.consult.helper;

import android.content.Context;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.tcrbs.R;

/**
 * Shows a consultation's status (0 waiting, 1 accepted, 2 replied, 3 done), the last two in the
 * theme color.
 */
public class ConsultStatusHelper {

    public static void setStatus(Context context, TextView textView, int status) {
        String[] names = context.getResources().getStringArray(R.array.poa_consult_status);
        textView.setText(status >= 0 && status < names.length ? names[status] : "");
        textView.setTextColor(status >= 2 ? ActivityUtils.getThemeColor(context) : 0xff999999);
    }
}
