/*
 * Robolectric tests of the main activity: its start layout, the three tabs, which Url extras load,
 * the page loader and the back key. The static helpers loaded, tab and press are shared with
 * ContactFragmentTest. A page load is mimicked by calling the WebView's client by hand, and
 * presses idle the main looper so the tab switch has taken effect before a test checks the result.
 */
package com.obvitra.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvitra.template.Configuration.Settings;
import com.obvitra.template.Core.Component.NavBar.Tab;
import com.obvitra.template.Core.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static String loaded(MainActivity activity) {
        // The last URL the WebView was told to load, not one reported through the client.
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    static WebView webView(MainActivity activity) {
        // Throws IndexOutOfBoundsException when the shown page has no WebView, as on the contact
        // tab.
        return Start.find(activity.getWindow().getDecorView(), WebView.class).get(0);
    }

    /** The tab whose key is Settings.PAGES[page]. */
    static Tab tab(MainActivity activity, int page) {
        for (Tab tab : Start.find(activity.getWindow().getDecorView(), Tab.class)) {
            // Tabs are matched by key rather than by position, so the tests do not depend on the
            // order in which the views are laid out.
            if (tab.GetKey().equals(Settings.PAGES[page])) return tab;
        }
        throw new AssertionError("no tab " + Settings.PAGES[page]);
    }

    static void press(View view) {
        view.performClick();
        // Idling runs the work the click posted, so the page a tab switches to is in place before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean isActive(Tab tab) {
        // A tab counts as active when its background is color2; a background that is not a
        // ColorDrawable fails the cast.
        return ((ColorDrawable) tab.getBackground()).getColor() == tab.getContext().getColor(R.color.color2);
    }

    @Test
    public void startShowsTheLayoutTheTabsAndTheHomePage() {
        MainActivity activity = Start.launch(new Intent());

        assertNotNull(activity.findViewById(R.id.img));
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
        assertNotNull(activity.findViewById(R.id.previewText));
        assertEquals(Settings.HOST, loaded(activity));

        // Labels in the order of Settings.PAGES 0 to 2; text21 is also the title of the search
        // card.
        int[] labels = {R.string.text21, R.string.text20, R.string.text19};
        // Integer thirds: on a 1080-pixel-wide screen each tab is 360 wide, at x 0, 360 and 720.
        int third = activity.getResources().getDisplayMetrics().widthPixels / 3;
        List<Tab> tabs = Start.find(activity.getWindow().getDecorView(), Tab.class);
        assertEquals(3, tabs.size());
        for (int i = 0; i < 3; i++) {
            Tab tab = tab(activity, i);
            assertEquals(activity.getString(labels[i]), Start.find(tab, TextView.class).get(0).getText().toString());
            assertNotNull(Start.find(tab, ImageView.class).get(0).getDrawable());
            assertEquals(third, tab.getWidth());
            assertEquals(third * i, (int) tab.getX());
            // Only the home tab, page 2, is active at start.
            assertEquals(i == 2, isActive(tab));
        }
    }

    @Test
    public void aUrlExtraOnTheSiteIsLoadedAndAnyOtherFallsBackToHost() {
        String page = "https://m.sample-travel.example/tours/rome";
        // A subdomain of the site is loaded, while a host that only ends in the same letters, or a
        // non-web scheme, falls back to Settings.HOST.
        assertEquals(page, loaded(Start.launch(new Intent().putExtra("Url", page))));
        assertEquals(Settings.HOST, loaded(Start.launch(new Intent().putExtra("Url", "https://xsample-travel.example/tours"))));
        assertEquals(Settings.HOST, loaded(Start.launch(new Intent().putExtra("Url", "ftp://www.sample-travel.example/tours"))));
    }

    @Test
    public void theLoaderShowsWhileAPageLoads() {
        MainActivity activity = Start.launch(new Intent());
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String page = "https://www.sample-travel.example/offers";

        // False means the WebView loads the link itself rather than handing it to another app.
        assertFalse(client.shouldOverrideUrlLoading(webView, page));
        // The client's callbacks are called directly to stand for a page load: start shows the
        // loader with text02, finish hides it.
        client.onPageStarted(webView, page, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loader).getVisibility());
        assertEquals(activity.getString(R.string.text02), ((TextView) activity.findViewById(R.id.previewText)).getText().toString());
        client.onPageFinished(webView, page);
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
    }

    @Test
    public void theHomeTabAfterAnotherTabLoadsHostAgain() {
        MainActivity activity = Start.launch(new Intent().putExtra("Url", "https://www.sample-travel.example/offers"));
        press(tab(activity, 1));
        // Switching to the contact tab removes the WebView.
        assertTrue(Start.find(activity.getWindow().getDecorView(), WebView.class).isEmpty());
        press(tab(activity, 2));
        // The home tab loads the host even though the app was launched on another page.
        assertEquals(Settings.HOST, loaded(activity));
        assertTrue(isActive(tab(activity, 2)));
        assertFalse(isActive(tab(activity, 1)));
    }

    @Test
    public void twoBacksOnTheHomePageLeave() {
        MainActivity activity = Start.launch(new Intent());
        // The first back on the home page only arms leaving; the second finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnAPageWithoutTypeAppReturnsHome() {
        MainActivity activity = Start.launch(new Intent());
        WebView webView = webView(activity);
        // Once a page other than the host has started, back loads the host instead of counting
        // toward leaving, and a further back still does not finish.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://www.sample-travel.example/tours/rome", null);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(Settings.HOST, loaded(activity));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnTheContactOrSearchTabReturnsHomeAndOneMoreLeaves() {
        // Page 1 is the contact tab and page 0 the search tab, each checked in a newly launched
        // activity.
        for (int page : new int[]{1, 0}) {
            MainActivity activity = Start.launch(new Intent());
            press(tab(activity, page));
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.isFinishing());
            assertEquals(Settings.HOST, loaded(activity));
            assertTrue(isActive(tab(activity, 2)));
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }
}
