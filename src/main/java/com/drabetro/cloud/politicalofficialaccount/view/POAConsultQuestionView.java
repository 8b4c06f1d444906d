/*
 * Builds the question part of a consult detail screen. setData fills the header text views from a
 * POAConsultDetailEntity, then rebuilds the content area from its media list, turning each entry
 * into a text block, an image, an audio player or a video thumbnail. Each entry's view comes from
 * createContentView, which fixes the child order that the image-loading callback and the click
 * listeners rely on. Image URLs are collected in entry order and passed to the photo preview with
 * the tapped index, and the stored entity supplies the title and cid to both launched activities.
 * All sizes go through dpToPx, which reads named dimension resources instead of computing from
 * screen density.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.LiveVideoPalyActivity;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.BrokeItemMediaData;
import com.drabetro.cloud.broken.views.BrokeAudioView;
import com.drabetro.cloud.consult.helper.ConsultStatusHelper;
import com.drabetro.cloud.politicalofficialaccount.entity.ConsultMedia;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.CircularCoverView;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class POAConsultQuestionView extends LinearLayout {
    private TextView anonymousNameView;
    private TextView pvView;
    private TextView menuNameView;
    private TextView stateView;
    private TextView titleView;
    private TextView createdView;
    private LinearLayout contentLayout;
    /**
     * Kept from the last setData so the click handlers can put its title and cid into the launch
     * intents.
     */
    private POAConsultDetailEntity consultEntity;
    /**
     * Image URLs in the order they appear in the media list; cleared and refilled on each rebuild
     * and handed whole to the photo preview.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();

    /**
     * Edge length of the centered play icon on video thumbnails, resolved once in initViews.
     */
    private int iconSize;
    /**
     * Gap used below each image and above and below each video block.
     */
    private int spacing;

    public POAConsultQuestionView(Context context) {
        this(context, null);
    }

    public POAConsultQuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public POAConsultQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // findViewById calls below search that layout.
        inflate(getContext(), R.layout.poa_consult_detail_question_view, this);
        titleView = (TextView) findViewById(R.id.poa_consult_detail_title);
        anonymousNameView = (TextView) findViewById(R.id.anonymous_name);
        // The default byline is the app name followed by the netizens label; setData reapplies the
        // same text whenever the question is anonymous or has no member.
        anonymousNameView.setText(getContext().getString(com.zt.player.R.string.app_name) + getContext().getString(R.string.netizens));
        stateView = (TextView) findViewById(R.id.poa_consult_detail_state);
        createdView = (TextView) findViewById(R.id.poa_consult_detail_created);
        pvView = (TextView) findViewById(R.id.poa_consult_detail_pv);
        menuNameView = (TextView) findViewById(R.id.poa_consult_detail_menu_name);
        contentLayout = (LinearLayout) findViewById(R.id.poa_consult_detail_content);

        // Resolved here so createContentView can use them; if the matching DIMEN resource is
        // missing they stay 0.
        iconSize = dpToPx(32);
        spacing = dpToPx(5);
    }

    public void setData(POAConsultDetailEntity entity) {
        // A null entity leaves every view as it was, including content from an earlier call.
        if (entity == null) {
            return;
        }
        consultEntity = entity;
        titleView.setText(entity.getTitle());
        ConsultStatusHelper.setStatus(getContext(), stateView, entity.getStatus());
        createdView.setText(entity.getCreated());
        menuNameView.setText(entity.getGroupname());
        // When pv is zero or negative the read-count view is left untouched.
        if (entity.getPv() > 0) {
            pvView.setText(getContext().getString(R.string.read) + entity.getPv());
        }

        // The nickname is shown only for a question with anonymity 0 that also carries a member
        // object; any other anonymity value falls back to the generic byline.
        if (entity.getAnonymity() == 0 && entity.getMember() != null) {
            anonymousNameView.setText(entity.getMember().getNickname());
        } else {
            anonymousNameView.setText(getContext().getString(com.zt.player.R.string.app_name) + getContext().getString(R.string.netizens));
        }
        // Content is built after consultEntity is assigned, so the click listeners created there
        // always find an entity to read.
        addContentViews(entity);
    }

    private void addContentViews(POAConsultDetailEntity entity) {
        // Clearing both the views and the URL list first keeps repeated setData calls from
        // stacking old content or shifting photo indexes.
        contentLayout.removeAllViews();
        photoUrls.clear();

        List<ConsultMedia> datainfo = entity.getDatainfo();
        if (datainfo == null) {
            return;
        }
        // Counts only image entries, so each image's click index equals its position in photoUrls;
        // for entries text, image, audio, image the two images get indexes 0 and 1.
        int imagesIndex = 0;
        for (int i = 0; i < datainfo.size(); i++) {
            int type = datainfo.get(i).getType();
            // Type 1 is text, 2 an image URL, 3 audio and 4 video; any other type adds nothing.
            switch (type) {
                case 1:
                    TextView textView = (TextView) createContentView(1);
                    textView.setText(datainfo.get(i).getText());
                    textView.setTextColor(getContext().getResources().getColor(R.color.color_444444));
                    // Text size is given in raw pixels taken from the DIMEN_17DP resource.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(17));
                    contentLayout.addView(textView);
                    break;
                case 2:
                    // Each image container is wrapped in a white LinearLayout before being added
                    // to the content area.
                    LinearLayout photoContain = new LinearLayout(getContext());
                    photoContain.setBackgroundColor(Color.WHITE);
                    final String url = datainfo.get(i).getUrl();
                    final RelativeLayout imageLayout = (RelativeLayout) createContentView(2);
                    // The ImageView is child 0 of the layout built by createContentView(2); only a
                    // completed load triggers any work in this listener.
                    ImageLoader.getInstance().displayImage(url, (ImageView) imageLayout.getChildAt(0), ImageOptionsUtils.getListOptions(1), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                            // Guards the height/width ratio below against a missing bitmap or a
                            // division by zero.
                            if (loadedImage == null || loadedImage.getWidth() == 0) {
                                return;
                            }
                            // Size the rounded-corner cover to match the loaded image's aspect ratio
                            View coverView = imageLayout.getChildAt(1);
                            ViewGroup.LayoutParams lp = coverView.getLayoutParams();
                            // If the screen is 1080 px wide and DIMEN_30DP resolves to 90 px, the
                            // width is 991; an 800×600 bitmap then gives a height of ceil(991 ×
                            // 0.75) = ceil(743.25) = 744.
                            lp.width = ScreenUtils.getScreenWidth(getContext()) - dpToPx(30) + 1;
                            lp.height = (int) Math.ceil(lp.width * ((float) loadedImage.getHeight() / loadedImage.getWidth())) ;
                            coverView.setLayoutParams(lp);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                    photoContain.addView(imageLayout);
                    photoContain.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    contentLayout.addView(photoContain);
                    // The listener captures imagesIndex before it is incremented, and the URL is
                    // added at the same step, so the index and the list position stay equal.
                    imageLayout.setOnClickListener(new ContentClickListener(2, imagesIndex));
                    photoUrls.add(url);
                    imagesIndex++;
                    break;
                case 3:
                    BrokeItemMediaData audioData = datainfo.get(i).getData();
                    if (audioData == null) {
                        // continue moves to the next media entry, so an audio entry without data
                        // adds no view.
                        continue;
                    }
                    // While transcode is 0, a fixed 48dp placeholder image with a 15dp bottom
                    // margin takes the place of the player.
                    if (audioData.getTranscode() == 0) {
                        ImageView ivAudio = new ImageView(getContext());
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(48));
                        ivAudio.setImageResource(R.drawable.broke_audio_transcoding_big);
                        ivAudio.setScaleType(ImageView.ScaleType.FIT_XY);
                        lp.setMargins(0, 0, 0, dpToPx(15));
                        contentLayout.addView(ivAudio, lp);
                        continue;
                    }
                    BrokeAudioView audioView = new BrokeAudioView(getContext());
                    int time = audioData.getPlaytime();
                    audioView.setAudioData(audioData.getAudio(), time, true);

                    LinearLayout.LayoutParams audioViewLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    audioViewLp.setMargins(0, dpToPx(15), 0, 0);
                    contentLayout.addView(audioView, audioViewLp);
                    break;
                case 4:
                    // Child 0 of this container is the thumbnail view; the container is built
                    // before the null check, and an entry lacking data or a thumb is skipped
                    // without being added.
                    RelativeLayout itemContent = (RelativeLayout) createContentView(4);
                    ImageView imageView = (ImageView) itemContent.getChildAt(0);
                    if (datainfo.get(i).getData() == null || datainfo.get(i).getData().getThumb() == null) {
                        continue;
                    }
                    String img = datainfo.get(i).getData().getThumb().getUrl();
                    int transcode = datainfo.get(i).getData().getTranscode();
                    String videoUrl = datainfo.get(i).getData().getVideo();
                    // A transcode of 0 shows the transcoding drawable with no click handling.
                    // Otherwise the thumbnail loads and taps open the player, but only when the
                    // thumbnail URL is non-empty. The block is added in every case that passes the
                    // null check.
                    if (transcode == 0) {
                        imageView.setImageResource(R.drawable.broke_video_transcoding);
                    } else {
                        if (!TextUtils.isEmpty(img)) {
                            ImageLoader.getInstance().displayImage(img, imageView, ImageOptionsUtils.getListOptions(1));
                            itemContent.setOnClickListener(new ContentClickListener(4, videoUrl));
                        }
                    }
                    contentLayout.addView(itemContent);
                    break;
            }
        }
    }

    /**
     * Returns an unattached view for a content type, and the caller adds it. Type 1 is a TextView
     * with a 15dp bottom margin. Type 2 is a RelativeLayout with the image at index 0 and the
     * cover at 1. Type 3 is a centered wrap-content TextView. Type 4 has the thumbnail at 0, the
     * cover at 1 and the play icon at 2. Any other type gets a blank View.
     */
    private View createContentView(int type) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        switch (type) {
            case 1:
                TextView textView = new TextView(getContext());
                lp.setMargins(0, 0, 0, dpToPx(15));
                textView.setLayoutParams(lp);
                return textView;
            case 2:
                RelativeLayout imageLayout = new RelativeLayout(getContext());
                lp.width = LayoutParams.MATCH_PARENT;
                // Replaces the match-parent height so the container grows with the image, which
                // uses adjustViewBounds.
                lp.height = LayoutParams.WRAP_CONTENT;
                lp.setMargins(0, 0, 0, spacing);
                imageLayout.setLayoutParams(lp);
                RelativeLayout.LayoutParams coverLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(coverLp);
                imageLayout.addView(imageView);
                // A fresh params object is needed because the image keeps the previous one; the
                // cover fills the container until onLoadingComplete resizes it.
                coverLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                imageLayout.addView(createCoverView(coverLp));
                return imageLayout;
            case 3:
                TextView audioTextView = new TextView(getContext());
                LinearLayout.LayoutParams audioLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                audioLp.gravity = Gravity.CENTER_HORIZONTAL;
                audioTextView.setGravity(Gravity.CENTER);
                audioTextView.setLayoutParams(audioLp);
                return audioTextView;
            case 4:
                RelativeLayout videoLayout = new RelativeLayout(getContext());
                lp.setMargins(0, spacing, 0, spacing);
                videoLayout.setLayoutParams(lp);
                videoLayout.setBackgroundResource(R.color.color_f4f4f4);
                RelativeLayout.LayoutParams videoLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(225));
                videoLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                ImageView videoImageView = new ImageView(getContext());
                videoImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                videoImageView.setLayoutParams(videoLp);
                videoLayout.addView(videoImageView);
                // The cover reuses videoLp, so it occupies the same centered 225dp-tall box as the
                // thumbnail.
                videoLayout.addView(createCoverView(videoLp));
                RelativeLayout.LayoutParams playLp = new RelativeLayout.LayoutParams(iconSize, iconSize);
                playLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                ImageView playImageView = new ImageView(getContext());
                playImageView.setImageResource(R.drawable.album_pause);
                playImageView.setLayoutParams(playLp);
                videoLayout.addView(playImageView);
                return videoLayout;
        }
        return new View(getContext());
    }

    /**
     * Makes a white CircularCoverView with the same 2dp radius on all four corners, using the
     * layout params the caller supplies.
     */
    private CircularCoverView createCoverView(ViewGroup.LayoutParams lp) {
        int radius = dpToPx(2);
        CircularCoverView coverView = new CircularCoverView(getContext());
        coverView.setCoverColor(Color.WHITE);
        coverView.setRadius(radius, radius, radius, radius);
        coverView.setLayoutParams(lp);
        return coverView;
    }

    // Looks up the DIMEN_<n>DP dimension resource; returns 0 if it cannot be resolved
    private int dpToPx(int dp) {
        Resources resources = getResources();
        // For dp 15 the name looked up is DIMEN_15DP in the app's own package; the result is that
        // resource's value in whole pixels, so every dp passed here needs a matching resource.
        int resId = resources.getIdentifier("DIMEN_" + dp + "DP", "dimen", getContext().getPackageName());
        int px = 0;
        try {
            px = resources.getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return px;
    }

    /**
     * Carries either an image index (type 2) or a video URL (type 4); onClick reads only the field
     * that matches its type, and other types do nothing.
     */
    public class ContentClickListener implements OnClickListener {

        private String mediaUrl;
        private int type;
        private int index;

        public ContentClickListener(int type, String mediaUrl) {
            this.type = type;
            this.mediaUrl = mediaUrl;
        }

        public ContentClickListener(int type, int index) {
            this.index = index;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            switch (type) {
                case 2:
                    openPhotoPreview(v.getContext(), index);
                    break;
                case 4:
                    openVideoPlayer(v.getContext(), mediaUrl);
                    break;
            }
        }
    }

    /**
     * Sends the whole photoUrls list with the tapped position, so the preview receives every image
     * of the question, plus the question's title and cid.
     */
    private void openPhotoPreview(Context context, int position) {
        Intent intent = new Intent(context, PicPreviewActivity.class);
        intent.putStringArrayListExtra("photoList", photoUrls);
        intent.putExtra("index", position);
        intent.putExtra("title", consultEntity.getTitle());
        intent.putExtra("contentId", consultEntity.getCid());
        intent.putExtra("appid", 308);
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }

    /**
     * Starts the video player with the clicked URL, the question's title and cid, and the module
     * tag poa_consult.
     */
    private void openVideoPlayer(Context context, String url) {
        Intent intent = new Intent(context, LiveVideoPalyActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", consultEntity.getTitle());
        intent.putExtra("contentId", consultEntity.getCid());
        intent.putExtra("module", "poa_consult");
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }
}
