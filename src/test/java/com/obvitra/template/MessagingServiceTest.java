/*
 * Checks under Robolectric that the app's start brings up FirebaseApp and a "news" notification
 * channel, and that MessagingService turns each incoming RemoteMessage into a notification on that
 * channel. The message helper builds the bundle a notification message carries. Each
 * notification's saved tap intent is fed back through Start.launch, and MainActivityTest.loaded
 * reads the address the web view then loaded. This ties a message's Url entry, or its absence, to
 * the page a tap opens.
 */
package com.obvitra.template;

import static com.obvitra.template.MainActivityTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.obvitra.template.Configuration.Settings;
import com.obvitra.template.Core.MainActivity;
import com.obvitra.template.Core.MessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    /** A notification message as the system hands it over. */
    private static RemoteMessage message(String title, String body, String url) {
        Bundle bundle = new Bundle();
        // The "gcm.n.e" flag marks the bundle as a notification message, unlike the data-only
        // bundle built in the last test.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        // Without a url the bundle has no Url entry at all, which is the case expected to open
        // Settings.HOST.
        if (url != null) bundle.putString("Url", url);
        return new RemoteMessage(bundle);
    }

    @Test
    public void theStartRunsFirebaseAndRegistersTheNewsChannel() {
        MainActivity activity = Start.launch(new Intent());
        assertFalse(FirebaseApp.getApps(activity).isEmpty());
        // If no "news" channel was registered this lookup gives null, and the next line fails with
        // a NullPointerException rather than an assertion.
        NotificationChannel news = ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("news");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, news.getImportance());
        assertEquals(activity.getColor(R.color.color4), news.getLightColor());
        // Arrays.equals compares the patterns by content: no delay, buzz 1000 ms, pause 500 ms,
        // buzz 1000 ms.
        assertTrue(Arrays.equals(new long[]{0, 1000, 500, 1000}, news.getVibrationPattern()));
    }

    @Test
    public void eachMessageIsANotificationThatOpensItsPage() {
        String page = "https://www.sample-travel.example/tours/rome";
        // create() runs the service's onCreate first, so onMessageReceived sees a started service.
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        service.onMessageReceived(message("Rome in May", "New dates for the Rome tour", page));
        service.onMessageReceived(message("Spring sale", "Offers on all tours", null));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        String[][] expected = {{"Rome in May", "New dates for the Rome tour", page}, {"Spring sale", "Offers on all tours", Settings.HOST}};
        // Notifications are looked up by ids 0 and 1 in arrival order, so this holds only while
        // the service gives each message the next id starting at 0.
        assertEquals(2, shadowOf(manager).size());
        for (int id = 0; id < 2; id++) {
            Notification notification = shadowOf(manager).getNotification(id);
            assertEquals("news", notification.getChannelId());
            assertEquals(expected[id][0], notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(expected[id][1], notification.extras.getString(Notification.EXTRA_TEXT));
            // getSavedIntent unwraps the PendingIntent, so relaunching with it checks where a tap
            // really leads.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(expected[id][2], loaded(Start.launch(tap)));
        }
    }

    @Test
    public void aMessageWithDataAloneIsANotificationThatOpensItsPage() {
        String page = "https://www.sample-travel.example/tours/paris";
        // No gcm.n keys means a data-only message with no title, so the expected title falls back
        // to the app_name string.
        Bundle data = new Bundle();
        data.putString("Url", page);
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 again, because each test starts with a fresh application and an empty notification
        // manager.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(page, loaded(Start.launch(shadowOf(notification.contentIntent).getSavedIntent())));
    }
}
