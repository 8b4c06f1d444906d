package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.LoginType;

/**
 * Posted on EventBus when a login ends.
 */
public class LoginAccountEntity {
    public boolean isSuccess;
    public LoginType loginType;
}
