/*
 * Stores and reads the signed-in member's id and nickname in the private "account" preferences.
 * Whether the memberid key exists decides between returning an account and returning null.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabetro.cloud.entities.AccountEntity;

/**
 * The signed-in account, kept in SharedPreferences (written by the sign-in stand-in).
 */
public class AccountUtils {
    private static final String PREFS = "account";

    public static String getMemberId(Context context) {
        AccountEntity account = getAccountEntity(context);
        // Null when signed out, so callers such as the points request treat null as no member.
        return account == null ? null : account.getMemberid();
    }

    public static AccountEntity getAccountEntity(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Presence of the key, not its value, marks a sign-in; a stored null id still yields an
        // account.
        if (!prefs.contains("memberid")) {
            return null;
        }
        AccountEntity account = new AccountEntity();
        account.setMemberid(prefs.getString("memberid", null));
        account.setNickname(prefs.getString("nickname", null));
        return account;
    }

    public static void saveAccountEntity(Context context, AccountEntity account) {
        // Overwrites both fields; apply saves in the background, but getAccountEntity sees the new
        // values at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("memberid", account.getMemberid())
                .putString("nickname", account.getNickname())
                .apply();
    }
}
