/*
 * Recorded time goes through updateProgress into an open section, finishSection closes it into the
 * sections list, and deleteBack removes closed sections in two presses; VideoBarCallback hears of
 * each change. startDrawing starts a ProgressBarThread, and stopDrawing clears the drawing flag
 * and the holder. drawFrame takes the bar's own lock while reading sections, the same lock the
 * recording methods hold, because drawing and recording run on different threads.
 */
package com.renvozo.myxj.media.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.myetueutu.meiamera.R;

import java.util.ArrayList;

/**
 * 分段录制进度条：每段录制的时长画成一截进度，段与段之间画分隔线，末尾画闪烁的光标。
 * Drawing runs on a ProgressBarThread while the surface exists. Durations are in milliseconds.
 */
public class TakeVideoBar extends SurfaceView {

    public static final String TAG = TakeVideoBar.class.getSimpleName();

    /**
     * Pause between two frames of the draw loop, in milliseconds.
     */
    public static final long FRAME_INTERVAL = 50L;

    /**
     * 可以进入下一步的最短时长
     */
    private static final long MIN_DURATION = 3000L;

    volatile SurfaceHolder surfaceHolder;
    volatile boolean drawing;
    Thread previousDrawThread;
    private Thread drawThread;

    private final ArrayList<Long> sections = new ArrayList<Long>();   // 已完成的片段时长
    private long currentSection;                                      // 正在录制的片段时长
    /**
     * Default maximum of ten seconds until setTotalTime changes it; drawFrame divides the width by
     * it, so it must not be zero.
     */
    private long totalTime = 10000L;
    private boolean deleting;                                         // 最后一段已选中待删除
    private boolean cursorVisible;
    private VideoBarCallback callback;
    private final Paint paint = new Paint();

