package com.drabetro.cloud.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.drabetro.ctmediacloud.OpenCmsClient;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    protected View findView(int id) {
        return findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    public void finishActi(Activity activity, int type) {
        activity.finish();
    }

    public void cancelApiRequest(OpenCmsClient client) {
        if (client != null) {
            client.cancel();
        }
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
