/*
 * Decodes a raw GIF resource into a Movie and picks each frame as the time elapsed since
 * movieStart, modulo the movie's duration. While it plays, each draw schedules the next one.
 * Pausing freezes currentTime, and resuming moves movieStart back so the clock carries on from
 * that frame. Drawing scales the frame uniformly to fit the view and centres it.
 */
package com.xr.ruidementality.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF from R.raw through android.graphics.Movie, scaled to fit the view. setPaused stops
 * and restarts it at the frame where it stood.
 */
public class GifView extends View {

    private Movie movie;
    /**
     * Uptime at which playback position 0 falls; 0 means not started, and the next draw sets it.
     */
    private long movieStart;
    /**
     * Position in the movie, in ms, of the last frame drawn; while paused it is the frozen
     * position.
     */
    private int currentTime;
    private boolean paused;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Movie draws only on a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int movieResId) {
        InputStream in = getResources().openRawResource(movieResId);
        // decodeStream returns null for data it cannot decode; onMeasure and onDraw then fall
        // back.
        movie = Movie.decodeStream(in);
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Resetting both fields makes the new GIF start from its first frame.
        movieStart = 0;
        currentTime = 0;
        requestLayout();
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Paused at 300 and resumed at uptime 10000, movieStart becomes 9700, so the next draw
            // computes 10000 - 9700 = 300 and carries on from there.
            movieStart = SystemClock.uptimeMillis() - currentTime;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // resolveSize lets an exact or at-most spec override the GIF's own size.
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero width or height would divide by zero in the scale below.
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        if (!paused) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            // A GIF that reports a duration of 0 is timed as 1000 ms, so the modulo never divides
            // by zero.
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            currentTime = (int) ((now - movieStart) % duration);
        }
        movie.setTime(currentTime);
        // For a 100x50 GIF in a 300x300 view, scale = min(3, 6) = 3, which gives 300x150 with 75
        // px above and below.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (!paused) {
            // The next frame is scheduled only while playing, so a paused view stops redrawing.
            postInvalidateOnAnimation();
        }
    }
}
