/*
 * Robolectric tests of the contact tab. openContact grants the chosen permissions, launches the
 * app and presses tab 1; views are then found by type and by their position in the view tree.
 * startReceiver must run before a report is sent, because it points Settings.NEW_CONTACT_BASE at a
 * local ContactServer, whose saved parts the tests read back from the received folder. Work that
 * ends after a press, such as the post or a popup's timer, is waited for by sleeping and idling
 * the main looper in a bounded loop.
 */
package com.obvitra.template;

import static com.obvitra.template.MainActivityTest.press;
import static com.obvitra.template.MainActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvitra.template.Configuration.Settings;
import com.obvitra.template.Core.Component.BottomPanel;
import com.obvitra.template.Core.Component.CTA;
import com.obvitra.template.Core.Component.CustomTextField.CustomTextField;
import com.obvitra.template.Core.Component.Popup;
import com.obvitra.template.Core.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import stubs.ContactServer;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {
    /**
     * The permission test expects these two to be requested in the opposite order, write before
     * read.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set by openContact, or directly in the popup test, which does not open the contact tab.
     */
    private MainActivity activity;

    /**
     * The TemporaryFolder rule gives each test a new, empty folder, so a count of zero entries
     * means that nothing was posted.
     */
    @Rule
    public TemporaryFolder received = new TemporaryFolder();
    private HttpServer receiver;

    /** Points the contact address at a ContactServer on this machine, which saves reports under received. */
    private void startReceiver() throws IOException {
        // Port 0 lets the system pick a free port, which is read back from the server's address to
        // build the base URL.
        receiver = ContactServer.start(0, received.getRoot());
        // SendReport joins this base to Settings.NEW_CONTACT to form the address it posts to.
        Settings.NEW_CONTACT_BASE = "http://127.0.0.1:" + receiver.getAddress().getPort();
    }

    @After
    public void stopReceiver() {
        // Tests that never start a receiver leave this null; a delay of 0 stops the server at
        // once.
        if (receiver != null) receiver.stop(0);
    }

    private String receivedPart(String name) throws IOException {
        // The receiver keeps the first report's parts as files named after each part, in a folder
        // named "1".
        return Files.readString(new File(received.getRoot(), "1/" + name).toPath());
    }

    private void openContact(String... granted) {
        // Granting before the launch means the fragment's permission checks already pass; with
        // nothing granted, a photo choice asks for permission first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        activity = Start.launch(new Intent());
        // Settings.PAGES[1] is the contact page.
        press(tab(activity, 1));
    }

    private <T extends View> List<T> find(Class<T> type) {
        // The search covers the whole window, so list positions count tab icons, the page and the
        // footer together.
        return Start.find(activity.getWindow().getDecorView(), type);
    }

    /** The contact picture, the first ImageView after the three tab icons. */
    private ImageView picture() {
        return find(ImageView.class).get(4);
    }

    private void choosePhotoOption(int item) {
        press(picture());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.text28), shadowOf(dialog).getTitle().toString());
        assertEquals(List.of(activity.getString(R.string.text28), activity.getString(R.string.text29), activity.getString(R.string.text30)),
                List.of(shadowOf(dialog).getItems()));
        // Item 0 starts the camera and item 1 the gallery picker, as the tests below use them.
        shadowOf(dialog).clickOnItem(item);
        // Idling runs the work the click posted, so a started activity or a permission request is
        // recorded before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] png(int width, int height) {
        int[] pixels = new int[width * height];
        // A fixed seed gives the same pixels on every run, and random colours keep PNG compression
        // from shrinking the file much, so a 1200x900 image stays large in bytes.
        Random random = new Random(7);
        // The top byte makes each pixel opaque; the low 24 bits are a random colour.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Picks the image from the gallery as the photo dialog's second choice; returns the picker's intent. */
    private Intent pick(byte[] png) throws IOException {
        choosePhotoOption(1);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        File image = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(png);
        }
        // Stands in for a gallery: the picker's request is answered with RESULT_OK and the written
        // file's Uri as data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(Looper.getMainLooper()).idle();
        return picker.intent;
    }

    /** The "Thank you" dialog that shows once the report has been posted. */
    private AlertDialog thanks() throws InterruptedException {
        // The thank-you dialog arrives some time after the send press, so this checks every 50 ms
        // for up to 200 rounds, about 10 seconds.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The title is matched because the latest dialog may still be a different one.
            if (dialog != null && activity.getString(R.string.text12).equals(shadowOf(dialog).getTitle().toString())) return dialog;
        }
        throw new AssertionError("no thank-you dialog");
    }

    private Bitmap shown() {
        // Fails with a ClassCastException if the picture's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) picture().getDrawable()).getBitmap();
    }

    @Test
    public void sendOpensTheMailAppAndPostsTheReportWithThePhotoAndTheLocation() throws Exception {
        startReceiver();
        openContact(Manifest.permission.ACCESS_FINE_LOCATION, STORAGE[0], STORAGE[1]);
        pick(png(64, 48));
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The location button needs an enabled provider; with none, a settings dialog shows
        // instead of the popup.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // CTA 0 is the location button and CTA 1 the send button.
        press(find(CTA.class).get(0));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.9);
        fix.setLongitude(12.5);
        // The fix reaches the report as the directions link checked below, for example "41.9,12.5"
        // after the maps address.
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        List<CustomTextField> fields = find(CustomTextField.class);
        // Field 0 is the reply email and field 1 the message.
        fields.get(0).SetText("traveller@mail.example");
        fields.get(1).SetText("Is the Rome tour running in May?");
        press(find(CTA.class).get(1));

        // Sending starts the mail app first; the posted report is checked only once the thank-you
        // dialog shows.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.text26), mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Is the Rome tour running in May?"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("traveller@mail.example"));

        AlertDialog thanks = thanks();
        assertEquals(activity.getString(R.string.text10), shadowOf(thanks).getMessage().toString());
        assertEquals("traveller@mail.example", receivedPart("Email"));
        assertEquals("Is the Rome tour running in May?", receivedPart("Content"));
        assertEquals("https://www.google.com/maps/dir/41.9,12.5", receivedPart("Coordinates"));
        BitmapFactory.Options photo = new BitmapFactory.Options();
        photo.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the header, which shows the picked 64x48 PNG arrived as a
        // JPEG of the same size.
        BitmapFactory.decodeFile(new File(received.getRoot(), "1/im.jpg").getPath(), photo);
        assertEquals("image/jpeg", photo.outMimeType);
        assertEquals(64, photo.outWidth);
        assertEquals(48, photo.outHeight);

        press(thanks.getButton(DialogInterface.BUTTON_POSITIVE));
        // Closing the thank-you dialog takes the user back to the home page.
        assertEquals(Settings.HOST, MainActivityTest.loaded(activity));
    }

    @Test
    public void aReportWithoutAPhotoOrALocationPostsItsTextAlone() throws Exception {
        startReceiver();
        openContact();
        find(CustomTextField.class).get(1).SetText("Do you sell gift cards?");
        press(find(CTA.class).get(1));
        thanks();
        // With no photo, only the three text parts are saved, and Email is posted even though no
        // address was typed.
        assertEquals(List.of("Content", "Coordinates", "Email"), List.of(new File(received.getRoot(), "1").list()).stream().sorted().toList());
        assertEquals("Do you sell gift cards?", receivedPart("Content"));
        // With no location fix, Coordinates is posted as an empty value rather than left out.
        assertEquals("", receivedPart("Coordinates"));
    }

    @Test
    public void sendWithoutAMessageShowsTheErrorAndSendsNothing() throws Exception {
        startReceiver();
        openContact();
        CustomTextField message = find(CustomTextField.class).get(1);
        // The third TextView inside the field is its error line, hidden until validation fails.
        TextView error = Start.find(message, TextView.class).get(2);
        assertEquals(View.GONE, error.getVisibility());
        press(find(CTA.class).get(1));
        // Null means no mail app was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.err01), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(0, received.getRoot().list().length);
    }

    @Test
    public void theFootersLinksOpenMailAndTheBrowser() {
        openContact();
        BottomPanel footer = find(BottomPanel.class).get(0);
        // Footer children 0 to 2 are, in order, mail to text25, the browser at text39 and mail to
        // text26.
        String[] targets = {"mailto:" + activity.getString(R.string.text25), activity.getString(R.string.text39), "mailto:" + activity.getString(R.string.text26)};
        String[] actions = {Intent.ACTION_SENDTO, Intent.ACTION_VIEW, Intent.ACTION_SENDTO};
        for (int i = 0; i < 3; i++) {
            press(footer.getChildAt(i));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(actions[i], started.getAction());
            assertEquals(targets[i], started.getDataString());
        }
    }

    @Test
    public void aPickedImageIsShownAndALargeOneShrunk() throws Exception {
        openContact(STORAGE);
        Intent picker = pick(png(1200, 900));
        // The picker is a chooser that wraps a GET_CONTENT request for any image type.
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        Intent pick = picker.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Bitmap shown = shown();
        assertTrue(shown.getWidth() < 1200);
        // Width times 3 equals height times 4, so the shrunk image keeps the 4:3 ratio of
        // 1200x900.
        assertEquals(shown.getWidth() * 3, shown.getHeight() * 4);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shown.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        // Integer division lets any JPEG under 501,000 bytes pass.
        assertTrue(jpeg.size() / 1000 <= 500);
    }

    @Test
    public void theCameraWritesItsPhotoWhereTheAppSaysAndItIsShown() throws Exception {
        // Without the camera feature, the camera choice could not start the capture intent this
        // test expects.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        openContact(Manifest.permission.CAMERA, STORAGE[0], STORAGE[1]);
        // The placeholder is kept so the shown bitmap can be compared with it afterwards.
        Bitmap placeholder = shown();
        choosePhotoOption(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The test writes the photo to the Uri the app passed in EXTRA_OUTPUT, as a camera app
        // would.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(png(64, 48));
        }
        // The result carries no data, so the app can only find the photo through the Uri it gave
        // the camera.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's MediaStore.getBitmap makes a bitmap up for the Uri without reading it, so
        // the photo's pixels are not compared: it is enough that a bitmap takes the placeholder's place.
        assertNotSame(placeholder, shown());
    }

    @Test
    public void aChoiceWithoutItsPermissionAsksAndAGrantRunsIt() {
        openContact();
        choosePhotoOption(1);
        // The first thing started for a result is the permission request; the null check after it
        // shows the chooser waits for the grant.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(STORAGE[1], STORAGE[0]), List.of(request.requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Passing the grant to the activity stands in for the user accepting; it is what runs the
        // choice made before.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void theLocationButtonTurnsGreenWhenThePopupEnds() throws Exception {
        openContact(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CTA button = find(CTA.class).get(0);
        // No fix is simulated, so the popup ends by its own timer rather than on a location.
        press(button);
        assertEquals(1, find(Popup.class).size());

        // Allows up to 300 rounds of 50 ms, about 15 seconds, for the popup to leave the window.
        for (int i = 0; i < 300 && !find(Popup.class).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(find(Popup.class).isEmpty());
        assertEquals(activity.getString(R.string.text38), Start.find(button, TextView.class).get(0).getText().toString());
        assertEquals(Color.GREEN, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void withBothProvidersOffTheLocationSettingsAreOffered() {
        openContact(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        press(find(CTA.class).get(0));
        // With both providers off, no popup opens and a dialog with text35 offers the location
        // settings instead.
        assertTrue(find(Popup.class).isEmpty());
        assertEquals(activity.getString(R.string.text35), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aKilledPopupNeverFinishesAndAnEndedOneFinishesOnce() throws Exception {
        activity = Start.launch(new Intent());
        // An array lets the lambdas count, since they can only use effectively final locals.
        int[] finished = new int[2];
        Popup killed = new Popup(activity, "", () -> finished[0]++);
        new Popup(activity, "", () -> finished[1]++);
        Thread.sleep(100);
        killed.Kill();
        // 10.5 seconds is long enough for an unkilled popup to finish, so idling afterwards runs
        // its callback once; the killed one must never run its callback.
        Thread.sleep(10500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, finished[0]);
        assertEquals(1, finished[1]);
    }
}
