/*
 * Replays the semicolon-separated calls in the calls system property against the PriveDex
 * singleton, idling the main looper after each one. It then prints what a player would see:
 * whether a holder was added, the banner's rules and visibility, the latest toast and the
 * interstitial log. For example, -Dcalls="Init a b 0 2; setAdVisible 0 true" prints a banner that
 * is top, right and visible on its second line.
 */
package com.privedex.helper;

import static android.widget.RelativeLayout.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Plays the Unity game's part. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    private static final Map<Integer, String> WORDS = Map.of(ALIGN_PARENT_TOP, "top", CENTER_VERTICAL,
            "vertically centred", ALIGN_PARENT_BOTTOM, "bottom", ALIGN_PARENT_LEFT, "left",
            CENTER_HORIZONTAL, "horizontally centred", ALIGN_PARENT_RIGHT, "right");

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PriveDex priveDex = PriveDex.instance();
        priveDex.setActivity(activity);
        // An empty property splits into one empty call, which matches no case but still prints a
        // line; Init needs four words after its name, or the indexing throws.
        for (String call : System.getProperty("calls", "").trim().split("\\s*;\\s*")) {
            String[] w = call.split(" ");
            switch (w[0]) {
                case "Init" -> priveDex.Init(w[1], w[2], Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                case "setAdVisible" -> priveDex.setAdVisible(Integer.parseInt(w[1]), Boolean.parseBoolean(w[2]));
                // Takes the rest of the call, so the toast text may contain spaces.
                case "showToast" -> priveDex.showToast(call.substring("showToast ".length()));
            }
            shadowOf(getMainLooper()).idle();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // getChildAt(-1) gives null on an empty content view, which is reported as no
            // container.
            ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
            View banner = container == null ? null : container.getChildAt(0);
            String line = container == null ? "no container" : "full-screen container";
            if (banner != null) {
                int[] rules = ((LayoutParams) banner.getLayoutParams()).getRules();
                line += "; banner";
                // Rule constants index the rules array, and each nonzero entry is named through
                // WORDS.
                for (int r = 0; r < rules.length; r++) line += rules[r] != 0 ? " " + WORDS.get(r) + "," : "";
                line += banner.getVisibility() == View.VISIBLE ? " visible" : " gone";
            }
            line += "; toast: " + ShadowToast.getTextOfLatestToast();
            // ShadowLog keeps entries for the whole run, so each line repeats every interstitial
            // logged so far.
            for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("InterstitialAd")) line += "; interstitial " + log.msg;
            System.out.println(call + " -> " + line);
        }
    }
}