    public TakeVideoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(new SurfaceCallback(this));
    }

    public void setITakeController(VideoBarCallback callback) {
        this.callback = callback;
    }

    /**
     * @param seconds 最长录制时间（秒）
     */
    public void setTotalTime(int seconds) {
        totalTime = seconds * 1000L;
    }

    /**
     * Adds recorded time to the open section, opening one first if needed. Reaching the total time
     * closes recording through onRecordPause.
     */
    public void updateProgress(long duration) {
        boolean started;
        boolean full;
        synchronized (this) {
            // Worked case: total 10000, recorded 9800, duration 500 gives left 200 and add 200, so
            // the bar ends exactly full and onRecordPause fires; a negative duration adds nothing.
            long left = totalTime - getCurrentVideoDuration();
            long add = Math.min(Math.max(duration, 0), Math.max(left, 0));
            // Start is reported only for the first time added to an empty open section, so later
            // updates of the same section do not repeat it.
            started = currentSection == 0 && add > 0;
            currentSection += add;
            full = getCurrentVideoDuration() >= totalTime;
            // Any new recording cancels a pending delete mark.
            deleting = false;
        }
        // Callbacks run after the lock is released so drawing is not held up while they work.
        if (callback != null) {
            if (started) {
                callback.onRecordStart();
            }
            if (full) {
                callback.onRecordPause();
            }
        }
    }

    /**
     * Closes the open section, if it recorded anything.
     */
    public void finishSection() {
        int count;
        synchronized (this) {
            // An empty open section is neither stored nor reported, so calling this twice in a row
            // adds one section.
            if (currentSection <= 0) {
                return;
            }
            // Example: closed sections 2000 and 1500 with 800 open become 2000, 1500, 800, and
            // onSegmentAdded gets 3.
            sections.add(currentSection);
            currentSection = 0;
            count = sections.size();
        }
        if (callback != null) {
            callback.onSegmentAdded(count);
            callback.onRecordEnd();
        }
    }

    /**
     * The first press marks the last section, the second removes it once the callback has dropped
     * its file.
     */
    public void deleteBack() {
        int remain;
        synchronized (this) {
            if (sections.isEmpty()) {
                return;
            }
            // The first press only marks the last section, which drawFrame then paints in the
            // delete colour.
            if (!deleting) {
                deleting = true;
                return;
            }
            deleting = false;
        }
        // If the callback reports no segments the section stays, though the mark has already been
        // cleared.
        if (callback != null && !callback.hasSegments()) {
            return;
        }
        synchronized (this) {
            sections.remove(sections.size() - 1);
            remain = sections.size();
        }
        if (callback != null) {
            callback.onSegmentRemoved(remain);
            // Dropping below the 3000 ms minimum also reports onRecordStop.
            if (!isReachMinDuration()) {
                callback.onRecordStop();
            }
        }
    }

    public synchronized void setDeleingState(boolean deleting) {
        this.deleting = deleting;
    }

    public void cancelDeleteState() {
        setDeleingState(false);
    }

    /**
     * Restores closed sections from the given list and discards any open section; the delete mark
     * is left as it was.
     */
    public synchronized void setSectionList(ArrayList<Long> list) {
        sections.clear();
        sections.addAll(list);
        currentSection = 0;
    }

    public synchronized ArrayList<Long> getSelectionList() {
        // A copy, so callers cannot change the bar's sections through it.
        return new ArrayList<Long>(sections);
    }

    /**
     * 已完成的片段数
     */
    public synchronized int getTakedTimeArrayLength() {
        return sections.size();
    }

    /**
     * 片段数，包括正在录制的一段
     */
    public synchronized int getCurrentVideoSectionCount() {
        return sections.size() + (currentSection > 0 ? 1 : 0);
    }

    public synchronized long getCurrentVideoDuration() {
        long duration = currentSection;
        for (Long section : sections) {
            duration += section;
        }
        return duration;
    }

    /**
     * 光标位置，即已录制的总时长
     */
    public long getCursorPos() {
        return getCurrentVideoDuration();
    }

    public boolean isReachMinDuration() {
        return getCurrentVideoDuration() >= MIN_DURATION;
    }

    public boolean hasEnoughDuration() {
        return isReachMinDuration();
    }

    void startDrawing() {
        drawing = true;
        previousDrawThread = drawThread;
        drawThread = new ProgressBarThread(this);
        drawThread.start();
    }

    void stopDrawing() {
        drawing = false;
        surfaceHolder = null;
    }

    /**
     * The cursor blinks every 500 ms.
     */
    void prepareFrame() {
        // Example: uptime 1200 gives 2, even, so the cursor shows; 1700 gives 3 and hides it.
        cursorVisible = (SystemClock.uptimeMillis() / 500) % 2 == 0;
    }

    void drawFrame(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The surface is translucent and on top, so the previous frame is cleared before the
        // background is painted.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawColor(getResources().getColor(R.color.video__bottom_menu_take_video_bar_backcolor));
        // Pixels per millisecond: a 1000 px wide bar with total 10000 gives 0.1, so a 3000 ms
        // section spans 300 px.
        float scale = (float) width / totalTime;
        float x = 0;
        synchronized (this) {
            for (int i = 0; i < sections.size(); i++) {
                boolean last = i == sections.size() - 1;
                paint.setColor(getResources().getColor(last && deleting
                        ? R.color.video__bottom_menu_take_video_bar_deletecolor
                        : R.color.video__bottom_menu_take_video_bar_progresscolor));
                float end = x + sections.get(i) * scale;
                canvas.drawRect(x, 0, end, height, paint);
                x = end;
                paint.setColor(getResources().getColor(R.color.video__bottom_menu_take_video_bar_linecolor));
                // The 2 px separator is drawn inside the end of each closed section; the open
                // section after the loop gets none.
                canvas.drawRect(x - 2, 0, x, height, paint);
            }
            if (currentSection > 0) {
                paint.setColor(getResources().getColor(R.color.video__bottom_menu_take_video_bar_progresscolor));
                float end = x + currentSection * scale;
                canvas.drawRect(x, 0, end, height, paint);
                x = end;
            }
        }
        // 最短时长的标记
        paint.setColor(getResources().getColor(R.color.video__bottom_menu_take_video_bar_linecolor));
        // With the same scale the minimum mark sits at 300 px on that 1000 px bar.
        float min = MIN_DURATION * scale;
        canvas.drawRect(min - 1, 0, min + 1, height, paint);
        if (cursorVisible) {
            paint.setColor(getResources().getColor(R.color.video__bottom_menu_take_video_bar_cursorcolor));
            // The 4 px cursor starts where the recorded time ends.
            canvas.drawRect(x, 0, x + 4, height, paint);
        }
    }
}
