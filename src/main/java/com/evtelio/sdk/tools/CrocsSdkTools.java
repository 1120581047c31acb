/*
 * Shared helpers for the SDK: building and downloading a remote JSON config, reading package info,
 * reading files and assets, unit conversion, and running work on the main thread. The config
 * download runs on a new thread and writes the result to app-code.json in the app's files
 * directory. It then delivers the callback on the main thread through the shared main-looper
 * Handler. buildConfigUrl caches the channel and version name in static fields on first use. Two
 * checks classify an activity by substrings of its class name.
 */
package com.evtelio.sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.evtelio.sdk.config.BuildConfigManager;
import com.evtelio.sdk.config.ConfigCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Random;
import java.util.zip.GZIPInputStream;

public class CrocsSdkTools
{

    public static final String DATE_FORMAT = "yyyyMMdd-HH-mm-ss";
    /**
     * Bound to the main looper when the class loads, so a runnable posted through it runs on the
     * UI thread whichever thread posts it.
     */
    private static final   Handler mainHandler   = new Handler(Looper.getMainLooper());

    /**
     * Filled lazily by buildConfigUrl and not reset by the shown code, so later changes during the
     * process are not picked up.
     */
    private static String mChannel     = null;
    private static int    mVersionCode = 0;
    private static String mVersionName = null;

    public static String channel_cache = null;
    public static java.util.Date build_date  = null;

    public static String buildConfigUrl(Context context){


        // The base URL is kept hex-encoded and decoded by hexToString on each call.
        String domain = hexToString("68747470733A2F2F61706B6170692E61667267616D652E636F6D2F636F6E6669672F");

        if(mChannel == null) {

            mChannel = getChannel();
        }

        if(mVersionName == null) {
            mVersionName = getVersionName(context);
        }

        // The result is base followed by packageName/channel/versionName.json. A null channel or
        // version name is formatted as the text "null".
        return String.format("%s%s/%s/%s.json",domain,
                context.getPackageName(),
                mChannel,
                mVersionName);
    }



