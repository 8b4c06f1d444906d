/*
 * Reuses the consult module list for an information section. setData shows the section only when
 * the entity has information items and passes them to the adapter, which getAdapter creates as an
 * InfoListAdapter. The header's enter row opens POAInfoTabActivity, and tapping an item hands that
 * item and its view to InfoItemOpener.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.drabetro.cloud.politicalofficialaccount.activity.POAInfoTabActivity;
import com.drabetro.cloud.politicalofficialaccount.adapter.InfoListAdapter;
import com.drabetro.cloud.politicalofficialaccount.helper.InfoItemOpener;
import com.drabetro.cloud.politicalofficialaccount.entity.POAHomeItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;

public class POAInfoModuleListView extends POAConsultModuleListView {
    public POAInfoModuleListView(Context context) {
        this(context, null);
    }

    public POAInfoModuleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public POAInfoModuleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setData(POAHomeItemEntity entity) {
        // A null entity, a null list or an empty list hides the whole section.
        if (entity == null || entity.getInformation() == null || entity.getInformation().size() <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            titleView.setText(entity.getTitle());
            // The more_s format string receives the section title as its argument.
            moreView.setText(String.format(getContext().getString(R.string.more_s), entity.getTitle()));
            adapter.setList(entity.getInformation());
        }
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        // Supplies an InfoListAdapter bound to recyclerView; onItemClick acts only when the
        // adapter is of this type.
        return new InfoListAdapter(getContext(), recyclerView);
    }

    @Override
    public void onClick(View v) {
        // Only the enter_rl row is handled, and super.onClick is not called, so any other click
        // does nothing here.
        if (v.getId() == R.id.enter_rl) {
            Intent intent = new Intent(getContext(), POAInfoTabActivity.class);
            getContext().startActivity(intent);
            AnimationUtil.setActivityAnimation(getContext(), 0);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // The type check guards the cast needed to fetch a POAInfoItemEntity by position.
        if (adapter instanceof InfoListAdapter) {
            POAInfoItemEntity infoItemEntity = ((InfoListAdapter) adapter).getItem(position);
            InfoItemOpener.open(getContext(), infoItemEntity, view);
        }
    }
}
