/*
 * Gathers unrelated static helpers. show and hide map a 1-based type through
 * AnimationTypeMap.typeMap to one of four styles, start a ValueAnimator with an update listener
 * for that style, and return it. The URL builders gather values from eq.a() and from the map
 * returned by et.a(context), add a value computed from them by eq.a().c() when that object exists,
 * and format everything into a query string. The remaining helpers wrap PackageManager,
 * ActivityManager, JSON, file and Deflater calls, and most of them turn failures into false, null
 * or an empty result. Only compress writes shared state, the static deflatedCount.
 */
package carbon.animation;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.message.b.aw;
import com.umeng.message.b.az;
import com.umeng.message.b.be;
import com.umeng.message.b.bm;
import com.umeng.message.b.cc;
import com.umeng.message.b.em;
import com.umeng.message.b.en;
import com.umeng.message.b.ep;
import com.umeng.message.b.eq;
import com.umeng.message.b.et;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers, plus instances used as the update listener in fadeIn. onAnimationUpdate passes
 * the view and the animated value, cast to Float, to ViewHelper.setAlpha.
 */
public class AnimationUtil implements AnimatorUpdateListener {
    /**
     * The view whose alpha this instance sets on each frame; it is set once by the private
     * constructor, which only fadeIn calls.
     */
    final View view;

