/*
 * Event that carries a list of MatchHelper.Point values to subscribers; the list reference is
 * stored as given rather than copied.
 */
package com.quarorex.beststitcher.components.otto;

import com.quarorex.beststitcher.util.MatchHelper;

import java.util.ArrayList;

public class PreviewEvent {
    private ArrayList<MatchHelper.Point> matchLocs;

    public PreviewEvent(ArrayList<MatchHelper.Point> matchLocs) {
        this.matchLocs = matchLocs;
    }

    public ArrayList<MatchHelper.Point> getMatchLocs() {
        return matchLocs;
    }
}
