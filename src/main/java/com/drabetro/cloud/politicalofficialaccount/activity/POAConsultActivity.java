/*
 * Home screen for consultations: it puts the consultation list fragment into the container, opens
 * the search screen from the search bar and the ranking screen from the title bar's right text. A
 * local broadcast with action "first_poa_consult" makes a first-visit overlay visible, and tapping
 * that overlay hides it again. The receiver is registered in initData and unregistered in
 * onDestroy, so the two calls bracket the activity's life.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.politicalofficialaccount.helper.TitleBarHelper;
import com.drabetro.cloud.politicalofficialaccount.fragment.POAConsultListFragment;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;

/**
 * 问政
 */
public class POAConsultActivity extends BaseFragmentActivity {
    protected TitleView titleView;
    protected LinearLayout searchView;
    protected TextView searchIcon;
    protected FrameLayout fragmentContainer;
    protected View firstView;

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //第一次进入问政
        registerFirstReceiver();
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(TitleBarHelper.getTitle(this));
        // Passes the activity as the listener, so a tap on the right text reaches onClick and is
        // handled by the title_right case.
        titleView.setRightText(R.string.rank, this);
        searchView = (LinearLayout) findView(R.id.poa_consult_search_view);
        searchIcon = (TextView) findView(R.id.tv_search_icon);
        searchView.setOnClickListener(this);
        BgTool.setTextColorAndIcon(this, searchIcon, R.string.text_icon_search);
        fragmentContainer = (FrameLayout) findView(R.id.fragment_container);
        firstView = findView(R.id.first_view);
        firstView.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        POAConsultListFragment listFragment = new POAConsultListFragment();
        // Uses replace rather than add, so the container ends up holding just this one list
        // fragment even if something was already placed there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, listFragment).commit();
    }


    @Override
    public void onClick(View v) {
        // A single Intent serves both navigation branches, and each branch sets its own target
        // class. The first_view branch never uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.poa_consult_search_view:
                intent.setClass(this, POAConsultSearchActivity.class);
                startActivity(intent);
                AnimationUtil.setActivityAnimation(this, 1);
                break;
            case R.id.title_right:
                intent.setClass(this, POAConsultRankActivity.class);
                startActivity(intent);
                AnimationUtil.setActivityAnimation(this, 0);
                break;
            case R.id.first_view:
                firstView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    // 是否是第一次进入问政
    protected BroadcastReceiver firstViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action must match the string added to the filter in registerFirstReceiver,
            // character for character. Any other action leaves the overlay as it is.
            if (action.equals("first_poa_consult")) {
                firstView.setVisibility(View.VISIBLE);
            }
        }
    };

    protected void registerFirstReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("first_poa_consult");
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(firstViewReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the manager stops holding this receiver, and
        // through it the activity, once the screen is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(firstViewReceiver);
        super.onDestroy();
    }
}
