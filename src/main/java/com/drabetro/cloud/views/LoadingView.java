/*
 * Covers the content with a white overlay that has three states: a progress indicator, a no-data
 * text and a failed text. All three go through show, while hideLoading hides the overlay and
 * clears both flags. A tap does something only while failed is set. Several methods are alternate
 * names for these same calls.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabetro.tcrbs.R;

/**
 * Lies over the content: a progress while loading, a no-data text, a failed text whose tap calls
 * onFailedClick, and gone once the content shows.
 */
public class LoadingView extends FrameLayout implements View.OnClickListener {

    private View progressView;
    private TextView textView;
    /**
     * True only while the progress state is shown; isLoading reports it.
     */
    private boolean loading;
    /**
     * Lets a tap on the overlay reach the listener only in the failed state.
     */
    private boolean failed;
    private OnFailedClickListener failedClickListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.loading_view, this);
        progressView = findViewById(R.id.loading_progress);
        textView = (TextView) findViewById(R.id.loading_text);
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // Being clickable, the overlay also takes taps meant for the content underneath while it
        // is visible.
        setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setFailedClickListener(OnFailedClickListener listener) {
        failedClickListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void showLoading() {
        // The 0 text resource is never used, because show skips setText while loading.
        show(true, 0);
    }

    public void startLoading() {
        showLoading();
    }

    public void showNoData() {
        show(false, R.string.loading_no_data);
    }

    public void showEmpty() {
        showNoData();
    }

    public void showFailed() {
        show(false, R.string.loading_failed);
        // Set after show, because show clears the flag for every state.
        failed = true;
    }

    public void hideLoading() {
        loading = false;
        failed = false;
        setVisibility(GONE);
    }

    public void stopLoading() {
        hideLoading();
    }

    public void showContent() {
        hideLoading();
    }

    /**
     * Turns the overlay on and shows exactly one of progress or text; for the text states textRes
     * must be a real string resource.
     */
    private void show(boolean loading, int textRes) {
        this.loading = loading;
        failed = false;
        setVisibility(VISIBLE);
        progressView.setVisibility(loading ? VISIBLE : GONE);
        textView.setVisibility(loading ? GONE : VISIBLE);
        if (!loading) {
            textView.setText(textRes);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps in the loading or no-data states do nothing, and so do taps before a listener is
        // set.
        if (failed && failedClickListener != null) {
            failedClickListener.onFailedClick();
        }
    }

    public interface OnFailedClickListener {
        void onFailedClick();
    }
}
