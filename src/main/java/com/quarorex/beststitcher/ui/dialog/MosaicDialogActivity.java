/*
 * A full-screen prompt with a toggle and three ways to close. Confirming returns RESULT_OK and the
 * other paths finish without a result. Confirm and closeAndSave also write false to the mosaic
 * back-prompt preference when the toggle is selected. The subclass fills the views and prefs
 * before any of these handlers can run.
 */
package com.quarorex.beststitcher.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorex.beststitcher.prefs.OtherPref_;

public class MosaicDialogActivity extends FragmentActivity {
    TextView closeView;
    TextView confirmView;
    TextView toggleView;
    boolean isGuide = false;
    RelativeLayout bottomLayout;
    OtherPref_ prefs;
    RelativeLayout topLayout;

    public MosaicDialogActivity() {
        super();
    }

    public void finish() {
        super.finish();
        // Every close path goes through finish, so this removes the exit transition for all of
        // them.
        this.overridePendingTransition(0, 0);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the clock that closeIfElapsed measures against.
        startTime = System.currentTimeMillis();
    }

    public void closeAndSave() {
        if(this.toggleView.isSelected()) {
            this.prefs.getMosaicBackPrompt().put(false);
        }

        this.finish();
    }

    public void close() {
        this.finish();
    }

    // Closes only once more than five seconds have passed since startTime
    public void closeIfElapsed() {
        // Integer division truncates: 5999 ms gives 5, which is not above 5, so the dialog stays
        // open until at least 6000 ms have passed.
        if((System.currentTimeMillis() - startTime) / 1000 > 5) {
            this.finish();
        }
    }

    public void toggleSelected() {
        this.toggleView.setSelected(!this.toggleView.isSelected());
    }

    public void deselect() {
        this.toggleView.setSelected(false);
    }

    public void confirm() {
        if(this.toggleView.isSelected()) {
            this.prefs.getMosaicBackPrompt().put(false);
        }

        // The other close paths set no result, so a caller sees RESULT_CANCELED.
        this.setResult(RESULT_OK);
        this.finish();
    }
    private long startTime = 0;
}
