/*
 * Shows each area's name in a row; the selected area is drawn in the theme colour, the rest in a
 * fixed grey. Clicks reach the listener through BaseRecyclerAdapter.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;

/**
 * Area rows of the picker; the selected area is in the theme colour.
 */
public class ConsultAreaAdapter extends BaseRecyclerAdapter<ConsultQuestionAreaEntity> {

    public ConsultAreaAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.consult_area_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConsultQuestionAreaEntity area = getItem(position);
        // Assumes the layout's root is a TextView.
        TextView name = (TextView) holder.itemView;
        name.setText(area.getName());
        // Both branches set a colour so a recycled row never keeps a previous row's selection
        // colour.
        name.setTextColor(area.isSelected() ? ActivityUtils.getThemeColor(context) : context.getResources().getColor(R.color.color_333333));
    }
}
