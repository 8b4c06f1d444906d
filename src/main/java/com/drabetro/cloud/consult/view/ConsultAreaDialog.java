/*
 * Shows a list of area entities in a dialog anchored under a given view. When an entry is tapped,
 * it becomes the only selected one, the tap is forwarded to an outside listener and the dialog
 * closes. setAreas must supply a list before any item click, because the click handler reads and
 * flags that list in place; selection flags therefore live on the caller's entities and outlast
 * this dialog. showAtView sizes and positions the window from the anchor's screen location before
 * showing it.
 */
package com.drabetro.cloud.consult.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drabetro.cloud.consult.adapter.ConsultAreaAdapter;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.zt.player.CTUtils;

import java.util.List;

public class ConsultAreaDialog extends Dialog {
    private Context context;
    private RecyclerView recyclerView;
    private List<ConsultQuestionAreaEntity> areas;
    private BaseRecyclerAdapter adapter;
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener;
    private LinearLayoutManager layoutManager;

    public ConsultAreaDialog(Context context) {
        this(context, R.style.custom_dialog);
    }

    public ConsultAreaDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    private void initView(Context mContext) {
        this.context = mContext;
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.consult_area_dialog_view, null);
        layoutManager = new LinearLayoutManager(context);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        // Subclasses can override createAdapter to supply a different adapter; the click handling
        // below is attached to whatever it returns.
        adapter = createAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Clearing every flag first leaves exactly the tapped entity selected.
                clearSelection();
                areas.get(position).setSelected(true);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, view);
                }
                dismiss();
                // Notifies the adapter after dismissing so its rows reflect the new selection
                // flags.
                refreshList();
            }
        });
        recyclerView.setAdapter(adapter);

        // 设置包含内容的布局
        setContentView(view);
    }

    /**
     * Iterates the list given to setAreas, so it needs that call to have happened first.
     */
    public void clearSelection() {
        for (ConsultQuestionAreaEntity entity : areas) {
            entity.setSelected(false);
        }

    }

    protected BaseRecyclerAdapter createAdapter() {
        return new ConsultAreaAdapter(context);
    }

    public void setAreas(List<ConsultQuestionAreaEntity> areas) {
        // A null list is ignored, leaving the previous list and adapter contents in place.
        if (areas == null) {
            return;
        }
        this.areas = areas;
        adapter.setList(this.areas);
        adapter.notifyDataSetChanged();
    }

    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void showAtView(View tv) {
        Window window = getWindow();
        // 显示在控件下方
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        window.setDimAmount(0);
        int[] location = new int[2];
        tv.getLocationOnScreen(location);
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width minus a 15dp margin on each side; horizontal centering comes from the
        // gravity set below.
        params.width = ScreenUtils.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP) * 2;
        // Top edge is the anchor's bottom in screen coordinates, minus the status bar height,
        // raised a further 3dp so the dialog slightly overlaps the anchor.
        params.y = location[1] + tv.getHeight() - CTUtils
                .getStatusBarHeight(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_3DP);
        // Fills from the anchor's bottom to 20dp above the screen bottom, plus the 3dp the top was
        // raised. Example: screen 1920, anchor top 300, anchor height 100, 20dp = 60, 3dp = 9
        // gives 1469.
        params.height = (ScreenUtils.getScreenHeight(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP) - location[1] - tv
                .getHeight()) + getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_3DP);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        window.setAttributes(params);
        show();
    }
}
