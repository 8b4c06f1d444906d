/*
 * Lists an account's information as one flat list mixing date headers and items. POAInfoTypeHelper
 * gives each entity its type, and that type picks both the layout and whether the row shows the
 * creation date or the title. setData just forwards to setList.
 */
package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.helper.POAInfoTypeHelper;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;

import java.util.List;

/**
 * An account's information: date header rows (type 2) showing the date, and item rows showing the title.
 */
public class POAInfoAdapter extends BaseRecyclerAdapter<POAInfoItemEntity> {

    public POAInfoAdapter(Context context) {
        super(context);
    }

    public void setData(List<POAInfoItemEntity> data) {
        setList(data);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the helper, so onCreateViewHolder and onBindViewHolder agree only as
        // long as the helper returns the same type for the same entity.
        return POAInfoTypeHelper.getType(getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than 2 gets the item layout, not only one particular value.
        int layout = viewType == 2 ? R.layout.poa_info_date_item : R.layout.poa_info_item;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        POAInfoItemEntity item = getItem(position);
        ((TextView) holder.itemView).setText(POAInfoTypeHelper.getType(item) == 2 ? item.getCreatedStr() : item.getTitle());
    }
}
