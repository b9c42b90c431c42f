/*
 * Shows AdMob banner and interstitial ads over an Android activity. A single shared object is
 * reached through instance(). setActivity must be called first. Init then stores the ad unit ids,
 * converts the alignment codes and adds a full-size RelativeLayout as a content view. Init,
 * setAdVisible and showToast post their work to the activity's UI thread. setAdVisible creates,
 * shows or hides the banner, which joins that layout once its first ad loads, or requests an
 * interstitial that is shown as soon as it arrives.
 */
package com.privedex.helper;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class PriveDex {
    public PriveDex(){
    }

    private RelativeLayout relativeLayout;
    private Activity unityActivity;
    private InterstitialAd interstitialAd;
    private AdView bannerView;
    private String interstitialId, bannerId;
    /**
     * Codes 0, 1 and 2 accepted by Init for both axes; setAligns turns them into RelativeLayout
     * rule constants.
     */
    private final int TOP_LEFT = 0, CENTER = 1, BOTTOM_RIGHT = 2;
    /**
     * Hold RelativeLayout rule constants rather than the raw codes; both the container and the
     * banner params apply them.
     */
    private int hAlign, vAlign;
    /**
     * Becomes true once the banner has been added to the layout, so later loads of the same AdView
     * don't add it a second time.
     */
    private boolean isLoaded;

    public void setActivity(Activity activity){
        unityActivity = activity;
    }

    private void addToUnityView(){
        relativeLayout = new RelativeLayout(unityActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // Example: codes vAlign 2 and hAlign 1 reach here as ALIGN_PARENT_BOTTOM and
        // CENTER_HORIZONTAL.
        params.addRule(vAlign);
        params.addRule(hAlign);
        unityActivity.addContentView(relativeLayout, params);
    }

    /**
     * Needs setActivity first, since it posts through unityActivity; the layout built here must
     * exist before a banner load completes, because onAdLoaded adds the banner to it.
     */
    public void Init(final String bannerId, String interstitialId,final int vAlign, final int hAlign){
        this.bannerId = bannerId;
        this.interstitialId = interstitialId;
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setAligns(vAlign,hAlign);
                addToUnityView();
            }
        });

    }

    public void setAdVisible(final int type, final boolean isVisible){
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // type 0 is the banner, anything else the interstitial
                if(type == 0) {
                    if (bannerView != null) {
                        // An existing banner is only shown or hidden here, with no new ad request;
                        // GONE also removes it from layout.
                        bannerView.setVisibility(isVisible?View.VISIBLE:View.GONE);
                    } else {
                        if(isVisible)createBanner();
                    }
                }
                else {
                    if(isVisible)createInterstitial();
                    else interstitialAd = null;
                }
            }
        });
    }

    private static PriveDex priveDex;
    /**
     * Creates the shared object on the first call and returns the same one afterwards.
     */
    public static PriveDex instance(){
        if(priveDex == null){
            priveDex = new PriveDex();
        }
        return priveDex;
    }

    private void createBanner(){
        // An existing AdView is reused, so a repeat call only sends a new ad request below.
        if(bannerView == null) {
            bannerView = new AdView(unityActivity);
            bannerView.setAdUnitId(bannerId);
            bannerView.setAdSize(AdSize.BANNER);
            final RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(vAlign);
            adParams.addRule(hAlign);
            bannerView.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Never loaded: the next show makes a new banner.
                    if(!isLoaded) bannerView = null;
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    if(!isLoaded){
                        // Only the first successful load attaches the view; its WRAP_CONTENT
                        // params carry the same alignment rules as the container.
                        relativeLayout.addView(bannerView, adParams);
                        isLoaded = true;
                    }

                    super.onAdLoaded();
                }
            });
        }
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    private void createInterstitial(){
        // Each call replaces any earlier interstitial with a fresh object and request.
        if(interstitialAd != null)interstitialAd = null;
        interstitialAd = new InterstitialAd(unityActivity);
        interstitialAd.setAdUnitId(interstitialId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                // Shows the ad held by the field right after loading, unless setAdVisible has
                // cleared it in the meantime.
                if(interstitialAd != null)interstitialAd.show();
                super.onAdLoaded();
            }
        });
    }

    public void showToast(final String text){
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(unityActivity,text,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps the 0/1/2 codes to RelativeLayout rules: vCode picks top/center/bottom and hCode picks
     * left/center/right. An unmatched value leaves the field unchanged, which starts at 0.
     */
    private void setAligns(int vCode, int hCode){
        switch (vCode){
            case TOP_LEFT:
                vAlign = RelativeLayout.ALIGN_PARENT_TOP;
                break;
            case CENTER:
                vAlign = RelativeLayout.CENTER_VERTICAL;
                break;
            case BOTTOM_RIGHT:
                vAlign = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
        }

        switch (hCode){
            case TOP_LEFT:
                hAlign = RelativeLayout.ALIGN_PARENT_LEFT;
                break;
            case CENTER:
                hAlign = RelativeLayout.CENTER_HORIZONTAL;
                break;
            case BOTTOM_RIGHT:
                hAlign = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;
        }
    }
}
