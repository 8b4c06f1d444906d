/*
 * Binds information entities into one fixed layout with one view type. Each row gets its title and
 * a meta line: the account name, two spaces, then the creation text. For example, name "A" and
 * created "B" give "A  B", and a null part shows as "null".
 */
package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;

/**
 * Information rows: the title, then the account name and the date.
 */
public class InfoListAdapter extends BaseRecyclerAdapter<POAInfoItemEntity> {

    public InfoListAdapter(Context context, RecyclerView recyclerView) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass because ViewHolder is abstract; no views are cached, so the two
        // TextViews are found by id on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.poa_info_list_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        POAInfoItemEntity item = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.info_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.info_meta)).setText(item.getAccountName() + "  " + item.getCreatedStr());
    }
}
