package com.drabetro.cloud.politicalofficialaccount.activity;

/**
 * The logged-in member's own consultations to the account in the "accountId" extra.
 */
public class POAAccountMyConsultActivity extends POAAccountConsultListActivity {

    @Override
    protected boolean isMine() {
        return true;
    }
}
