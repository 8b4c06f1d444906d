/*
 * Shows saved search keywords as tappable rows and keeps them in order of last use. The adapter
 * reads the shared list field on every bind, so each change to the list goes through showList to
 * redraw and to hide the view when the list is empty. A tap hands the row's current position to
 * the SearchViewListener. setHistory replaces the list, while saveKeyword moves or inserts one
 * entry at the front and writes the list out.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.AppUtil;
import com.drabetro.cloud.consult.layoutmanager.AutoLayoutManager;
import com.drabetro.tcrbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：关键词按行排列，放不下时换行；没有历史时隐藏
 */
public class POASearchHistoryView extends RecyclerView {
    /**
     * Backs the adapter; setHistory swaps it for a new instance, which the adapter picks up
     * because it reads the field each time.
     */
    private ArrayList<String> list = new ArrayList<>();
    private SearchViewListener listener;
    private Adapter adapter = new Adapter() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with a null parent, so the row layout's own layout params are not taken
            // from the RecyclerView.
            return new ViewHolder(inflate(getContext(), R.layout.poa_search_history_item, null)) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.tv_keyword)).setText(list.get(position));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current position at tap time instead of the bound one,
                    // which goes stale once saveKeyword moves rows without rebinding them all.
                    listener.onHistoryItemClick(holder.getAdapterPosition(), v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    };

    public POASearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden from the start, so an empty history never takes up space before setHistory runs.
        setVisibility(GONE);
        setLayoutManager(new AutoLayoutManager(context, false));
        setAdapter(adapter);
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    public void setHistory(List<String> history) {
        // Copies the caller's list, so later edits here don't touch it; null becomes an empty
        // list, which hides the view.
        list = history == null ? new ArrayList<String>() : new ArrayList<>(history);
        showList();
    }

    /**
     * Puts the keyword first (only once) and stores the list for the next opening.
     */
    public void saveKeyword(String keyword) {
        // Removing first keeps each keyword once: with [a, b, c], saving c gives [c, a, b], and
        // saving d gives [d, a, b, c].
        list.remove(keyword);
        list.add(0, keyword);
        AppUtil.saveDataToLocate(getContext(), "CONSULT_SEARCH_HISTORY_FILE", list);
        showList();
    }

    /**
     * Returns the view's own list, not a copy.
     */
    public List<String> getList() {
        return list;
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        // Visibility follows the list after each change: no entries hides the view, any entry
        // shows it.
        setVisibility(list.isEmpty() ? GONE : VISIBLE);
    }

    public interface SearchViewListener {
        void onHistoryItemClick(int position, View view);
    }
}
