// Stand-in for the Google Mobile Ads SDK (see README).
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {}

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the real SDK, this fetches nothing; it only checks for an active network when the
     * main looper runs.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getContext().getSystemService(ConnectivityManager.class).getActiveNetworkInfo() == null) {
                adListener.onAdFailedToLoad(2); // network error
                return;
            }
            Log.i("AdView", "loaded: " + adUnitId);
            adListener.onAdLoaded();
        });
    }
}
