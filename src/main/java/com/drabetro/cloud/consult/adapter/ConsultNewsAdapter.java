/*
 * Builds every consultation row from one layout. On bind, the same item goes to the row's top,
 * center and bottom views, and the bottom view also gets the holder. A click listener set once in
 * the constructor opens the detail activity with the tapped row's content id.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.view.ConsultNewsItemBottomView;
import com.drabetro.cloud.consult.view.ConsultNewsItemCenterView;
import com.drabetro.cloud.consult.view.ConsultNewsItemTopView;
import com.drabetro.cloud.politicalofficialaccount.activity.POAConsultDetailActivity;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;

/**
 * Consultation rows through the item views; a tap opens the consultation's detail.
 */
public class ConsultNewsAdapter extends BaseRecyclerAdapter<ConsultNewsItem> {

    public ConsultNewsAdapter(Context context) {
        super(context);
        // The item is read at click time through getItem(position), so a tap follows the adapter's
        // current list, not the list at construction.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent(view.getContext(), POAConsultDetailActivity.class);
                // putExtra returns the same intent, so the id travels with it under the
                // "contentId" key, and the receiving screen must read that key.
                view.getContext().startActivity(intent.putExtra("contentId", getItem(position).getContentid()));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract. viewType
        // is ignored because every row uses this one layout.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.consult_news_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConsultNewsItem item = getItem(position);
        // The three child views are found by id on every bind instead of being cached in the
        // holder.
        View view = holder.itemView;
        ((ConsultNewsItemTopView) view.findViewById(R.id.news_item_top)).bindItem(item);
        ((ConsultNewsItemCenterView) view.findViewById(R.id.news_item_center)).setData(item);
        ((ConsultNewsItemBottomView) view.findViewById(R.id.news_item_bottom)).bindData(item, holder);
    }
}
