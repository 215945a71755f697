package com.obvitra.template.Core.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import androidx.core.content.ContextCompat;

/**
 * Sizes, colours and the intents that hand the user to the mail app or the browser.
 */
public class Utils {

    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Like convertDpToPixel, for callers with no Context: uses the system's display density.
     */
    public static int D_T_P(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int GetWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int GetWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static void SendMail(Activity activity, String address) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    /**
     * The message carries what the user typed: the text, then the email address to answer.
     */
    public static void SendMail(Activity activity, String address, String email, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_TEXT, content + "\n\n" + email);
        activity.startActivity(intent);
    }

    public static void OpenExternalBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
