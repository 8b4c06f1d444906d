package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.tcrbs.R;

import stubs.login.LoginStubActivity;

public class ActivityUtils {

    public static int getThemeColor(Context context) {
        return context.getResources().getColor(R.color.color_b03b23);
    }

    /** Earns the points of the action for the signed-in member; nothing when signed out. */
    public static void getIntegarl(Context context, String action) {
        String memberId = AccountUtils.getMemberId(context);
        if (memberId == null) {
            return;
        }
        CTMediaCloudRequest.getInstance().requestIntegarl(memberId, action, new CmsBackgroundSubscriber<String>(context) {
            @Override
            public void onSuccess(String points) {
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /** Opens sign-in (here its stand-in), which posts a LoginAccountEntity with this loginType. */
    public static void startLoginActivity(Context context, LoginType loginType) {
        context.startActivity(new Intent(context, LoginStubActivity.class).putExtra("loginType", loginType));
    }

    /**
     * Colours the status bar, with dark icons when darkIcons; from API 23, where dark icons exist.
     */
    public static void setStatusBar(Activity activity, int color, boolean darkIcons) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.getWindow().setStatusBarColor(color);
            activity.getWindow().getDecorView().setSystemUiVisibility(darkIcons ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
    }
}
