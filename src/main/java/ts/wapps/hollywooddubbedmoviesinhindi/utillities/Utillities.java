/*
 * Static helpers that send Google Play and share intents to the platform, read and write int
 * values in the app's Global.PREFS_NAME preferences, and show the rating prompt. Nothing is
 * cached, so each call goes back through the Context it is given.
 */
package ts.wapps.hollywooddubbedmoviesinhindi.utillities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import ts.wapps.hollywooddubbedmoviesinhindi.Global;
import ts.wapps.hollywooddubbedmoviesinhindi.R;

/**
 * Store and share intents for this app, its int preferences and the rating prompt.
 */
public class Utillities {

    public static void moreApps(Context context) {
        // Searches the store for the app's name; Uri.encode escapes spaces and symbols so the name
        // stays a single q parameter.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?c=apps&q="
                + Uri.encode(context.getString(R.string.app_name)))));
    }

    /**
     * The store page comes from the Context's package name, so it follows whatever application id
     * the build uses.
     */
    public static void rateThisApps(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                + context.getPackageName())));
    }

    public static void shareIt(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // A chooser lets the user pick the sharing app on each share.
        context.startActivity(Intent.createChooser(share, "Share This App"));
    }

    /**
     * 0 when the key was never set.
     */
    public static int getIntPreference(Context context, String key) {
        // Reads the private file named by Global.PREFS_NAME, not the default preferences that hold
        // the rating flag.
        return context.getSharedPreferences(Global.PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void setIntInPreference(Context context, int value, String key) {
        // apply writes to disk in the background, but a read right afterwards in the same process
        // already sees the new value.
        context.getSharedPreferences(Global.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * Rating stores RatingKey in the default preferences, which ends the prompts, and opens the store
     * page; Later only closes the dialog.
     */
    public static void showRatingDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Enjoying the app? Please rate it.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag goes to the default preferences, not PREFS_NAME, so
                        // getIntPreference never sees it.
                        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                .putBoolean(Global.RatingKey, true).apply();
                        rateThisApps(activity);
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
