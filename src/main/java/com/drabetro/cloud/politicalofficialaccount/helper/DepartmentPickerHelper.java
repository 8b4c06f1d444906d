/*
 * Builds dropdown popups and a rating dialog for the consultation screens. showPopupWindow and
 * showMenu reduce their entries to names and hand them to showList, so the position the listener
 * gets is an index into the list passed in. showMoreMenu builds its entries from string resources,
 * handles the share entry itself and passes other positions on. Every popup and dialog is created
 * fresh on each call.
 */
package com.drabetro.cloud.politicalofficialaccount.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.helper.ShareUtils;
import com.drabetro.cloud.politicalofficialaccount.view.POAStarView;
import com.drabetro.tcrbs.R;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup pickers and menus of the consultation screens.
 */
public class DepartmentPickerHelper {

    public static void showPopupWindow(Context context, View anchor, List<ConsultDepartmentEntity> list, AdapterView.OnItemClickListener listener) {
        // Names keep the order of list, so a picked position indexes the same department.
        List<String> names = new ArrayList<>();
        for (ConsultDepartmentEntity entity : list) {
            names.add(entity.getName());
        }
        showList(context, anchor, names, listener);
    }

    public static void showMenu(Context context, View anchor, List<POAServiceEntity> list, AdapterView.OnItemClickListener listener) {
        List<String> names = new ArrayList<>();
        for (POAServiceEntity entity : list) {
            names.add(entity.getName());
        }
        showList(context, anchor, names, listener);
    }

    /**
     * The account's more menu: 0 rating, 1 feedback (both to the listener), 2 share when there is share data.
     */
    public static void showMoreMenu(final Context context, View anchor, final NewsDetailEntity share, final OnMenuItemSelectedListener listener) {
        // These entries carry only names; their url stays null because only the names are shown.
        List<POAServiceEntity> items = new ArrayList<>();
        items.add(new POAServiceEntity(context.getString(R.string.poa_evaluation_service)));
        items.add(new POAServiceEntity(context.getString(R.string.feedback)));
        // Without share data the menu has two rows, so position 2 can be picked only when share is
        // set.
        if (share != null) {
            items.add(new POAServiceEntity(context.getString(R.string.rank_share)));
        }
        showMenu(context, anchor, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Share is handled here, so the listener only ever receives 0 or 1.
                if (position == 2) {
                    ShareUtils.share(context, share);
                } else {
                    listener.onMenuItemSelected(position);
                }
            }
        });
    }

    /**
     * The rating dialog: stars report to starListener; confirm gives position 0, feedback 1.
     */
    public static void showEvaluation(Activity activity, final OnMenuItemSelectedListener listener, POAStarView.OnStarSelectedListener starListener) {
        // The dialog is a local variable; the click listener holds on to it and closes it before
        // reporting.
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog);
        dialog.setContentView(R.layout.poa_evaluation_dialog);
        ((POAStarView) dialog.findViewById(R.id.evaluation_stars)).setOnStarSelectedListener(starListener);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the confirm and feedback views get this listener, so a click not on confirm
                // is feedback and reports 1.
                listener.onMenuItemSelected(v.getId() == R.id.evaluation_confirm ? 0 : 1);
            }
        };
        dialog.findViewById(R.id.evaluation_confirm).setOnClickListener(click);
        dialog.findViewById(R.id.evaluation_feedback).setOnClickListener(click);
        dialog.show();
    }

    public interface OnMenuItemSelectedListener {
        void onMenuItemSelected(int position);
    }

    /**
     * A list of the names under the anchor; a pick calls the listener and closes the popup.
     */
    private static void showList(Context context, View anchor, List<String> names, final AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        // The width is the larger of the anchor's width and a third of the screen width. For
        // example, a 200 px anchor on a 1080 px screen gives 360 px. The last argument makes the
        // popup focusable.
        final PopupWindow popup = new PopupWindow(listView, Math.max(anchor.getWidth(), context.getResources().getDisplayMetrics().widthPixels / 3),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Together with setOutsideTouchable, a set background lets a touch outside the popup close
        // it.
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popup.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller's listener runs before the popup closes.
                listener.onItemClick(parent, view, position, id);
                popup.dismiss();
            }
        });
        popup.showAsDropDown(anchor);
    }
}
