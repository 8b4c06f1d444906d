/*
 * A response wrapper holding one int, data, which can only be read through getData.
 */
package com.drabetro.cloud.officialaccount.entity;

public class PlatformCommon {
    private int data;

    public int getData() {
        return data;
    }
}
