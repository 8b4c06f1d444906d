/*
 * Builds a styled title for a consult news item and puts it in the inherited titleView, capped at
 * three lines. The text is the title, prefixed by a resource tag string and a space when isflag is
 * 1, and suffixed by an icon-font glyph when type is 3. Spans give the tag a colored box and a
 * smaller size, the title the default typeface, and the glyph the custom icon typeface in the
 * theme color. A one-shot pre-draw listener then tells the tag span whether the title fits on one
 * line. Finally HighlightHelper marks the item's highlight word.
 */
package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.helper.HighlightHelper;
import com.drabetro.cloud.span.ColorTagSpan;
import com.drabetro.cloud.views.CustomTypefaceSpan;
import com.drabetro.cloud.views.FiveNewsItemTopView;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.utils.BgTool;

public class ConsultNewsItemTopView extends FiveNewsItemTopView {

    public ConsultNewsItemTopView(Context context) {
        super(context);
    }

    public ConsultNewsItemTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsultNewsItemTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindItem(final ConsultNewsItem item) {
        if (item == null) {
            return;
        }
        String originString = item.getTitle();
        titleView.setMaxLines(3);

        // Despite its name, this is the title's length; it later serves as the length of the
        // title's typeface span.
        int titleStart = TextUtils.isEmpty(originString) ? 0 : originString.length();
        String duString = getContext().getString(R.string.poa_consult_du);

        if (item.getIsflag() == 1) {
            originString = duString + " " + originString;
        }

        // Example: tag of D chars and a 10-char title with isflag 1 gives length D + 11, so the
        // icon starts at D + 11. With type 3 and a G-char glyph, iconEnd is D + 11 + G. Otherwise
        // iconStart equals iconEnd and the icon spans are empty.
        int iconStart = TextUtils.isEmpty(originString) ? 0 : originString.length();
        if (item.getType() == 3) {
            originString = originString + getResources().getString(R.string.text_icon_audio_not_play);
        }
        int iconEnd = TextUtils.isEmpty(originString) ? 0 : originString.length();
        SpannableString spannableString = new SpannableString(originString);
        ColorTagSpan tag = null;
        int textColor = getResources().getColor(R.color.color_b03b23);
        int textSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP);
        if (item.getIsflag() == 1) {
            tag = new ColorTagSpan(textColor, Color.WHITE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize);
            // The tag was prepended, so indexOf returns 0 and the span covers exactly the tag
            // characters.
            spannableString.setSpan(tag, originString.indexOf(duString), duString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(sizeSpan, originString.indexOf(duString), duString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        CustomTypefaceSpan customTypefaceSpan
                = new CustomTypefaceSpan("custom", BgTool.getTypeFace(getContext(), true));
        TypefaceSpan typefaceSpan = new TypefaceSpan("default");
        // Locates the title in the built string and covers titleStart characters from there.
        spannableString.setSpan(typefaceSpan, originString.indexOf(item.getTitle()), originString.indexOf(item.getTitle()) + titleStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(customTypefaceSpan, iconStart, iconEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ActivityUtils.getThemeColor(getContext())), iconStart, iconEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        titleView.setText(spannableString);
        // Copied into a final local because the anonymous listener cannot capture the reassigned
        // tag.
        final ColorTagSpan finalTag = tag;
        titleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The line count is read here, when the text has been laid out for the view's
                // width.
                final int lines = titleView.getLineCount();
                if (finalTag != null) {
                    if (lines <= 1 || item.getIsflag() == 0) {
                        finalTag.setSingleLine(true);
                    } else {
                        finalTag.setSingleLine(false);
                    }
                }
                // Removing itself first makes this run once per bindItem call.
                titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this drawing pass, so the next pass draws with the tag's
                // updated line mode.
                return false;
            }
        });
        HighlightHelper.highlight(titleView, item.highlightWord);
    }
}
