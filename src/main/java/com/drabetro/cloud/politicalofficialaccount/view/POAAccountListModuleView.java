/*
 * A titled group of account avatars and names that stays hidden until setData gets at least one
 * account. Each item carries its account id as a tag, and the shared click handler opens
 * POADetailActivity with that id as the "accountid" extra. maxSize caps how many items are shown,
 * and setExpanded hides the items while keeping the title.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.activity.POADetailActivity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.drabetro.tcrbs.R;

import java.util.List;

/**
 * 一组政务号（头像和名称），点击进入政务号详情；没有政务号时隐藏
 */
public class POAAccountListModuleView extends LinearLayout implements View.OnClickListener {
    private ViewGroup accountsView;
    /**
     * No cap by default; setMaxSize affects only the next setData call.
     */
    private int maxSize = Integer.MAX_VALUE;

    public POAAccountListModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        inflate(context, R.layout.poa_account_list_module_view, this);
        accountsView = (ViewGroup) findViewById(R.id.grid_accounts);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * showDivider: another section sits above this one.
     */
    public void setData(String title, List<POAAccountEntity> accounts, boolean showDivider) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.divider).setVisibility(showDivider ? VISIBLE : GONE);
        // Old items are removed first, so each call fully replaces the group.
        accountsView.removeAllViews();
        // Example: 7 accounts with maxSize 4 show 4 items, while a null list gives 0 and hides the
        // view.
        int size = accounts == null ? 0 : Math.min(accounts.size(), maxSize);
        for (int i = 0; i < size; i++) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.poa_account_item, accountsView, false);
            ((TextView) item.findViewById(R.id.account_name)).setText(accounts.get(i).getAccountName());
            ImageLoaderUtils.display(accounts.get(i).getAvatar(), (ImageView) item.findViewById(R.id.account_avatar), ImageOptionsUtils.getListOptions(1));
            // onClick reads the tag back as a String.
            item.setTag(accounts.get(i).getAccountId());
            item.setOnClickListener(this);
            accountsView.addView(item);
        }
        setVisibility(size > 0 ? VISIBLE : GONE);
    }

    /**
     * Collapsed, only the title shows.
     */
    public void setExpanded(boolean expanded) {
        // The module's own visibility is unchanged, so an empty module stays hidden from setData.
        accountsView.setVisibility(expanded ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), POADetailActivity.class);
        intent.putExtra("accountid", (String) v.getTag());
        getContext().startActivity(intent);
    }
}