    /**
     * Returns null when the package lookup fails.
     */
    public static String getVersionName(Context context){
        String versionName = null;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static int getVersionCode(Context context){
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Null input, or text that does not parse with DATE_FORMAT, falls back to a fixed timestamp
     * instead of failing. Parsing uses the device's default time zone.
     */
    public static java.util.Date parseBuildDate(String cYouPackageConfig){


        if(null!=cYouPackageConfig){

            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

            try {
                return sdf.parse(cYouPackageConfig);
            } catch (ParseException e) {
            }

        }

        java.util.Date timeStamp = new java.util.Date();

        // Callers get this fallback value with no flag, so they cannot tell it from a parsed date;
        // only the log line marks it.
        timeStamp.setTime(1686814064000L);

        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, String.format("Can't get build code, use default, cYouPackageConfig: %s",cYouPackageConfig));

        return timeStamp;

    }

    /**
     * Delegates to the BuildConfigManager singleton rather than reading the static build_date
     * field.
     */
    public static java.util.Date getBuild_date() {

        return BuildConfigManager.getInstance().getBuildDate();

    }

    public static String getChannel() {
        return BuildConfigManager.getInstance().getChannel();
    }

    /**
     * Each pair of hex digits becomes one byte, and the bytes are read as UTF-8. For example,
     * "4869" gives bytes 0x48 and 0x69, which is "Hi". With an odd length the last digit is
     * dropped because len rounds down, and a non-hex pair throws NumberFormatException.
     */
    public static String hexToString(String hex) {

        int len = hex.length() / 2;

        byte[] bytes = new byte[len];

        for (int i = 0; i < len; i++) {

            int index = i * 2;
            int indexPlus = index + 2;

            String substring = hex.substring(index, indexPlus);

            byte bite = (byte) Integer.parseInt(substring, 16);

            bytes[i] = bite;
        }

        return new String(bytes, StandardCharsets.UTF_8);
    }


    /**
     * Returns null if the asset cannot be opened; the stream is closed in finally either way.
     */
    public static String  getAssetsToString(Context context, String name){
        InputStream input = null;
        String content = null;
        try {

            input = context.getResources().getAssets().open(name);

            content = convertStreamToString(input);

        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {

            if(null!=input){

                try {

                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return content;
    }


    /**
     * This fixed file in the app's private files directory is overwritten by fetchConfigAsync on
     * each non-empty fetch.
     */
    public static File getFetchConfigFile(Context context){

        return new File(context.getFilesDir(), "app-code.json");

    }


    /**
     * FileWriter truncates existing content and uses the platform's default charset. Errors are
     * printed rather than thrown, so callers cannot tell whether the write succeeded.
     */
    public static void writeStrToFile(File file, String config) {

        try (FileWriter writer = new FileWriter(file)) {
            writer.write(config);
            System.out.println("File has been written successfully!");
        } catch (IOException e) {
            System.out.println("An error occurred while writing the file.");
            e.printStackTrace();
        }
    }

    public static void fetchConfigAsync(Context context, String urlStr, ConfigCallback cb)
    {
        // elapsedRealtime is monotonic, so the logged cost is unaffected by wall-clock changes.
        final long start = SystemClock.elapsedRealtime();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String errorMessage = null;
                String config = null;
                try
                {
                    config = fetchConfig(urlStr);
                    // An empty body counts as a failure and is not written, so a config saved
                    // earlier stays on disk.
                    if(TextUtils.isEmpty(config))
                    {
                        errorMessage = "Fetch config s return empty str";
                    }
                    else
                    {

                        File file=getFetchConfigFile(context);
                        // The file is written on the worker thread before the callback is posted,
                        // so it is already on disk when onSuccess runs.
                        writeStrToFile(file,config);
                    }
                }
                catch(Exception e)
                {

                    e.printStackTrace();
                    errorMessage = e.getMessage();

                    LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, String.format("fetch config file error %s",errorMessage));
                }

                // Copied into final locals because the anonymous Runnable below can only capture
                // effectively final variables.
                final String finalErrorMessage = errorMessage;
                final String finalConfig = config;
                // Exactly one of onFail or onSuccess runs, on the main thread, after the fetch has
                // finished or failed.
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        LogUtilsTool.d(LogUtilsTool.SUB_TAG_AD_INIT, String.format("fetch config file cost %s", SystemClock.elapsedRealtime()-start));
                        if(finalErrorMessage != null)
                        {
                            cb.onFail(finalErrorMessage);
                        }
                        else
                        {
                            cb.onSuccess(finalConfig);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A blocking GET with 5-second connect and read timeouts, so it must run off the main thread.
     * Any failure, including a status other than 200, is rethrown as a RuntimeException that
     * carries only the message.
     */
    public static String fetchConfig(String url){
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

            conn.setRequestMethod("GET");
            // Setting Accept-Encoding by hand turns off transparent decompression, so the
            // Content-Encoding check below must unwrap gzip itself.
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("Failed to download config. Response code: " + responseCode);
            }

            // 检查服务器是否启用了GZIP
            String contentEncoding = conn.getContentEncoding();
            BufferedReader reader = null;
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream())));
            } else {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            }

            StringBuilder config = new StringBuilder();
            String line;
            // readLine strips line terminators, so a body of several lines is joined with no
            // separator between them.
            while ((line = reader.readLine()) != null) {
                config.append(line);
            }
            reader.close();

            return config.toString();
        }
        catch (Exception  e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }

    }


    public static String convertStreamToString(InputStream input) {

        // The \A delimiter matches only at the start of input, so one next() returns the rest of
        // the stream. An empty stream gives "". The Scanner decodes with the default charset.
        java.util.Scanner s = new java.util.Scanner(input).useDelimiter("\\A");
        StringBuilder sb = new StringBuilder();

        while (s.hasNext()) {
            sb.append(s.next());
        }

        return sb.toString();

    }

