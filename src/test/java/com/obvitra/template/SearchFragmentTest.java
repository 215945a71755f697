/*
 * Drives the search form under the first tab: it types into the first CustomTextField2 and presses
 * the first CTA, both found by walking the decor view with Start.find. A non-blank query must load
 * Settings.SHOST with the words as the s parameter and make the third tab active. A blank query
 * must load nothing and paint the field's box border red.
 */
package com.obvitra.template;

import static com.obvitra.template.MainActivityTest.isActive;
import static com.obvitra.template.MainActivityTest.loaded;
import static com.obvitra.template.MainActivityTest.press;
import static com.obvitra.template.MainActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obvitra.template.Configuration.Settings;
import com.obvitra.template.Core.Component.CTA;
import com.obvitra.template.Core.Component.CustomTextField.CustomTextField2;
import com.obvitra.template.Core.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * get(0) takes the first match in drawing order; with no match it throws
     * IndexOutOfBoundsException.
     */
    private static CustomTextField2 field(MainActivity activity) {
        return Start.find(activity.getWindow().getDecorView(), CustomTextField2.class).get(0);
    }

    private static CTA button(MainActivity activity) {
        return Start.find(activity.getWindow().getDecorView(), CTA.class).get(0);
    }

    @Test
    public void aSearchLoadsItsResultsUnderTheHomeTab() {
        MainActivity activity = Start.launch(new Intent());
        for (String words : new String[]{"rome", "lake como"}) {
            // Each round first returns to the form, since the previous search left the third tab
            // active.
            press(tab(activity, 0));
            // With no WebView under this tab yet, the one loaded after the press belongs to the
            // search.
            assertTrue(Start.find(activity.getWindow().getDecorView(), WebView.class).isEmpty());
            field(activity).SetText(words);
            press(button(activity));
            // The words are expected unencoded, so "lake como" keeps its space.
            assertEquals(Settings.SHOST + "?s=" + words, loaded(activity));
            assertTrue(isActive(tab(activity, 2)));
        }
    }

    @Test
    public void anEmptySearchShowsTheFieldsErrorAndLoadsNothing() {
        MainActivity activity = Start.launch(new Intent());
        press(tab(activity, 0));
        // Only spaces must count as empty, so the input has to be trimmed before the check.
        field(activity).SetText("  ");
        press(button(activity));
        assertTrue(Start.find(activity.getWindow().getDecorView(), WebView.class).isEmpty());

        // The error is the border of the field's box turning red.
        View box = ((ViewGroup) field(activity)).getChildAt(1);
        // A box that is not laid out would have zero size, and createBitmap would throw.
        Bitmap drawn = Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888);
        box.draw(new Canvas(drawn));
        // Mid-width on row 1 lies on the top edge where the border is drawn, away from the
        // corners.
        assertEquals(Color.RED, drawn.getPixel(box.getWidth() / 2, 1));
    }
}
