package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list; subclasses create and bind the view holders. Every bound row's click reaches
 * the OnItemClickListener with its position, unless the subclass sets its own click on the row.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    /**
     * Starts empty so getItem and getItemCount work before setList; setList replaces this
     * reference with the caller's own list.
     */
    protected List<T> list = new ArrayList<T>();
    protected OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<T> list) {
        this.list = list;
        // Notifies a full data change, so every visible row is bound again.
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A new listener is set on each bind. It runs before super, and super calls the
        // two-argument onBindViewHolder, so a subclass that sets its own click there replaces this
        // one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so after inserts
                // or removes the click reports the row's current index.
                int pos = holder.getAdapterPosition();
                // NO_POSITION (-1) occurs while the row is being removed; such clicks are dropped.
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(pos, v);
                }
            }
        });
        super.onBindViewHolder(holder, position, payloads);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
