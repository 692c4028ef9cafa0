/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable, whose native decoder can't
 * load on the JVM). Decodes the GIF with android.graphics.Movie and animates by scheduling itself.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable implements Animatable, Runnable {
    /**
     * A fixed redraw interval: unlike the library, which waits for each frame's own GIF delay,
     * this redraws every 50 ms while running.
     */
    private static final long FRAME_DELAY = 50;
    private final Movie movie;
    private long start;
    private boolean running = true;
    private boolean recycled;

    public GifDrawable(String filePath) throws IOException {
        this(new FileInputStream(filePath));
    }

    public GifDrawable(Resources res, int id) throws IOException {
        this(res.openRawResource(id));
    }

    private GifDrawable(InputStream in) throws IOException {
        try {
            movie = Movie.decodeStream(new BufferedInputStream(in));
        } finally {
            in.close();
        }
        if (movie == null) {
            throw new IOException("not a GIF");
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (recycled) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((now - start) % duration) : 0);
        canvas.save();
        if (movie.width() > 0 && movie.height() > 0) {
            canvas.translate(getBounds().left, getBounds().top);
            canvas.scale(getBounds().width() / (float) movie.width(), getBounds().height() / (float) movie.height());
        }
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (running && duration > 0) {
            scheduleSelf(this, now + FRAME_DELAY);
        }
    }

    @Override
    public void run() {
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return movie.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie.height();
    }

    /**
     * Ignores alpha and (below) the color filter, unlike the library, which applies both to the
     * paint it draws frames with.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Stops the animation for good; the drawable draws nothing afterwards. */
    public void recycle() {
        recycled = true;
        stop();
    }
}
