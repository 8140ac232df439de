/*
 * Draws the nine dots and the lines between touched dots, and records the touch path as a string
 * of dot characters. Every touch event tests the finger against all nine dots and appends any dot
 * in reach that is not already in the pattern, so each dot is taken at most once. The pattern is
 * reset by each new touch-down and by clearPattern, and when the finger lifts a non-empty pattern
 * goes to the listener. Dot positions come from the view's current size on every call, so the grid
 * scales with the view.
 */
package com.ln.lockapp.theapplock.locksystem.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belnofen.lock.R;

/**
 * A 3x3 grid of dots, numbered '1' to '9' by rows, that a finger connects; the dots touched, in
 * order, go to the listener when the finger lifts.
 */
public class PatternView extends View {

    public interface OnPatternListener {
        void onPatternDrawn(String pattern);
    }

    private final int accent = ContextCompat.getColor(getContext(), R.color.accent);
    /**
     * The dots touched so far, each as one char from '1' to '9', in touch order.
     */
    private final StringBuilder pattern = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(12);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.setLength(0);
        invalidate();
    }

    private float dotX(int dot) {
        // Columns sit at 1/6, 3/6 and 5/6 of the width; for example dot 4 is in column 4 % 3 = 1,
        // so its x is width * 3 / 6, the centre.
        return getWidth() * (dot % 3 * 2 + 1) / 6f;
    }

    private float dotY(int dot) {
        // Rows follow the same rule; for example dot 7 is in row 7 / 3 = 2, so its y is height * 5
        // / 6.
        return getHeight() * (dot / 3 * 2 + 1) / 6f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch-down starts a fresh pattern and drops any dots from the previous one.
            pattern.setLength(0);
        }
        for (int dot = 0; dot < 9; dot++) {
            char c = (char) ('1' + dot);
            // A dot is taken when the touch is within one eighth of the smaller side of its
            // centre; on a 600 px square that reach is 75 px, while neighbouring centres are 200
            // px apart, so one touch point reaches at most one dot.
            if (Math.hypot(event.getX() - dotX(dot), event.getY() - dotY(dot)) < Math.min(getWidth(), getHeight()) / 8f
                    && pattern.indexOf(String.valueOf(c)) < 0) {
                pattern.append(c);
            }
        }
        // A touch that lifts without reaching any dot leaves the pattern empty and sends nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && pattern.length() > 0 && listener != null) {
            listener.onPatternDrawn(pattern.toString());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(accent);
        // Lines join each pair of consecutive dots; the loop starts at 1, so a single dot draws no
        // line.
        for (int i = 1; i < pattern.length(); i++) {
            int from = pattern.charAt(i - 1) - '1';
            int to = pattern.charAt(i) - '1';
            canvas.drawLine(dotX(from), dotY(from), dotX(to), dotY(to), paint);
        }
        for (int dot = 0; dot < 9; dot++) {
            paint.setColor(pattern.indexOf(String.valueOf((char) ('1' + dot))) < 0 ? Color.GRAY : accent);
            // The dot radius is one sixteenth of the smaller side, and touched dots are drawn in
            // the accent colour on top of their lines.
            canvas.drawCircle(dotX(dot), dotY(dot), Math.min(getWidth(), getHeight()) / 16f, paint);
        }
    }
}
