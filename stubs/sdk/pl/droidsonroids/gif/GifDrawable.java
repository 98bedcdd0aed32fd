// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose native decoder can't load on this
// host: a drawable that decodes a GIF with Android's own ImageDecoder and plays its frames, with the
// members the app calls. A loop count of 0 plays for ever, n plays the animation n times.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ImageDecoder;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class GifDrawable extends Drawable implements Animatable, Drawable.Callback {
    private final Drawable frames;
    private int loopCount;

    public GifDrawable(Resources res, int id) throws IOException {
        this(ImageDecoder.createSource(res, id));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        this(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
    }

    public GifDrawable(File file) throws IOException {
        this(ImageDecoder.createSource(file));
    }

    private GifDrawable(ImageDecoder.Source source) throws IOException {
        // ImageDecoder and AnimatedImageDrawable need Android 9 (API 28) or later. The library's
        // own decoder also runs on older versions.
        frames = ImageDecoder.decodeDrawable(source);
        frames.setCallback(this);
        if (frames instanceof AnimatedImageDrawable) {
            int repeat = ((AnimatedImageDrawable) frames).getRepeatCount();
            loopCount = repeat == AnimatedImageDrawable.REPEAT_INFINITE ? 0 : repeat + 1;
        }
        start();
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        if (frames instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) frames).setRepeatCount(
                    loopCount == 0 ? AnimatedImageDrawable.REPEAT_INFINITE : loopCount - 1);
        }
    }

    @Override public void start() {
        if (frames instanceof Animatable) ((Animatable) frames).start();
    }

    @Override public void stop() {
        if (frames instanceof Animatable) ((Animatable) frames).stop();
    }

    @Override public boolean isRunning() {
        return frames instanceof Animatable && ((Animatable) frames).isRunning();
    }

    @Override public void draw(Canvas canvas) {
        frames.draw(canvas);
    }

    @Override protected void onBoundsChange(Rect bounds) {
        frames.setBounds(bounds);
    }

    @Override public int getIntrinsicWidth() {
        return frames.getIntrinsicWidth();
    }

    @Override public int getIntrinsicHeight() {
        return frames.getIntrinsicHeight();
    }

    @Override public void setAlpha(int alpha) {
        frames.setAlpha(alpha);
    }

    @Override public void setColorFilter(ColorFilter colorFilter) {
        frames.setColorFilter(colorFilter);
    }

    @Override public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
