package com.quarorex.beststitcher.bean.local;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One mosaic stroke: its path and the paint it was drawn with, kept for undo and redo.
 */
public class Record {
    private final Path path;
    private final Paint paint;

    public Record(Path path, Paint paint) {
        this.path = path;
        this.paint = paint;
    }

    public Path getPath() {
        return path;
    }

    public Paint getPaint() {
        return paint;
    }
}
