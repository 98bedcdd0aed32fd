// Stand-in for GSYVideoPlayer (not served; a video renderer can't be had): a plain player view with a
// thumbnail, a title, a back button and a full-screen button. It decodes nothing.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;


public class StandardGSYVideoPlayer extends FrameLayout {

    private final FrameLayout thumbContainer;
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;

    private String url;
    private long seekPosition;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int button = (int) (40 * density);

        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        addView(backButton, new LayoutParams(button, button, Gravity.TOP | Gravity.START));

        titleTextView = new TextView(context);
        titleTextView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, button, Gravity.TOP);
        titleParams.leftMargin = button;
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleTextView, titleParams);

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(button, button, Gravity.BOTTOM | Gravity.END));
    }

    /** Takes the video's URL and shows the thumbnail (GSYVideoOptionBuilder.build). */
    public void setUp(String url, View thumbImageView) {
        this.url = url;
        thumbContainer.removeAllViews();
        if (thumbImageView != null) {
            if (thumbImageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) thumbImageView.getParent()).removeView(thumbImageView);
            }
            thumbContainer.addView(thumbImageView,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Moves to the position, in ms. */
    public void seekTo(long position) {
        // Only stores the position, clamped at zero; GSYVideoPlayer seeks the playing video
        // instead.
        seekPosition = Math.max(0, position);
    }

    /** The position, in ms: the last one sought to, since nothing plays. */
    public long getCurrentPositionWhenPlaying() {
        return seekPosition;
    }

    /** Stops playback and forgets the position. */
    public void release() {
        // Only clears the stored position, while GSYVideoPlayer releases its media player.
        seekPosition = 0;
    }

    /**
     * Shows a full-screen player of the same video over the activity's content, hiding the action bar
     * and the status bar as asked; its back button closes it again.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        final Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        // Unlike GSYVideoPlayer, the full-screen copy decodes nothing and takes only the URL,
        // title and stored position, not the thumbnail.
        final StandardGSYVideoPlayer full = new StandardGSYVideoPlayer(activity);
        full.setUp(url, null);
        full.seekTo(seekPosition);
        full.titleTextView.setText(titleTextView.getText());
        full.setBackgroundColor(0xFF000000);
        final ActionBar bar = actionBar && activity instanceof AppCompatActivity
                ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (bar != null) {
            bar.hide();
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        final boolean clearStatusBar = statusBar;
        OnClickListener close = new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekTo(full.getCurrentPositionWhenPlaying());
                content.removeView(full);
                if (bar != null) {
                    bar.show();
                }
                if (clearStatusBar) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        };
        full.backButton.setOnClickListener(close);
        full.fullscreenButton.setOnClickListener(close);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return full;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
