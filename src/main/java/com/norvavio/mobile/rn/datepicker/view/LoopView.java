/*
 * A canvas-drawn wheel that moves with a finger. A drag sets totalScrollY, clamped between the
 * first and last item. On release, smoothScroll schedules SmoothScrollTimerTask every 10 ms on a
 * static executor, with the distance to the nearest item. handler turns message 1000 into a redraw
 * and message 3000 into a redraw plus a listener call on the main thread. totalScrollY, handler
 * and cancelFuture are package-private, so other classes of this package can reach them.
 */
package com.norvavio.mobile.rn.datepicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A wheel of text items drawn on a canvas. totalScrollY is the scroll distance from the first
 * item; the item nearest the middle line is the selected one. After a drag, SmoothScrollTimerTask
 * moves the wheel onto the nearest item and the listener is told its index.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;
    /**
     * One single background thread shared by every LoopView, so timer ticks never run on the main
     * thread.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private OnItemSelectedListener listener;
    /**
     * 0 puts the first item on the middle line; each further item adds itemHeight.
     */
    int totalScrollY;
    // 1000: redraw while scrolling; 3000: the smooth scroll ended on an item.
    final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 3000) {
            invalidate();
            if (listener != null) {
                listener.onItemSelected(getCurrentIndex());
            }
        } else if (msg.what == 1000) {
            invalidate();
        }
        return true;
    });

    private ScheduledFuture<?> mFuture;
    private List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twice the text size: 18 sp at density 3 gives 54 px text and 108 px rows.
     */
    private final int itemHeight;
    private float downY;
    private int downScrollY;

    public LoopView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (textSize * 2);
    }

    public void setItems(List<String> items, int initPosition) {
        this.items = items;
        // initPosition isn't clamped: an index past the list scrolls beyond the last item until
        // the next drag clamps it.
        totalScrollY = initPosition * itemHeight;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int getCurrentIndex() {
        // Rounds to the nearest row: with itemHeight 100, 149 gives index 1 and 150 gives 2.
        return Math.round((float) totalScrollY / itemHeight);
    }

    void cancelFuture() {
        if (mFuture != null && !mFuture.isCancelled()) {
            // Passing false lets a tick that is already running finish, but no further ticks
            // start.
            mFuture.cancel(false);
            mFuture = null;
        }
    }

    private void smoothScroll() {
        cancelFuture();
        // Distance still to go: 260 with rows of 100 rounds to index 3, so the offset is +40. 240
        // rounds to 2, giving -40.
        int offset = getCurrentIndex() * itemHeight - totalScrollY;
        // Starts at once and repeats every 10 ms until cancelFuture stops it.
        mFuture = EXECUTOR.scheduleAtFixedRate(new SmoothScrollTimerTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        int current = getCurrentIndex();
        for (int i = 0; i < items.size(); i++) {
            // Item i sits on the middle line exactly when totalScrollY equals i * itemHeight.
            float centerY = middle + i * itemHeight - totalScrollY;
            // Skips items more than one row beyond the top or bottom edge; they would not be
            // visible.
            if (centerY < -itemHeight || centerY > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(i == current ? Color.BLACK : Color.GRAY);
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down. That centers the text's height on centerY.
            canvas.drawText(items.get(i), getWidth() / 2f, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(Color.LTGRAY);
        // The two lines frame the selected row, half a row above and below the middle.
        canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, paint);
        canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                downY = event.getY();
                downScrollY = totalScrollY;
                break;
            case MotionEvent.ACTION_MOVE:
                // An empty list gives a maximum of 0, so the wheel can't scroll.
                int maxScrollY = Math.max(0, items.size() - 1) * itemHeight;
                // Moving the finger up makes downY - y positive, which raises totalScrollY and
                // brings later items toward the middle.
                totalScrollY = Math.max(0, Math.min(maxScrollY, downScrollY + (int) (downY - event.getY())));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                smoothScroll();
                break;
        }
        // Every event is consumed, so the view keeps getting the move and up events of its own
        // drag.
        return true;
    }
}
