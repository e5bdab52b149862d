/*
 * Receives the Google Mobile Ads initialization callback and sets
 * FullscreenAdManager.sdkInitialized; until then both AdMob show methods skip loading and navigate
 * at once.
 */
package ads.fullscreen;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdsInitCompleteListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

        // Initialization is now complete!
        FullscreenAdManager.sdkInitialized = true;
        Log.i(AdsInitializer.logTag, "onInitializationComplete: ");
    }
}
