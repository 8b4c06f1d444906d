/*
 * A plain RecyclerView adapter over a list it owns. clear and addData build up pages by appending,
 * setSortName relabels every row, and each row's place comes from its position in the combined
 * list.
 */
package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.POARankItemEntity;
import com.drabetro.tcrbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranked accounts: place, name and the value of the chosen rank type.
 */
public class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.Holder> {
    private Context context;
    /**
     * The adapter's own list; addData copies elements into it, so the caller's list is not kept.
     */
    private List<POARankItemEntity> list = new ArrayList<>();
    // The type spinner starts on satisfaction.
    private String sortName;

    public RankListAdapter(Context context) {
        this.context = context;
        sortName = context.getString(R.string.satisfaction);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void addData(List<POARankItemEntity> data) {
        // Appends after the rows already shown, so call clear first to start a new ranking. data
        // must not be null, because addAll throws on null.
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.poa_consult_rank_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        POARankItemEntity item = list.get(position);
        // Place is the 1-based position in the whole list; for example, after two pages of 20, the
        // first row of the second page shows 21.
        holder.place.setText(String.valueOf(position + 1));
        holder.name.setText(item.getAccountName());
        // The rank_value resource formats the current sort label together with the item's value.
        holder.value.setText(context.getString(R.string.rank_value, sortName, item.getValue()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The three TextViews are found once when the view is created, so binding needs no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView place, name, value;

        Holder(View itemView) {
            super(itemView);
            place = (TextView) itemView.findViewById(R.id.rank_place);
            name = (TextView) itemView.findViewById(R.id.rank_name);
            value = (TextView) itemView.findViewById(R.id.rank_value);
        }
    }
}
