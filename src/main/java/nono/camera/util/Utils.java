/*
 * Static helpers used across the app: device, locale and version facts that feed the API URL and
 * feedback mail, intents that open mail, market and web pages, asset copying, URI-to-path
 * conversion, text formatting and menu state drawing. Methods keep no state of their own. Intent
 * launchers catch failures and print them instead of throwing, while the asset copying methods
 * pass IOException to the caller.
 */
package nono.camera.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import snap.foto.editor.doggy.face.collage.R;

public class Utils {

    private final static String TAG = "Utils";
    public static final String STRING_SEPERATOR = ",";
    private final static String MARKET_PKG = "com.android.vending";

    /**
     * True while the task is pending or running; null or finished gives false.
     */
    public static boolean isAsyncTaskRunning(AsyncTask asyncTask) {
        return asyncTask != null && AsyncTask.Status.FINISHED != asyncTask.getStatus();
    }

    public static String getPlatform() {
        return "android";
    }

    public static int getPlatformVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Builds language, "_" and country, such as "en_US", or the language alone, such as "fr", when
     * no country is set; a null context, resources, configuration or locale gives "en_US".
     */
    public static String getCountryStr(Context context) {
        if (context == null) {
            return "en_US";
        }

        Resources resources = context.getResources();
        if (null == resources) {
            return "en_US";
        }

        Configuration configuration = resources.getConfiguration();
        if (null == configuration) {
            return "en_US";
        }

        Locale locale = configuration.locale;
        if (null == locale) {
            return "en_US";
        }

        StringBuilder country = new StringBuilder(locale.getLanguage());
        if (!TextUtils.isEmpty(locale.getCountry())) {
            country.append('_');
            country.append(locale.getCountry());
        }

        return country.toString();
    }

    /**
     * Whole hours from the raw offset, which leaves daylight saving out; integer division
     * truncates toward zero, so +5:30 gives 5 and -3:30 gives -3.
     */
    public static int getTimeZone() {
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }

