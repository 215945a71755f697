package com.obvitra.template;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.obvitra.template.Core.Component.NavBar.Tab;
import com.obvitra.template.Core.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start on this machine, where Robolectric is its host: as on a phone, FirebaseInitProvider
 * starts FirebaseApp, then a launcher starts MainActivity, with the Url extra when -DUrl is given.
 * It prints the address that the web view loaded and the tabs' labels, and saves the screen
 * (native graphics, robolectric.properties) to target/screen.png. The tests start the app through launch() too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (System.getProperty("Url") != null) intent.putExtra("Url", System.getProperty("Url"));
        MainActivity activity = launch(intent);

        ImageView background = activity.findViewById(R.id.img);
        for (int i = 0; i < 100 && background.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Loaded: " + shadowOf(find(activity.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());
        StringBuilder tabs = new StringBuilder("Tabs:");
        for (Tab tab : find(activity.getWindow().getDecorView(), Tab.class)) tabs.append(" [").append(find(tab, TextView.class).get(0).getText()).append("]");
        System.out.println(tabs);
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }

    /** Starts FirebaseApp as FirebaseInitProvider does on a phone, then MainActivity with the intent. */
    public static MainActivity launch(Intent intent) {
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The views of a type under root, in drawing order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
