package thm.djplayer.musicmixer;

import android.graphics.Paint;

/**
 * Drawing settings for a line visualizer: the paint of the line, the paint of its flash, and
 * whether the line's colour cycles.
 */
public class LineRenderer {
    /**
     * The paints are kept by reference, so later changes the caller makes to them show here too.
     */
    private final Paint mPaint;
    private final Paint mFlashPaint;
    private final boolean mCycleColor;

    public LineRenderer(Paint paint, Paint flashPaint, boolean cycleColor) {
        mPaint = paint;
        mFlashPaint = flashPaint;
        mCycleColor = cycleColor;
    }
}
