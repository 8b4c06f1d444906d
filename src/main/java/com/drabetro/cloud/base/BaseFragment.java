/*
 * Base for fragments: inflates the layout named by getLayoutId and hands the root to initView
 * before returning it.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        // Subclasses find their views in root here; activity is already set for them.
        initView(root);
        return root;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View root);
}
