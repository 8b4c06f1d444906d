/*
 * Bottom-style consult news item view that reuses the parent's news item binding but uses its own
 * layout, always hides the parent's extra text view and shows a status label. bindData copies the
 * item's creation time into its published field before delegating to setData, so the published
 * value the parent reads is the creation time. It then makes statusView visible and lets
 * ConsultStatusHelper style it from the item's status.
 */
package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.helper.ConsultStatusHelper;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.FiveNewsItemBottomView;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class ConsultNewsItemBottomView extends FiveNewsItemBottomView {
    public ConsultNewsItemBottomView(Context context) {
        super(context);
    }

    public ConsultNewsItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsultNewsItemBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void hideTextView(NewItem item, TextView textView, RecyclerViewWithHeaderFooter recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        // Hides the text view for every item, whatever the item holds.
        textView.setVisibility(GONE);
    }

    @Override
    protected void bindTextView(NewItem item, TextView textView) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.consult_view_news_item_style_bottom;
    }

    public void bindData(ConsultNewsItem item,RecyclerView.ViewHolder holder) {
        // Changes the caller's item object, not a copy.
        item.setPublished(item.getCreated());
        // Passes null as the first argument and relies on the parent's binding for the rest.
        super.setData(null, item, holder);
        statusView.setVisibility(VISIBLE);
        ConsultStatusHelper.setStatus(getContext(),statusView,item.getStatus());
    }
}
