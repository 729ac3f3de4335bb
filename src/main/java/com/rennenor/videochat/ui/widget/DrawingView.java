/*
 * Keeps a list of drawn lines, each a Path with its own copy of the Paint, and paints them in
 * order in onDraw. A touch gesture creates a line on down, extends it with smoothed curves on move
 * and closes it on up or cancel. The listener hears startDrawing and stopDrawing around each
 * gesture, and onStateChanged when a line is finished, undone or cleared. The colour and width
 * setters change only the shared paint, so they affect the next line, not earlier ones.
 */
package com.rennenor.videochat.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Finger drawing over a story photo. Each touch gesture adds one line in the current stroke colour
 * and width; undo removes the last line, clear all of them. A disabled view takes no touches.
 */
public class DrawingView extends View {

    public interface OnStateChangeListener {
        void startDrawing();

        void stopDrawing();

        // The set of lines changed (a line was finished, undone or cleared).
        void onStateChanged();
    }

    private static final class Line {
        final Path path = new Path();
        final Paint paint;

        Line(Paint paint) {
            // Copying the paint freezes this line's colour and width; later setter calls change
            // only lines drawn after them.
            this.paint = new Paint(paint);
        }
    }

    private final List<Line> lines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Line currentLine;
    private float lastX;
    private float lastY;
    private OnStateChangeListener listener;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The width is in pixels; the default set in the constructor is 4 dp.
     */
    public void setPaintStrokeWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public void setPaintStrokeColor(int color) {
        paint.setColor(color);
    }

    public boolean canUndo() {
        return !lines.isEmpty();
    }

    public void undo() {
        if (!lines.isEmpty()) {
            lines.remove(lines.size() - 1);
            invalidate();
            notifyStateChanged();
        }
    }

    public void clear() {
        lines.clear();
        // Dropping the line in progress makes later move and up events of the same gesture return
        // false instead of drawing into a line no longer listed.
        currentLine = null;
        invalidate();
        notifyStateChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The line is listed at once, so it is drawn while the finger is still down.
                currentLine = new Line(paint);
                currentLine.path.moveTo(x, y);
                lines.add(currentLine);
                if (listener != null) listener.startDrawing();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentLine == null) return false;
                // Uses the previous point as control point and the midpoint as end point, which
                // smooths the path: a move from (10,10) to (20,30) ends the curve at (15,20).
                currentLine.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentLine == null) return false;
                // Finishes at the finger's real last point, since move steps stop at midpoints.
                currentLine.path.lineTo(x, y);
                currentLine = null;
                if (listener != null) listener.stopDrawing();
                notifyStateChanged();
                break;
            default:
                return false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true on ACTION_DOWN keeps the following events of the gesture coming to this
        // view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Line line : lines) {
            canvas.drawPath(line.path, line.paint);
        }
    }

    private void notifyStateChanged() {
        if (listener != null) listener.onStateChanged();
    }
}