    /**
     * Returns null when the file cannot be opened, otherwise the whole content.
     */
    public static String convertFileToString(File file) {

        FileInputStream input = null;

        try {

            input = new FileInputStream(file);

                return convertStreamToString(input);

        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {

            if (input != null) {

                try {
                    input.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return null;

    }

    /**
     * For example, 10 dp at density 2.0 gives 20 px; any fraction is dropped by the int cast.
     */
    public static int dpToPx(Context context, int dp)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * The division is in float and then rounded up. For example, 25 px at density 2.0 gives 12.5,
     * which becomes 13 dp, unlike the truncation in dpToPx.
     */
    public static int pxToDp(Context context, int px)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) Math.ceil(px / displayMetrics.density);

    }

    /**
     * Returns ORIENTATION_UNDEFINED when the context, its resources or its configuration is null.
     */
    public static int getOrientation(final Context context)
    {
        if(context != null)
        {
            final Resources resource = context.getResources();
            if(resource != null)
            {
                final Configuration config = resource.getConfiguration();
                if(config != null)
                {
                    return config.orientation;
                }
            }
        }

        return Configuration.ORIENTATION_UNDEFINED;
    }

    /**
     * Picks one element with equal chance from a toArray snapshot. Returns null for null or empty
     * input; a new Random is created on each call.
     */
    public static <T> T getListRandomItem(Collection<T> list)
    {
        if(list == null || list.isEmpty())
        {
            return null;
        }

        Object[] array = list.toArray();
        Random random = new Random();
        return (T) array[random.nextInt(array.length)];
    }

    public static void runOnUiThread(Runnable runnable)
    {
        runOnUiThread(false,runnable);
    }

    /**
     * Runs the runnable at once only when isDelayThread is false and the caller is on the main
     * thread. Passing true always posts it, deferring it to a later looper pass even on the main
     * thread.
     */
    public static void runOnUiThread(boolean isDelayThread,Runnable runnable)
    {
        if(!isDelayThread&&isMainThread())
        {
            runnable.run();
        }
        else
        {
                mainHandler.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayedMs)
    {
        runOnUiThreadDelayed(runnable, delayedMs, mainHandler);
    }

    /**
     * A positive delay always posts with that delay. Zero or a negative value runs it at once on
     * the main thread, or posts it without delay from another thread. The main-thread test checks
     * the main looper even when the handler uses a different looper.
     */
    public static void runOnUiThreadDelayed(Runnable runnable, long delayedMs, Handler handler)
    {
        if(delayedMs > 0)
        {
            handler.postDelayed(runnable,delayedMs);
        }
        else if(isMainThread())
        {
                runnable.run();
        }
        else
        {
            handler.post(runnable);
        }
    }

    public static boolean isMainThread()
    {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Only an Activity is swapped for its application context; any other context, or null, is
     * returned unchanged.
     */
    public static Context getApplicationContext(Context context)
    {
        if(context instanceof Activity)
        {
            return context.getApplicationContext();
        }

        return context;
    }

    /**
     * Returns true when the lowercased class name contains either of the two substrings, unless
     * the original name contains "h5embedding". That check is case-sensitive because it runs
     * before lowercasing.
     */
    public static boolean showSplashCurrentActivityIsCrocsSplash(Activity activity)
    {
        if(activity == null)
        {
            return false;
        }

        String className = activity.getClass().getName();

        if(className.contains("h5embedding"))
        {
            return false;
        }

        className = className.toLowerCase();
        // The TelraLia facade's splash counts too, so the start hook does not take over its open ad.
        return className.contains("crocs") || className.contains("telralia");
    }

    /**
     * Matches substrings of the lowercased full class name, so any class whose package or name
     * merely contains a listed word counts. For example, "com.example.PaymentActivity" contains
     * "pay" and returns true.
     */
    public static boolean isCurrentActivityAdSdk(Activity activity)
    {
        if(activity == null)
        {
            return false;
        }

        String currentActivityClassName = activity.getClass().getName().toLowerCase();

        return currentActivityClassName.contains("google")
                || currentActivityClassName.contains("facebook")
                || currentActivityClassName.contains("meta")
                || currentActivityClassName.contains("applovin")
                || currentActivityClassName.contains("bytedance")
                || currentActivityClassName.contains("mbridge")
                || currentActivityClassName.contains("transsion")
                || currentActivityClassName.contains("pay")
                || currentActivityClassName.contains("billing")
                || currentActivityClassName.contains("com.android")
                || currentActivityClassName.contains("login")
                || currentActivityClassName.contains("canceledrewardactivity")

                || currentActivityClassName.contains("yandex");
    }


}
