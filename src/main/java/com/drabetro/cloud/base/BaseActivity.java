package com.drabetro.cloud.base;

/**
 * Base of the plain screens: the same hooks and helpers as BaseFragmentActivity.
 */
public abstract class BaseActivity extends BaseFragmentActivity {
}
