package com.drabetro.cloud.listener;

/**
 * What a login was started for, so the caller can resume it afterwards.
 */
public enum LoginType {
    POA_CONSULT_DETAIL, ADD_POA_CONSULT, POA_EVALUATION, POA_ACCOUNT_MY_CONSULT
}
