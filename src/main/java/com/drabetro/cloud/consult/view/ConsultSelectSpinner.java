/*
 * A tappable field for picking one area from a list, shown in a ConsultAreaDialog below the
 * field's text row. setAreas or setList supply the list, which is handed by reference to a new
 * dialog on each tap. The spinner registers itself as that dialog's item and dismiss listener. A
 * pick writes the chosen name into spinnerText, recolors it and passes the tap on to the outside
 * listener. Dismissal swaps the arrow icon back to the drop-down glyph. setSingleText and reset
 * empty the list, which turns taps into no-ops.
 */
package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConsultSelectSpinner extends LinearLayout implements DialogInterface.OnDismissListener, OnItemClickListener {

    protected TextView spinnerText;
    protected TextView spinnerIcon;
    protected TextView titleView;
    protected int dropdownWidth;
    protected Context context;
    protected View textLayout;
    protected String hint;
    /**
     * Replaced by setList and emptied in place by reset and setSingleText; because setList keeps
     * the caller's list, clear() empties that same object.
     */
    protected List<ConsultQuestionAreaEntity> areaList;
    protected OnItemClickListener itemClickListener;
    protected View contentView;

    public ConsultSelectSpinner(Context context) {
        this(context, null);
    }

    public ConsultSelectSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsultSelectSpinner(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        this.context = context;
        dropdownWidth = this.context.getResources().getDimensionPixelOffset(R.dimen.DIMEN_195DP);
        // The layout is inflated straight into this LinearLayout, so the findViewById calls below
        // search it.
        contentView = inflate(context, getLayoutId(), this);
        textLayout = findViewById(R.id.rl_text);
        spinnerText = (TextView) findViewById(R.id.tv_spinner);
        spinnerIcon = (TextView) findViewById(R.id.tv_spinner_icon);
        BgTool.setTextColorAndIcon(context, spinnerIcon, R.string.text_icon_drop_down, getTextIconColor(), true);
        titleView = (TextView) findViewById(R.id.spinner_name);
        // Starts as an empty list so the click check and clear() have something to work on before
        // any setter runs.
        areaList = new ArrayList<>();
        setupClick();
    }

    public void setAreas(List<ConsultQuestionAreaEntity> tags) {
        // An empty list hides the whole spinner; a non-empty one shows it along with the arrow
        // icon.
        if (tags.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        spinnerIcon.setVisibility(VISIBLE);
        setList(tags);
    }

    public void setList(List<ConsultQuestionAreaEntity> list) {
        if (list == null) {
            return;
        }
        areaList = list;
    }

    /**
     * The title label is shown only when hintName is non-empty; otherwise it stays hidden.
     */
    public void setNameAndHint(String hintName, String hintInfo) {
        this.hint = hintInfo;
        spinnerText.setHint(hintInfo);
        titleView.setVisibility(GONE);
        if (!TextUtils.isEmpty(hintName)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(hintName);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
        spinnerText.setHint(hint);
    }

    public void reset() {
        areaList.clear();
        // Clearing the text lets the stored hint show again.
        spinnerText.setText("");
        spinnerText.setHint(hint);
    }

    protected void setupClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no areas a tap does nothing, so an empty dialog never opens.
                if (areaList == null || areaList.size() <= 0) {
                    return;
                }
                // A fresh dialog on each tap; earlier picks survive only as selection flags on the
                // shared entities.
                ConsultAreaDialog areaDialog = new ConsultAreaDialog(context);
                areaDialog.setItemClickListener(ConsultSelectSpinner.this);
                areaDialog.setOnDismissListener(ConsultSelectSpinner.this);
                areaDialog.setAreas(areaList);
                areaDialog.showAtView(textLayout);
                // Shows the pull glyph while the dialog is open; onDismiss restores the drop-down
                // glyph.
                BgTool.setTextColorAndIcon(context, spinnerIcon, R.string.text_icon_pull, getTextIconColor(), true);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public void setSingleText(String s) {
        // Empty input leaves everything as it was; otherwise the text becomes fixed and the
        // emptied list keeps taps from opening a dialog.
        if (TextUtils.isEmpty(s)) return;
        setVisibility(VISIBLE);
        areaList.clear();
        spinnerIcon.setVisibility(GONE);
        spinnerText.setText(s);
    }


    @Override
    public void onItemClick(int position, View view) {
        // Position indexes areaList, the same list the dialog shows, so the name matches the
        // tapped row.
        spinnerText.setText(areaList.get(position).getName());
        // getTextColor returns a color resource id that is resolved here; subclasses can override
        // it.
        spinnerText.setTextColor(context.getResources().getColor(getTextColor()));
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, view);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BgTool.setTextColorAndIcon(context, spinnerIcon, R.string.text_icon_drop_down, getTextIconColor(), true);
    }

    protected int getTextColor() {
        return R.color.color_333333;
    }

    protected int getTextIconColor() {
        return R.color.color_aaaaaa;
    }

    protected int getLayoutId() {
        return R.layout.poa_consult_select_spinner;
    }


}
