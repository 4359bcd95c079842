package base.listen.ad;

import android.view.View;

/**
 * What a splash screen needs from a splash ad: leave for the main screen, the ad is about to show,
 * and the ad view to put on screen.
 */
public interface SimpleADListener {

    void onToMain();

    void onADPresent();

    void onSplashAdLoad(View adView);
}
