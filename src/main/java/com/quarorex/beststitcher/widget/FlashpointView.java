/*
 * Draws nine filled dots in a three-by-three grid centred in the view and, after startPulse,
 * animates them from a background thread. That thread walks the shared circles list one dot at a
 * time, rewriting each dot's colour and radius and requesting a redraw, while onDraw paints every
 * dot from those values. stopPulse interrupts the thread, and a later startPulse starts a fresh
 * one.
 */
package com.quarorex.beststitcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FlashpointView extends View {

    /**
     * 圆点间距单位
     */
    private float spacing;

    /**
     * 半径
     */
    private float radius;

    /**
     * 步长
     */
    private float pulseStep;

    private class CricleModel {
        public Paint paint;
        public float radius;

        public CricleModel(Paint p, float r) {
            paint = p;
            radius = r;
        }
    }

    /**
     * init fills this with nine entries, and each entry's index picks its grid cell in
     * drawCircles.
     */
    List<CricleModel> circles = new ArrayList<CricleModel>();
    /**
     * Scratch position for the dot being drawn; it keeps its last value, so an index with no
     * matching case would be drawn over the previous dot.
     */
    private float posX = 0;
    private float posY = 0;

    public FlashpointView(Context context) {
        super(context);
        init(context);
    }

    public FlashpointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlashpointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        spacing = CommonUtils.dpToPx(context, 5);
        // spacing and radius come from the same conversion of 5, so they are equal: neighbouring
        // centres sit three radii apart, leaving a one-radius gap between full-size dots.
        radius = CommonUtils.dpToPx(context, 5);
        pulseStep = CommonUtils.dpToPx(context, 0.2f);

        for (int i = 0; i < 9; i++) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setColor(getResources().getColor(R.color.Navy));
            CricleModel circle = new CricleModel(paint, radius);
            circles.add(circle);
        }
    }

    Thread pulseThread;
    public void startPulse() {
        // A thread starts only when none is recorded, so repeated calls do not stack animation
        // threads.
        if (pulseThread == null) {
            pulseThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {

                        Random random = new Random();
                        for (int i = 0; i < circles.size(); i++) {
                            try {
                                // Resetting to the base radius first stops the shrink from piling
                                // up over passes, so a dot is at most pulseStep smaller than
                                // radius.
                                circles.get(i).radius = radius;
                                // nextInt(4) + 1 yields 1 to 4 and only 2 and 4 are even, so each
                                // dot has an even chance of turning Navy and shrinking or turning
                                // SkyBlue at full size.
                                if ((random.nextInt(4) + 1) % 2 == 0) {
                                    circles.get(i).paint.setColor(getResources().getColor(R.color.Navy));
                                    circles.get(i).radius -= pulseStep;
                                } else {
                                    circles.get(i).paint.setColor(getResources().getColor(R.color.SkyBlue));
                                }
                                // This runs off the UI thread, so postInvalidate is the call that
                                // schedules onDraw.
                                postInvalidate();
                                // One dot changes every 50 ms, so a sweep over all nine takes
                                // about 450 ms.
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // interrupted by stopPulse(): end the animation thread
                                return;
                            }
                        }
                    }
                }
            });
            pulseThread.start();
        }

    }

    public void stopPulse() {
        if (pulseThread != null) {
            pulseThread.interrupt();
            // Clearing the reference lets the next startPulse create a new thread.
            pulseThread = null;
        }
    }

    private void drawCircles(Canvas canvas) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        for (int i = 0; i < circles.size(); i++) {

            // Index i maps to row i / 3 and column i % 3, each offset by -1, 0 or +1 times spacing
            // * 3 from the centre; for example i = 5 gives (centerX + spacing * 3, centerY).
            switch (i) {
                case 0:
                    posX = centerX - spacing * 3;
                    posY = centerY - spacing * 3;
                    break;
                case 1:
                    posX = centerX;
                    posY = centerY - spacing * 3;
                    break;
                case 2:
                    posX = centerX + spacing * 3;
                    posY = centerY - spacing * 3;
                    break;
                case 3:
                    posX = centerX - spacing * 3;
                    posY = centerY;
                    break;
                case 4:
                    posX = centerX;
                    posY = centerY;
                    break;
                case 5:
                    posX = centerX + spacing * 3;
                    posY = centerY;
                    break;
                case 6:
                    posX = centerX - spacing * 3;
                    posY = centerY + spacing * 3;
                    break;
                case 7:
                    posX = centerX;
                    posY = centerY + spacing * 3;
                    break;
                case 8:
                    posX = centerX + spacing * 3;
                    posY = centerY + spacing * 3;
                    break;
            }

            canvas.drawCircle(posX, posY, circles.get(i).radius, circles.get(i).paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircles(canvas);
    }

}