    // The listener is not attached when showing.
    public static Animator show(View view, int type, Animator.AnimatorListener listener) {
        Animator animator = null;
        ValueAnimator valueAnimator;
        // type is 1-based, so type 1 reads typeMap[0], and type 0 or a type past the table's
        // length throws ArrayIndexOutOfBoundsException. Mapped values 1 to 4 pick a style; any
        // other value returns null without animating.
        switch (AnimationTypeMap.typeMap[type - 1]) {
            case 1:
                animator = fadeIn(view, null);
                break;
            case 2:
                // Starting from the current alpha rather than 0 continues from where the view is.
                // For example, alpha 0.4 animates from 0.4 to 1 over 200 ms.
                valueAnimator = ValueAnimator.ofFloat(ViewHelper.getAlpha(view), 1f);
                animator = valueAnimator;
                valueAnimator.setDuration(200);
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.addUpdateListener(new ShowFadeListener(view));
                valueAnimator.start();
                break;
            case 3:
                valueAnimator = ValueAnimator.ofFloat(ViewHelper.getAlpha(view), 1f);
                animator = valueAnimator;
                valueAnimator.setDuration(200);
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.addUpdateListener(new ShowScaleListener(view));
                valueAnimator.start();
                break;
            case 4:
                // Style 4 needs an ImageView for its listener; any other view falls back to a
                // plain fade-in.
                if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    // This animator runs 0 to 1 over 800 ms, and its listener also receives the
                    // animator and the interpolator.
                    valueAnimator = ValueAnimator.ofFloat(0f, 1f);
                    animator = valueAnimator;
                    android.view.animation.AccelerateDecelerateInterpolator accelerateDecelerateInterpolator =
                            new AccelerateDecelerateInterpolator();
                    valueAnimator.setInterpolator(accelerateDecelerateInterpolator);
                    valueAnimator.setDuration(800);
                    valueAnimator.addUpdateListener(new ShowImageListener(valueAnimator, accelerateDecelerateInterpolator, imageView));
                    valueAnimator.start();
                } else {
                    animator = fadeIn(view, null);
                }
                break;
            default:
                break;
        }
        return animator;
    }

    /**
     * Unlike show, hide registers listener, when it is non-null, on every animator it builds.
     */
    public static Animator hide(View view, int type, Animator.AnimatorListener listener) {
        Animator animator = null;
        ValueAnimator valueAnimator;
        switch (AnimationTypeMap.typeMap[type - 1]) {
            case 1:
                animator = fadeOut(view, listener);
                break;
            case 2:
                valueAnimator = ValueAnimator.ofFloat(ViewHelper.getAlpha(view), 0f);
                animator = valueAnimator;
                valueAnimator.setDuration(200);
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                if (listener != null)
                    valueAnimator.addListener(listener);
                valueAnimator.addUpdateListener(new HideFadeListener(view));
                valueAnimator.start();
                break;
            case 3:
                valueAnimator = ValueAnimator.ofFloat(ViewHelper.getAlpha(view), 0f);
                animator = valueAnimator;
                valueAnimator.setDuration(200);
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                if (listener != null)
                    valueAnimator.addListener(listener);
                valueAnimator.addUpdateListener(new HideScaleListener(view));
                valueAnimator.start();
                break;
            case 4:
                if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    // Runs backwards from 1 to 0, mirroring style 4 of show.
                    valueAnimator = ValueAnimator.ofFloat(1f, 0f);
                    animator = valueAnimator;
                    AccelerateDecelerateInterpolator accelerateDecelerateInterpolator =
                            new AccelerateDecelerateInterpolator();
                    valueAnimator.setInterpolator(accelerateDecelerateInterpolator);
                    valueAnimator.setDuration(800);
                    if (listener != null)
                        valueAnimator.addListener(listener);
                    valueAnimator.addUpdateListener(new HideImageListener(valueAnimator, accelerateDecelerateInterpolator, imageView));
                    valueAnimator.start();
                } else {
                    animator = fadeOut(view, listener);
                }
                break;
            default:
                // When the type maps to no style, nothing animates and the listener is told at
                // once that the animation ended, with a null animator; here listener must be
                // non-null.
                listener.onAnimationEnd(animator);
                break;
        }
        return animator;
    }

    private static Animator fadeIn(View view, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getAlpha(view), 1f);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        if (listener != null)
            animator.addListener(listener);
        // fadeIn registers an AnimationUtil as the callback, while fadeOut registers a
        // ViewAlphaUpdater. Both forward the animated value to ViewHelper.setAlpha.
        animator.addUpdateListener(new AnimationUtil(view));
        animator.start();
        return animator;
    }

    private static Animator fadeOut(View view, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getAlpha(view), 0f);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        if (listener != null)
            animator.addListener(listener);
        animator.addUpdateListener(new ViewAlphaUpdater(view));
        animator.start();
        return animator;
    }

    /**
     * Linear interpolation: fraction 0 gives start and 1 gives end. For example, lerp(0.25, 0,
     * 100) = 0.75*0 + 100*0.25 = 25. Fractions outside 0..1 extrapolate.
     */
    public static float lerp(float fraction, float start, float end) {
        return (1 - fraction) * start + end * fraction;
    }

    private AnimationUtil(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator aj) {
        // The cast relies on the animator being built with ofFloat, as in fadeIn, so
        // getAnimatedValue returns a Float.
        ViewHelper.setAlpha(view, (Float) aj.getAnimatedValue());
    }

    /**
     * These three color getters differ only in the fixed name passed to b_2.a(context).g.
     */
    public static int getLightBlueColor(Context context) {
        return com.umeng.fb.i.b_2.a(context).g("umeng_fb_lightblue");
    }

    public static int getWhiteColor(Context context) {
        return com.umeng.fb.i.b_2.a(context).g("umeng_fb_white");
    }

    public static int getGrayColor(Context context) {
        return com.umeng.fb.i.b_2.a(context).g("umeng_fb_gray");
    }

    public static String buildUrl(String baseUrl) {
        String ret;

        try {
            // If building from baseUrl throws, the URL is built again with en.a() as the base; an
            // exception from that second attempt propagates.
            ret = buildPushUrl(baseUrl);
        } catch (Exception e) {
            ret = buildPushUrl(en.a());
        }

        return ret;
    }

    public static String buildUrlWithNsgs(String baseUrl)
            throws UnsupportedEncodingException {
        String curl = buildPushUrl(baseUrl);

        String token = getEncodedToken();
        // Appends the URL-encoded token as dd, then nsgs=1. When getEncodedToken finds nothing, dd
        // is empty.
        String nurl = String.format("%s&dd=%s&nsgs=1", curl,
                URLEncoder.encode(token, "UTF-8"));
        return nurl;
    }

    public static String formatUrl(String baseUrl) {
        // Formatting with a lone %s returns the built URL unchanged.
        String ret = String.format("%s", buildPushUrl(baseUrl));
        return ret;
    }

    private static String getEncodedToken() {
        // The result stays an empty string unless this value is non-null and bm.c of its UTF-8
        // bytes returns at least one byte; in that case it is be.b of those bytes with argument 2.
        String token = eq.a().d();
        byte[] bytea = null;
        String dd = "";
        if (token != null) {
            try {
                byte[] tokenByte = token.getBytes("UTF-8");
                bytea = bm.c(tokenByte);
                if (bytea != null && bytea.length > 0) {
                    dd = be.b(bytea, 2);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return dd;

    }

    private static String buildPushUrl(String baseUrl) {

        Context context = eq.a().g();

        String appkey = eq.a().h();
        String channel = eq.a().f();
        // A null channel becomes empty, so the map below holds an empty value rather than null.
        if (channel == null) {
            channel = "";
        }

        // Both values are looked up in the map from et.a(context), keyed by the string form of ep
        // constants, and cast to String.
        String app_version = (String) et.a(context).get(ep.APPVERSION.toString());
        String plantform = (String) et.a(context).get(ep.OS.toString());
        // This default is kept unless the reported version is non-empty.
        String sdk_version = "4.1.0";

        em umsdk_version = eq.a().b();
        if (umsdk_version != null) {
            String v = umsdk_version.a();
            if (!android.text.TextUtils.isEmpty(v)) {
                sdk_version = v;
            }
        }
        String utdid = (String) et.a(context).get(ep.UTDID.toString());
        String api_v = "2.0";
        // Milliseconds since the epoch; the same value goes into the map and into the t parameter.
        String timestamp = String.valueOf(System.currentTimeMillis());

        // Stays null when eq.a().c() returns null, and urlEncode then sends s as empty.
        String signature = null;
        az uSecurityManager = eq.a().c();
        if (uSecurityManager != null) {
            // The map is keyed by long names such as app_version and platform, while the query
            // string uses short ones such as av and p.
            Map<String, String> querys = new HashMap<String, String>();
            querys.put("appkey", appkey);
            querys.put("channel", channel);
            querys.put("app_version", app_version);
            querys.put("platform", plantform);
            querys.put("sdk_version", sdk_version);
            querys.put("utdid", utdid);
            querys.put("v", api_v);
            querys.put("t", timestamp);
            signature = uSecurityManager.a(querys);
        }

        // Only ak, av, c, v, s and d are URL-encoded; sv, p and t are inserted as they are, and u
        // is always empty.
        String url = String
                .format("%s?ak=%s&av=%s&c=%s&v=%s&s=%s&d=%s&sv=%s&p=%s&t=%s&u=%s",
                        baseUrl, urlEncode(appkey), urlEncode(app_version),
                        urlEncode(channel), urlEncode(api_v),
                        urlEncode(signature), urlEncode(utdid), sdk_version,
                        plantform, timestamp, "");

        return url;
    }

    private static String urlEncode(String s) {
        // A null input becomes an empty string. If UTF-8 encoding throws, the raw input is
        // returned after the stack trace is printed.
        String ret = s;
        if (s == null) {
            ret = "";
        } else {
            try {
                ret = URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static boolean isPackageInstalled(Context context,
                                             String packageName) {
        boolean flag = false;

        try {

            // getApplicationInfo throws for a package that is not present, and the catch turns
            // that, or any other failure, into false.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                flag = true;
            } else {
                aw.g(context);
            }
        } catch (Throwable t) {
        }

        return flag;
    }

    /**
     * Re-enables only components that are explicitly disabled; those in the default or enabled
     * state are left alone. Null entries are skipped, and each class has its own try, so one
     * failure does not stop the rest.
     */
    public static void rebootReceivers(Context context, Class... classes) {
        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                int length = classes.length;
                for (int i = 0; i < length; i++) {
                    Class cls = classes[i];
                    if (cls != null) {
                        try {
                            ComponentName componentName = new ComponentName(context, cls);
                            int state = pm.getComponentEnabledSetting(componentName);
                            // 状态为禁用
                            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                                cc.a("ReceiverUtil", "rebootReceiver["
                                        + componentName.toString()
                                        + "]--->[ENABLED]");
                                // 执行启用
                                pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                        PackageManager.DONT_KILL_APP);
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    public static void disableComponent(Context context, Class cls) {
        try {
            if (context == null || cls == null) {
                return;
            }
            PackageManager pm = context.getPackageManager();
            if (pm == null
                    || pm.getApplicationEnabledSetting(context.getPackageName()) < 0) {
                return;
            }
            ComponentName componentName = new ComponentName(context, cls);
            int state = pm.getComponentEnabledSetting(componentName);
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                return;
            }
            // DONT_KILL_APP applies the new state without killing the running app.
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Throwable e) {
        }
    }

    public static void enableComponent(Context context, Class cls) {
        try {
            if (context == null || cls == null) {
                return;
            }
            PackageManager pm = context.getPackageManager();
            if (pm == null
                    || pm.getApplicationEnabledSetting(context.getPackageName()) < 0) {
                return;
            }
            ComponentName componentName = new ComponentName(context, cls);
            int state = pm.getComponentEnabledSetting(componentName);
            // The default state counts as enabled here, so a component at its default state is
            // left untouched.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                return;
            }
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Throwable e) {
        }
    }

    // 检查推送运行状态
    public static boolean isPushServiceRunning(Context context) {

        boolean is_push_service_running = false;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for every running service the system will report; the loop stops
        // at the first exact class-name match.
        List<RunningServiceInfo> serviceList = am
                .getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.isEmpty()) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            RunningServiceInfo currentServiceInfo = serviceList.get(i);
            String currentActivityName = currentServiceInfo.service
                    .getClassName();

            if (currentActivityName.equals("com.taobao.agoo.PushService")) {
                is_push_service_running = true;
                Log.d("ReceiverUtil",
                        "PushService is running ....................");
                break;
            }
        }

        if (!is_push_service_running) {
            Log.d("ReceiverUtil",
                    "PushService is failed ....................");
        }

        return is_push_service_running;

    }

    /**
     * Returns true only when the JSON has a success key whose string value is exactly success. For
     * example, {"success":"success"} gives true and {"success":true} gives false. Malformed JSON
     * prints its stack trace and gives false.
     */
    public static boolean isSuccessResponse(String str) {

        try {
            JSONObject object = new JSONObject(str);
            if (object.has("success")) {
                String status = object.getString("success");
                if (!android.text.TextUtils.isEmpty(status)) {
                    if (status.equals("success")) {
                        return true;
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;

    }

    public static void savePidFile(Context context, String pidFileName) {
        File pidFile = new File(context.getFilesDir(), pidFileName);
        Log.w("a", pidFile.getAbsolutePath());
        // Deleting and recreating the file leaves only the current process id in decimal. If
        // creation fails, the error is logged and nothing is written.
        if (pidFile.exists()) {
            pidFile.delete();
        }
        try {
            pidFile.createNewFile();
        } catch (IOException e) {
            Log.e("savePidFile", "error in create file", e);
            return;
        }
        int curPid = android.os.Process.myPid();
        FileWriter fw = null;
        try {
            fw = new FileWriter(pidFile);
            fw.write(String.valueOf(curPid).toCharArray());
        } catch (IOException e) {
            Log.e("savePid", "error", e);
        } finally {
            // flush and close each have their own try, so a failed flush still lets close run.
            if (fw != null) {
                try {
                    fw.flush();
                } catch (IOException e) {
                    Log.e("savePid", "error", e);
                }
                try {
                    fw.close();
                } catch (IOException e) {
                    Log.e("savePid", "error", e);
                }
            }
        }
    }

    /**
     * Accepts 0 to 6 and 8; 7 and every other value are rejected.
     */
    public static boolean isValidType(int type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                return true;
        }
        return false;
    }

    public static int dpToPx(Context context, int dp) {
        // densityDpi is an int; holding it as a float makes the division below fractional, so 240
        // dpi gives a factor of 1.5 rather than 1.
        float logicalDensity = context.getResources().getDisplayMetrics().densityDpi;
        // DENSITY_DEFAULT is 160. For example, densityDpi 320 and 10 dp give round(320 / 160 * 10) = 20
        // px.
        int px = Math.round(logicalDensity / DisplayMetrics.DENSITY_DEFAULT * dp);
        return px;
    }

    // Number of bytes produced by the last compress call.
    public static int deflatedCount;

    /**
     * 数据压缩
     */
    public static byte[] compress(byte[] data) {
        byte[] outputByte = null;

        // Null or empty input returns null and leaves deflatedCount unchanged.
        if (data != null && data.length > 0) {
            Deflater compresser = new Deflater();
            compresser.setInput(data);
            // finish before deflating marks the whole input as one complete stream, which the loop
            // then drains in 8 KiB chunks until finished.
            compresser.finish();
            byte[] output = new byte[8 * 1024];
            deflatedCount = 0;
            ByteArrayOutputStream os = null;
            try {
                os = new ByteArrayOutputStream();
                while (!compresser.finished()) {
                    int i = compresser.deflate(output);
                    // deflatedCount is reset before the loop and grows by each chunk, so after a
                    // call it equals the returned array's length.
                    deflatedCount += i;
                    os.write(output, 0, i);
                }
                // end releases the native resources held by the Deflater.
                compresser.end();
                outputByte = os.toByteArray();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Throwable e) {
                    }
                }

            }
        }
        return outputByte;
    }
}
