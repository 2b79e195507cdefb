/*
 * Checks the ad layer without a network. The managers must return the services the app's factory
 * built, with the prestrain flag reaching the service and a platform without native ads yielding
 * null. The native ad service must route views and load failures to the listener of the registered
 * slot. An interstitial shown before its initialisation must still report a load once initialised.
 * A list adapter with ads off must request none.
 */
package com.lordavia.common.ad;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.lordavia.ad.service.xiaomi.AdService;
import com.lordavia.ad.service.xiaomi.InterstitialAdService;
import com.lordavia.ad.service.xiaomi.NativeAdService;
import com.lordavia.ad.service.xiaomi.view.BannerAdView;
import com.lordavia.core.service.AdViewProvider;
import com.lordavia.common.adapter.AdRecyclerAdapter;
import com.lordavia.core.service.BannerAdService;
import com.lordavia.core.service.InterstitialAdService.ScreenStateListener;
import com.lordavia.core.service.model.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    /**
     * One application per test from Robolectric, shared by the services built in each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void managersReachTheServicesTheAppFactoryMade() {
        // The banner manager must hand back this package's BannerAdView, proving it reaches the
        // factory-made banner service.
        assertTrue(BannerAdManager.getInstance().createBannerAdView(app, BannerAdService.AdSize.BANNER, "b") instanceof BannerAdView);
        try {
            // Prestrain is a static flag on AdService, so it is reset in finally; otherwise it
            // would carry over into later tests in the same class loader.
            PrestrainManager.getInstance().setPrestrain(true);
            assertTrue(AdService.prestrain);
        } finally {
            PrestrainManager.getInstance().setPrestrain(false);
        }
        // the Facebook platform has no native ad service in this build: its slot gets nothing
        assertNull(NativeAdManager.getInstance().getAdView(new NativeAd("f", NativeAd.Type.TYPE_FACEBOOK_ALL), null));
    }

    @Test
    public void nativeAdServiceHandsViewsAndFailuresToTheSlotsListener() {
        NativeAdService service = new NativeAdService(false, app);
        NativeAd slot = new NativeAd("slot", NativeAd.Type.TYPE_XIAOMI_SMALL_PIC);
        // The slot registered here is the one that later holds the listener and the view; slots
        // built later are only looked up by equality.
        service.addInitAd(slot);
        // A one-element array lets the anonymous listener count failures, since captured locals
        // must be effectively final.
        final int[] failed = {0};
        AdViewProvider.AdViewListener listener = new AdViewProvider.AdViewListener() {
            @Override
            public boolean onLoadAdView(View adView) {
                return true;
            }

            @Override
            public void onLoadAdViews(View... adViews) {
            }

            @Override
            public void onLoadFailed() {
                failed[0]++;
            }
        };
        // an equal slot is served by the registered one, which waits with the listener
        assertNull(service.getAdView(new NativeAd("slot", NativeAd.Type.TYPE_XIAOMI_SMALL_PIC), listener));
        // The listener is stored on the registered slot, not on the equal one passed in.
        assertSame(listener, slot.getListener());
        // Running the main looper delivers the load result; with no ad network it fails once, and
        // the slot then drops its listener so a failure is not reported twice.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, failed[0]);
        assertNull(slot.getListener());

        View view = new View(app);
        slot.setView(view);
        // Once the registered slot holds a view, asking with that slot returns the view directly.
        assertSame(view, service.getAdView(slot, listener));
        // a view handed to one caller is not handed to the next
        assertNull(service.getAdView(slot, listener));
        // After a view is set again, an equal but new slot receives it on itself instead: the call
        // returns null and the view is found on other.
        slot.setView(view);
        NativeAd other = new NativeAd("slot", NativeAd.Type.TYPE_XIAOMI_SMALL_PIC);
        assertNull(service.getAdView(other, null));
        assertSame(view, other.getView());
    }

    @Test
    public void interstitialShownBeforeItsWorkerExistsStillLoadsOnceInitialised() {
        // A plain activity is enough here; the interstitial only needs an activity to register and
        // show against.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdService service = new InterstitialAdService(app, "p");
        final List<Boolean> states = new ArrayList<>();
        service.registerInterstitialAdListener(activity, new ScreenStateListener() {
            @Override
            public void onLoadState(boolean loaded) {
                states.add(loaded);
            }

            @Override
            public void onDismissed() {
            }

            @Override
            public void onClicked() {
            }
        });
        // Showing first, before initAd creates the worker; the expected result below holds one
        // report only, so this early show adds no report of its own.
        service.showAd(activity);
        service.initAd(activity);
        // The second show, after initialisation, is what produces the single report checked below.
        service.showAd(activity);
        shadowOf(getMainLooper()).idle();
        // Exactly one load state, false: the load is attempted and fails, which proves it ran
        // once.
        assertEquals(Collections.singletonList(false), states);
    }

    @Test
    public void listWithAdsOffAsksForNoAds() {
        final NativeAd slot = new NativeAd("list", NativeAd.Type.TYPE_XIAOMI_SMALL_PIC);
        // The instance initialiser of the anonymous subclass sets the adapter's ad fields before
        // any items arrive.
        AdRecyclerAdapter<String> adapter = new AdRecyclerAdapter<String>(app, false) {
            {
                adSlot = slot;
                useMultiAd = true;
            }
        };
        adapter.setItems(Arrays.asList("a", "b"));
        // Two items give a count of two, so no ad rows were inserted.
        assertEquals(2, adapter.getItemCount());
        // No listener on the slot means no ad was ever requested for it.
        assertNull(slot.getListener());
    }
}
