/*
 * Draws nine filled circles on a 3x3 grid centred in the view and, once start() is called,
 * animates them from a background thread. init builds one CricleModel per dot, each with its own
 * Paint, at a base radius of 5dp. The worker thread rewrites each model's colour and radius in
 * turn and requests a redraw, and onDraw reads the same models on the UI thread to paint them.
 * stop() interrupts that thread and clears the handle so a later start() can launch a fresh one.
 */
package base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import base.utils.MyComUtil;

import com.jianzhi.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FlashpointView extends View {

    /**
     * Holds nine entries after init; drawCricles maps index 0 to 8 onto grid cells row by row.
     */
    List<CricleModel> cricleModels = new ArrayList<>();
    /**
     * Grid spacing unit: neighbouring dot centres sit padding * 3 = 15dp apart, leaving 5dp
     * between two 10dp-wide dots.
     */
    private float padding;
    private float raduis;
    /**
     * Amount a dot shrinks on a pt_blue tick, 0.2dp.
     */
    private float vary;
    /**
     * Centre of the dot currently being drawn; drawCricles overwrites these for each index.
     */
    private float cx = 0, cy = 0;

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
        padding = MyComUtil.dp2px(context, 5);
        raduis = MyComUtil.dp2px(context, 5);
        vary = MyComUtil.dp2px(context, 0.2f);
        for (int i = 0; i < 9; i++) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setColor(getResources().getColor(R.color.blue_00B0FF));

            CricleModel cricleModel = new CricleModel(paint, raduis);
            cricleModels.add(cricleModel);
        }
    }

    /**
     * Worker that drives the animation; null means not running, which start() checks so it never
     * launches a second one.
     */
    Thread thread;

    public void start() {
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each pass walks all nine dots, one every 50ms, so a full sweep takes about
                    // 450ms before it repeats.
                    while (true) {
                        Random random = new Random();
                        for (int i = 0; i < cricleModels.size(); i++) {
                            try {
                                // Resetting to the base radius first keeps the 0.2dp shrinks from
                                // adding up across passes.
                                cricleModels.get(i).raduis = raduis;
                                // nextInt(4) + 1 yields 1 to 4, so the even branch (2 or 4) is
                                // taken about half the time.
                                int randomNum = random.nextInt(4) + 1;
                                if (randomNum % 2 == 0) {
                                    cricleModels.get(i).paint.setColor(getResources().getColor(R.color.pt_blue));
                                    cricleModels.get(i).raduis = cricleModels.get(i).raduis - vary;
                                } else {
                                    cricleModels.get(i).paint.setColor(getResources().getColor(R.color.pt_blue_shadow));
                                }
                                // postInvalidate is used because this runs off the UI thread; it
                                // schedules onDraw there.
                                postInvalidate();
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                // stop() interrupts the thread to end the animation
                                return;
                            }
                        }
                    }
                }
            });
            thread.start();
        }

    }

    public void stop() {
        if (thread == null) {
            return;
        }
        // If the interrupt lands outside sleep, the flag stays set and the next Thread.sleep
        // throws at once, so the loop still ends within one step.
        thread.interrupt();
        thread = null;
    }

    private void drawCricles(Canvas canvas) {
        // Example: a 200x200 px view at density 2 gives centre (100,100) and an offset of 30px, so
        // dot 0 lands at (70,70) and dot 8 at (130,130).
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        for (int i = 0; i < cricleModels.size(); i++) {
            switch (i) {
                case 0:
                    this.cx = cx - padding * 3;
                    this.cy = cy - padding * 3;
                    break;
                case 1:
                    this.cx = cx;
                    this.cy = cy - padding * 3;
                    break;
                case 2:
                    this.cx = cx + padding * 3;
                    this.cy = cy - padding * 3;
                    break;
                case 3:
                    this.cx = cx - padding * 3;
                    this.cy = cy;
                    break;
                case 4:
                    this.cx = cx;
                    this.cy = cy;
                    break;
                case 5:
                    this.cx = cx + padding * 3;
                    this.cy = cy;
                    break;
                case 6:
                    this.cx = cx - padding * 3;
                    this.cy = cy + padding * 3;
                    break;
                case 7:
                    this.cx = cx;
                    this.cy = cy + padding * 3;
                    break;
                case 8:
                    this.cx = cx + padding * 3;
                    this.cy = cy + padding * 3;
                    break;
            }

            canvas.drawCircle(this.cx, this.cy, cricleModels.get(i).raduis, cricleModels.get(i).paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCricles(canvas);
    }

    private class CricleModel {
        public Paint paint;
        public float raduis;

        public CricleModel(Paint paint, float raduis) {
            this.paint = paint;
            this.raduis = raduis;
        }
    }


}
