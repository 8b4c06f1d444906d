/*
 * Base of the home modules: the constructor inflates a header and a vertical list, takes the
 * adapter from getAdapter, and routes header clicks and row clicks to this view. Subclasses
 * implement setData, getAdapter and both click callbacks.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.POAHomeItemEntity;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;

/**
 * A home module: a header row (title, "more" label) over a list. The header opens the module's
 * screen and a row opens its item; subclasses say how.
 */
public abstract class POAConsultModuleListView extends LinearLayout implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    protected TextView titleView;
    protected TextView moreView;
    protected RecyclerView recyclerView;
    protected BaseRecyclerAdapter adapter;

    public POAConsultModuleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.poa_consult_module_list_view, this);
        titleView = (TextView) findViewById(R.id.module_title);
        moreView = (TextView) findViewById(R.id.module_more);
        // The header row reports to onClick, which each subclass implements.
        findViewById(R.id.enter_rl).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // getAdapter runs inside this constructor, so a subclass must build the adapter without
        // its own fields, which are still unset.
        adapter = getAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    public abstract void setData(POAHomeItemEntity entity);

    protected abstract BaseRecyclerAdapter getAdapter();
}
