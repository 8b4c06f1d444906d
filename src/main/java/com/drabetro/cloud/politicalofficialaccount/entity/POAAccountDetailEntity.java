/*
 * Bundles an account's detail, service list and share data into one response, each read through a
 * getter with no setter.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

public class POAAccountDetailEntity {
    private POADetailEntity account;
    private POAServiceListEntity service;
    private ShareEntity share;

    public POADetailEntity getAccount() {
        return account;
    }

    public POAServiceListEntity getService() {
        return service;
    }

    public ShareEntity getShare() {
        return share;
    }
}
