package com.quarorex.beststitcher.components.otto;

import com.quarorex.beststitcher.util.MatchHelper;

import java.util.ArrayList;

/**
 * Otto message posted by the cut-point editors: the edited seam (index), how far the cut above it
 * moved (offset, in pixels) and the full new list of match points.
 */
public class EditImageEvent {
    private int index;
    private int offset;
    private ArrayList<MatchHelper.Point> matchLocs;

    public EditImageEvent(int index, int offset, ArrayList<MatchHelper.Point> matchLocs) {
        this.index = index;
        this.offset = offset;
        this.matchLocs = matchLocs;
    }

    public ArrayList<MatchHelper.Point> getMatchLocs() {
        return matchLocs;
    }

    @Override
    public String toString() {
        return "EditImageEvent{index=" + index + ", offset=" + offset
                + ", matchLocs=" + (matchLocs == null ? "null" : matchLocs.size() + " points") + "}";
    }
}
