/*
 * A tappable bar for choosing a department. setList stores the list and makes the whole view open
 * a DepartmentPickerHelper popup. Picking an item shows its name, forwards the click to an
 * optional listener and records the index. selectedPosition tracks the current choice for both the
 * popup and setSelection, and taps do nothing until setList has been called.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.politicalofficialaccount.helper.DepartmentPickerHelper;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.utils.BgTool;

import java.util.ArrayList;
import java.util.List;

public class POAConsultRankSpinner extends LinearLayout {
    private View dropView;
    protected TextView nameView;
    protected TextView iconView;
    protected List<ConsultDepartmentEntity> departments;
    private int selectedPosition;
    private AdapterView.OnItemClickListener itemClickListener;

    public POAConsultRankSpinner(Context context) {
        this(context, null);
    }

    public POAConsultRankSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public POAConsultRankSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // View.inflate with this view as root returns that root, so dropView is the spinner itself
        // and the popup is anchored to it.
        dropView = inflate(getContext(), R.layout.poa_consult_rank_spinner, this);
        nameView = (TextView) findViewById(R.id.tv_spinner);
        iconView = (TextView) findViewById(R.id.tv_spinner_icon);
        BgTool.setTextColorAndIcon(getContext(), iconView, R.string.text_icon_drop_down, R.color.color_666666, true);
        departments = new ArrayList<>();
    }

    public void setList(final List<ConsultDepartmentEntity> departmentList) {
        departments = departmentList;
        // A new list resets the choice to its first entry.
        selectedPosition = 0;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DepartmentPickerHelper.showPopupWindow(getContext(), dropView, departments, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Clears the flag on the previous choice first; selectedPosition changes
                        // only after the external listener has run.
                        departments.get(selectedPosition).setSelected(false);
                        nameView.setText(departmentList.get(position).getName());
                        nameView.setTextColor(getResources().getColor(R.color.color_333333));
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(parent, view, position, id);
                        }
                        selectedPosition = position;
                    }
                });
            }
        });
    }

    /**
     * position must be a valid index into the current list. Only the shown name and the stored
     * index change; the entities' selected flags and the text color stay as they are.
     */
    public void setSelection(int position) {
        if (departments == null || departments.size() <= 0 || nameView == null) {
            return;
        }
        nameView.setText(departments.get(position).getName());
        selectedPosition = position;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
