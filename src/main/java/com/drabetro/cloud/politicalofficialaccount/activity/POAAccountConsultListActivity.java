/*
 * Places a POAConsultListFragment in the container and passes it the "accountId" extra and a
 * "mine" flag as arguments. The screen title and that flag both come from isMine, so a subclass
 * changes both by overriding that one method.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.os.Bundle;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.politicalofficialaccount.fragment.POAConsultListFragment;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.tcrbs.R;

/**
 * The consultations of the account in the "accountId" extra.
 */
public class POAAccountConsultListActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.poa_account_consult_list_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(isMine() ? R.string.poa_my_history_question : R.string.poa_history_question);
        Bundle args = new Bundle();
        // The extra is passed on unchanged; if the intent lacks it, the fragment gets null for
        // "accountId".
        args.putString("accountId", getIntent().getStringExtra("accountId"));
        args.putBoolean("mine", isMine());
        POAConsultListFragment fragment = new POAConsultListFragment();
        fragment.setArguments(args);
        // replace removes any fragment already in the container, so only this one stays there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    protected void afterViewInit() {
    }

    /**
     * True to list only the logged-in member's own consultations.
     */
    protected boolean isMine() {
        return false;
    }
}
