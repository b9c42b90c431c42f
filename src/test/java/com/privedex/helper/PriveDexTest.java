/*
 * Robolectric tests that drive PriveDex the way the Unity side does: hand it an activity, call
 * Init with banner and interstitial unit ids and two align codes, then toggle ads with
 * setAdVisible. The stub ads report loads through posts to the main looper, so each check first
 * idles that looper. Results are then read from the activity's content view, the stub log tags and
 * the latest toast.
 */
package com.privedex.helper;

import static android.os.Looper.getMainLooper;
import static android.widget.RelativeLayout.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PriveDexTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Must come after activity, since field initializers run in order and init reads that field;
     * codes 2 and 1 give bottom and horizontally centred, as
     * showBannerAddsItLoadedWithTheAlignRules asserts.
     */
    private final PriveDex priveDex = init(new PriveDex(), 2, 1);

    private PriveDex init(PriveDex p, int vAlign, int hAlign) {
        p.setActivity(activity);
        p.Init("ca-banner", "ca-inter", vAlign, hAlign);
        return p;
    }

    private View showBanner(PriveDex p) {
        p.setAdVisible(0, true);
        // Runs the posted load and its listener so the banner is attached before the view tree is
        // read; the banner is the first child of the last view added to content, or null when that
        // holder is empty.
        shadowOf(getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    private static void assertRules(View view, int vRule, int hRule) {
        int[] rules = ((LayoutParams) view.getLayoutParams()).getRules();
        // RelativeLayout stores TRUE at the index of each verb rule that is set, so both indices
        // must hold it; comparing lists shows both values on failure.
        assertEquals(List.of(TRUE, TRUE), List.of(rules[vRule], rules[hRule]));
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).toList();
    }

    @Test
    public void unityHandsInItsActivityAndShowsAToast() {
        PriveDex.instance().setActivity(activity);
        PriveDex.instance().showToast("Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alignCodesMapToRulesAndUnknownCodesKeepThem() {
        assertRules(showBanner(init(new PriveDex(), 0, 2)), ALIGN_PARENT_TOP, ALIGN_PARENT_RIGHT);
        PriveDex p = init(new PriveDex(), 1, 0);
        // Re-initialising with the unknown codes 3 and -1 leaves the earlier vertical-centre and
        // left rules in place.
        assertRules(showBanner(init(p, 3, -1)), CENTER_VERTICAL, ALIGN_PARENT_LEFT);
    }

    @Test
    public void showBannerAddsItLoadedWithTheAlignRules() {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        var online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the stub load fails, and no banner ends up in the holder.
        assertNull(showBanner(priveDex));
        shadowOf(cm).setActiveNetworkInfo(online);
        View banner = showBanner(priveDex);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertRules(banner, ALIGN_PARENT_BOTTOM, CENTER_HORIZONTAL);
    }

    @Test
    public void hidingKeepsTheBannerAndShowingAgainDoesNotLoad() {
        priveDex.setAdVisible(0, false);
        shadowOf(getMainLooper()).idle();
        // Hiding a banner that was never shown must not start a load.
        assertEquals(List.of(), logs("AdView"));
        View banner = showBanner(priveDex);
        priveDex.setAdVisible(0, false);
        assertEquals(View.GONE, banner.getVisibility());
        // Showing again reuses the same view, and the log below records only one load.
        assertSame(banner, showBanner(priveDex));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(List.of("loaded: ca-banner"), logs("AdView"));
    }

    @Test
    public void interstitialIsShownOnceLoadedUnlessCancelled() {
        priveDex.setAdVisible(1, true);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("shown: ca-inter"), logs("InterstitialAd"));
        priveDex.setAdVisible(1, true);
        // Hiding before the looper runs cancels the second show, so only one shown entry stays.
        priveDex.setAdVisible(1, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, logs("InterstitialAd").size());
    }
}