    /**
     * -1 when the context is null or the package lookup throws.
     */
    public static int getAppVersionCode(Context context) {
        if (context == null) return -1;

        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * Empty string when the context is null or the lookup throws.
     */
    public static String getAppVersionName(Context context) {
        if (context == null) return "";

        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Comma-separated brand, device, SDK level, locale and display build; the leading comma
     * separates it from the version name when sendEmail appends it to the subject.
     */
    public static String getDeviceInformation(Context context) {
        StringBuilder builder = new StringBuilder()
                .append(",")
                .append(Build.BRAND)
                .append(",")
                .append(Build.DEVICE)
                .append(",")
                .append(Build.VERSION.SDK_INT)
                .append(",")
                .append(getCountryStr(context))
                .append(",")
                .append(Build.DISPLAY);

        return builder.toString();
    }

    public static void openFeedback(Context context) {
        if (context != null) {
            com.umeng.fb.a_2 agent = new com.umeng.fb.a_2(context);
            agent.d();
        }
    }

    /**
     * Returns without effect when no app handles mailto, which also covers a null context; the
     * mail intent is wrapped in a chooser, and a failed launch is only printed.
     */
    public static void helpLocalization(Context context) {
        if (!isEmailClientInstalled(context)) {
            return;
        }

        String uriText = "mailto:feedback@mail.example" +
                "?subject=" + "I could help localization for " + context.getString(R.string.app_name);
        Uri uri = Uri.parse(uriText);

        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        String title = "Help Localization";
        sendIntent = Intent.createChooser(sendIntent, title);

        try {
            context.startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEmail(Context context) {
        if (!isEmailClientInstalled(context)) {
            return;
        }

        // The subject is app name, version name and device information, with no separator between
        // the first two.
        String uriText = "mailto:feedback@mail.example" +
                "?subject=" + context.getString(R.string.app_name) + getAppVersionName(context) + getDeviceInformation(context);
        Uri uri = Uri.parse(uriText);

        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        String title = "Feedback";
        sendIntent = Intent.createChooser(sendIntent, title);

        try {
            context.startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the package manager for the default activity for a mailto view intent, and counts the
     * result as a mail client when isResolveInfoValid accepts it.
     */
    public static boolean isEmailClientInstalled(Context context) {
        if (null == context) {
            return false;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("mailto:feedback@mail.example"));
        PackageManager pm = context.getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
        return isResolveInfoValid(resolveInfo);
    }

    /**
     * Null gives false; otherwise a match is rejected only when its priority is negative and its
     * activity is the platform fallback class, so a match without activity info or name passes.
     */
    private static boolean isResolveInfoValid(ResolveInfo resolveInfo) {
        return resolveInfo != null && (
                resolveInfo.priority >= 0 ||
                resolveInfo.activityInfo == null ||
                resolveInfo.activityInfo.name == null ||
                !resolveInfo.activityInfo.name.equals("com.android.fallback.Fallback"));
    }

    /**
     * Opens this app's market page restricted to the market app; upgrade builds the same URL.
     */
    public static void rate(Context context) {
        if (context != null) {
            String url = "market://details?id=" + context.getPackageName();
            searchMarket(context, url, true);
        }
    }

    public static void upgrade(Context context) {
        if (context != null) {
            String url = "market://details?id=" + context.getPackageName();
            searchMarket(context, url, true);
        }
    }

    /**
     * Views the URL in a new task, which lets non-activity contexts start it; with playStoreFirst
     * the intent is limited to the market package, so if that app is missing the launch returns
     * false rather than using another handler. Only ActivityNotFoundException is caught.
     */
    public static boolean searchMarket(Context context, String url, boolean playStoreFirst) {
        Uri uri = Uri.parse(url);

        // Create a new Intent to view the URI
        Intent myIntent = new Intent(Intent.ACTION_VIEW);

        // Set the URI for the intent
        myIntent.setData(uri);

        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (playStoreFirst) {
            // Try to open Play Store first.
            myIntent.setPackage(MARKET_PKG);
        }

        try {
            context.startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Unlike searchMarket, any launch exception is caught and printed, and nothing is returned.
     */
    public static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);

        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(viewIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String composeAPIUrl(Context context, String base) {
        StringBuilder buf = new StringBuilder();
        // The catalogue host is a setting (preference "api_host"), by default the service's own.
        buf.append(android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getString("api_host", "http://apis.service.example"));

        // For base "/stickers" the result is the host, then
        // "/stickers?platform=android&platform_version=<sdk>&locale=<locale>&timezone=<hours>&app_version=<code>&app_release=1".
        buf.append(base);

        buf.append("?platform=").append(getPlatform());
        buf.append("&platform_version=").append(getPlatformVersion());
        buf.append("&locale=").append(getCountryStr(context));
        buf.append("&timezone=").append(getTimeZone());
        buf.append("&app_version=").append(getAppVersionCode(context));
        buf.append("&app_release=").append(1);

        String.format("compose API url: %s", buf.toString());

        return buf.toString();
    }

    public static String[] listAssetDirectory(Context context, String assetRoot) throws IOException {
        AssetManager am = context.getAssets();
        return am.list(assetRoot);
    }

    /**
     * Streams the asset in 1 KB chunks into the file, truncating any existing one; the nested
     * finally blocks close the input even when opening the output fails.
     */
    public static void copyAssetFileToFile(Context context, String assetFile, String file) throws IOException {
        InputStream inputStream = context.getAssets().open(assetFile);
        try {
            OutputStream outputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }

                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Copies each listed entry as a file into localRoot, which must already exist; nested
     * directories are not walked, and the first IOException stops the loop, leaving earlier copies
     * in place.
     */
    public static void copyAssetDirectoryToDirectory(Context context, String assetRoot, String localRoot) throws IOException {
        String[] files = listAssetDirectory(context, assetRoot);

        for (String file : files) {
            String assetFile = assetRoot + File.separator + file;
            String localFile = localRoot + File.separator + file;

            copyAssetFileToFile(context, assetFile, localFile);
        }
    }

    /**
     * Null or empty gives an empty array; otherwise split drops trailing empty parts, so "a,,b,"
     * gives "a", "" and "b".
     */
    public static String[] convertStringToArray(String text) {
        if (!TextUtils.isEmpty(text)) {
            return text.split(STRING_SEPERATOR);
        } else {
            return new String[0];
        }
    }

    /**
     * Calendar months start at zero, hence the +1; the result is Photo_YYYYMMDD_HHMMSS in local
     * time with Locale.US digits, and two captures in the same second share a name.
     */
    public static String chooseCapturePhotoName() {
        Calendar cal = Calendar.getInstance();

        return String.format(Locale.US,
                "Photo_%04d%02d%02d_%02d%02d%02d",
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                cal.get(Calendar.SECOND)
        );
    }

    /**
     * Installed means the package manager knows the package and reports the same name; a null
     * context, an empty name or NameNotFoundException gives false.
     */
    public static boolean isAppInstalled(Context context, String targetPackage) {
        if (null == context || TextUtils.isEmpty(targetPackage)) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(targetPackage, PackageManager.GET_META_DATA);
            return !TextUtils.isEmpty(ai.packageName) && ai.packageName.equals(targetPackage);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String convertUriToFilePath(Context context, Uri uri) {
        String filePath = uri.toString().startsWith("content://") ?
                convertUriToFilePathByMediaStore(context, uri) :
                uri.toString().startsWith("file://") ?
                        uri.toString().substring(7) :
                        uri.toString().startsWith("/file:") ?
                                uri.toString().substring(6) :
                                uri.toString();

        return filePath;
    }

    /**
     * Reads the DATA column of the first row; an empty string comes back when the query gives no
     * cursor or any step throws, such as when there is no row, and the cursor is closed in both
     * cases.
     */
    public static String convertUriToFilePathByMediaStore(Context context, Uri uri) {
        String filePath = "";
        Cursor cursor = null;

        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                cursor.moveToFirst();
                filePath = cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != cursor) {
            cursor.close();
        }

        return filePath;
    }

    /**
     * Two decimals per value in Locale.US, joined by ", ": {1f, 0.5f} gives "[1.00, 0.50]" and an
     * empty array gives "[]".
     */
    public static String convertFloatArrayToString(float[] arr) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < arr.length; i++) {
            builder.append(String.format(Locale.US, "%.2f", arr[i]));
            if (i != (arr.length - 1)) {
                builder.append(", ");
            }
        }

        builder.append("]");
        return builder.toString();
    }

    /**
     * Each step divides by 1024 once the value exceeds 900, so units change at 900 rather than
     * 1024: 900 bytes give "900.00B", 1000 bytes give "0.98KB", and sizes past the PB step stay in
     * PB.
     */
    public static String formatFileSize(long bytes) {
        float fileSize = bytes;
        String suffix = "B";

        if (fileSize > 900) {
            fileSize /= 1024;

            suffix = "KB";
        }

        if (fileSize > 900) {
            fileSize /= 1024;

            suffix = "MB";
        }

        if (fileSize > 900) {
            fileSize /= 1024;

            suffix = "GB";
        }

        if (fileSize > 900) {
            fileSize /= 1024;

            suffix = "TB";
        }

        if (fileSize > 900) {
            fileSize /= 1024;

            suffix = "PB";
        }

        return String.format(Locale.US, "%.2f", fileSize) + suffix;
    }

    /**
     * Acts only when the ripple wraps exactly one child and that child is a TextView.
     */
    public static void bindRippleWithStateDrawable(MaterialRippleLayout rippleLayout, int icon, boolean selected) {
        if (rippleLayout != null && rippleLayout.getChildCount() == 1) {
            View child = rippleLayout.getChildAt(0);
            if (child != null && child instanceof TextView) {
                TextView menuText = (TextView) child;
                bindTextViewWithStateDrawable(menuText, icon, selected);
            }
        }
    }

    public static void bindTextViewWithStateDrawable(TextView menuText, int icon, boolean selected) {
        if (menuText == null) {
            return;
        }

        // The tag records the last state applied; a missing or non-Boolean tag counts as
        // unselected, so an untouched view asked for false is left as it is.
        Object stateObj = menuText.getTag();
        boolean state = stateObj != null && stateObj instanceof Boolean ? (boolean) stateObj : false;
        if (state == selected) {
            return;
        }

        Resources resources = menuText.getContext().getResources();
        int color = Color.WHITE;
        Drawable drawable = null;
        if (selected) {
            drawable = resources.getDrawable(icon);
            color = resources.getColor(R.color.menu_highlight);
            if (drawable != null) {
                // Wrapping and mutating tints this view's copy, so other users of the same
                // drawable resource keep their colour.
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable.mutate(), color);
            }
        } else {
            drawable = resources.getDrawable(icon);
        }

        // The icon goes above the text; unselected views get the plain icon and white text.
        menuText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        menuText.setTextColor(color);
        menuText.setTag(selected);
    }
}
