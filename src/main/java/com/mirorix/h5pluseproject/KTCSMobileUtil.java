/*
 * Static helpers that read device, network, app and memory facts from Android system services,
 * build properties and /proc/meminfo, plus one background HTTP request. The methods share no state
 * and can be called in any order; several catch their exceptions and fall back to a default such
 * as "", "0", "unknown" or 0. initWebIP is the only asynchronous one: it returns at once and later
 * either writes the first comma-separated field of the server reply into SJSDKPlugin.webNetIP or,
 * when that field is empty, passes a fixed address to SJSDK.
 */
package com.mirorix.h5pluseproject;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.mirorix.h5pluseproject.plugins.SJSDKPlugin;
import com.mirorix.sj.platform.SJSDK;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class KTCSMobileUtil {

    /**
     * Finds the running-process entry whose pid matches this process and returns its process name,
     * which can differ from the package name in a secondary process; returns "" when no entry
     * matches.
     */
    public static String getPackageName(Context context) {

        String packageName = "";

        // 获取当前活动的进程
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // 获取该进程的所有信息
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                // 获取该包名，即手机上包的唯一标识
                packageName = appProcess.processName;

                break;
            }
        }

        return packageName;
    }

    /**
     * Classifies the SIM by the leading five digits of the subscriber id: "0" when the id is null
     * or empty, one of three fixed numeric strings for the listed prefix groups, "0" for any other
     * prefix, and "unknown" only when reading the id throws, for example a SecurityException
     * without phone-state permission.
     */
    public static String getProvidersName(Context context) {

        String providersType = "unknown";

        try {//获取SubscriberId

            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String IMSI = tManager.getSubscriberId();

            //返回唯一的用户ID;就是这张卡的编号神马的

            if (IMSI == null || IMSI.equals("")) {

                return "0";
            }

            // Example: an id beginning 46002 falls in the first group, while one beginning 46004
            // matches no group and ends as "0".
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {

                //中国移动

                providersType = String.valueOf(10086);

            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {

                //中国联通

                providersType = String.valueOf(10010);

            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {

                //中国电信

                providersType = String.valueOf(10000);
            } else {

                providersType = String.valueOf(0);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return providersType;

    }

    public static String getDeviceType() {

        return android.os.Build.BRAND + "_" + android.os.Build.MODEL;

    }

    public static String getSystemVersion(Context context) {

        String version = android.os.Build.VERSION.RELEASE;

        if (version != null) {

            return version;

        } else {

            return "";
        }
    }

    public static String getAppVersionName(Context context) {

        String versionName = "";

        try {

            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionName = pi.versionName;

            // A null or empty versionName and a failed lookup both end as "", so callers never
            // receive null.
            if (versionName == null || versionName.length() <= 0) {

                return "";
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return versionName;
    }

    public static String getAppVersionCode(Context context) {

        String versionCode = "";

        try {

            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // versionCode is an int, so the string is always digits when the lookup succeeds; ""
            // comes back only when getPackageInfo throws.
            versionCode = String.valueOf(pi.versionCode);

            if (versionCode == null || versionCode.length() <= 0) {

                return "";
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return versionCode;
    }


    //网络连接
    public static boolean isNetworkConnected(Context context) {

        // Connecting counts as connected here; no connectivity service or no active network gives
        // false.
        ConnectivityManager mManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (mManager != null) {

            NetworkInfo mNetworkInfo = mManager.getActiveNetworkInfo();

            if (mNetworkInfo != null) {

                return mNetworkInfo.isConnectedOrConnecting();
            }
        }

        return false;
    }

    /**
     * 获取android的SDKVersion
     */
    public static String getAndroidSDKVersion() {

        String androidSDKVersion = "";

        try {

            // Build.VERSION.SDK holds the API level as a string, for example "29".
            androidSDKVersion = android.os.Build.VERSION.SDK;

        } catch (NumberFormatException e) {

            e.printStackTrace();
        }
        return androidSDKVersion;
    }

    /**
     * Treats any device without a light sensor as a tablet; this looks only at sensor presence,
     * whereas isPad2 looks at screen size.
     */
    public static boolean isPad(Context context) {

        SensorManager sensor = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (sensor.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {

            return true;

        } else {

            return false;
        }
    }

    public static boolean isPad2(Context context) {

        Configuration config = context.getResources().getConfiguration();

        // Keeps only the size bits of screenLayout; LARGE and XLARGE pass the test, SMALL, NORMAL
        // and UNDEFINED do not.
        int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    }

    public static String getOSType() {

        // On Android the os.name property reports "Linux", which is replaced by "Android"; any
        // other name is returned as it is.
        String OSType = System.getProperty("os.name");

        if (OSType.endsWith("Linux")) {

            OSType = "Android";

        }

        return OSType;

    }


    // 0 无网络，1 WiFi，2 2G，3 3G，4 4G
    public static int getCurrentNetType(Context context) {


        // Stays 0 also for connected networks whose type or mobile subtype is not listed below,
        // such as ethernet.
        int netType = 0;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {

            return netType;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) {

            return netType;
        }

        // Example: an LTE connection yields 4, HSPA 3, EDGE 2, and any WiFi connection 1.
        int nType = networkInfo.getType();

        if (nType == ConnectivityManager.TYPE_WIFI) {

            netType = 1;

        } else if (nType == ConnectivityManager.TYPE_MOBILE) {

            int nSubType = networkInfo.getSubtype();

            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {

                netType = 4;

            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS ||
                    nSubType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                    nSubType == TelephonyManager.NETWORK_TYPE_HSUPA ||
                    nSubType == TelephonyManager.NETWORK_TYPE_HSPA ||
                    nSubType == TelephonyManager.NETWORK_TYPE_HSPAP ||
                    nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                    nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                    nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                netType = 3;

            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS ||
                    nSubType == TelephonyManager.NETWORK_TYPE_EDGE ||
                    nSubType == TelephonyManager.NETWORK_TYPE_CDMA) {

                netType = 2;

            }

        }

        return netType;

    }

    /**
     * Starts a new thread on every call and returns at once; callers cannot wait for the result,
     * and any failure only prints a stack trace, leaving webNetIP as it was.
     */
    public static void initWebIP() {

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                BufferedReader in = null;
                HttpURLConnection conn = null;
                try {
                    URL url = new URL("https://passport.example/v1_0/getrealip");
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_3) AppleWebKit/537.36 (KHTML, like Gecko)Chrome/56.0.2924.87 Safari/537.36";
                    conn.setRequestProperty("User-Agent", userAgent);
                    // Output is enabled so the form body can be written; closing the writer sends
                    // it before getResponseCode reads the status.
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    // Ten-second connect and read timeouts bound how long the background thread
                    // can block.
                    conn.setReadTimeout(1000 * 10);
                    conn.setConnectTimeout(1000 * 10);
                    PrintWriter writer = new PrintWriter(conn.getOutputStream());
                    String param = "appid=YOUR_APP_ID";
                    writer.write(param);
                    writer.close();

                    int responsecode = conn.getResponseCode();
                    // Any status other than 200 skips parsing and leaves both webNetIP and the
                    // SDK's net IP unchanged.
                    if (HttpURLConnection.HTTP_OK == responsecode) {
                        InputStream is = conn.getInputStream();
                        in = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        // readLine drops line breaks, so a multi-line body is joined into one
                        // string before it is split.
                        while ((line = in.readLine()) != null) {
                            sb.append(line);
                        }
                        String ip = sb.toString();
                        // Only the text before the first comma is tested and stored in webNetIP.
                        if (ip.contains(",")) {
                            String[] ips = ip.split(",");
                            ip = ips[0];
                        }
                        // The else branch is taken when the body is empty or begins with a comma:
                        // ",x" splits into "" and "x", so ip becomes "".
                        if (!TextUtils.isEmpty(ip)) {

                            Log.e("H5Game", "ip====" + sb);
                            SJSDKPlugin.webNetIP = ip;
                            // The return still runs the finally block, so the reader and the
                            // connection are closed on this path too.
                            return;
                        } else {
                            SJSDK.getInstance().setNetIP("0.0.0.1");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the reader and disconnects on every path, including after an
                    // exception.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        thread.start();

    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
     * 0.5 = 28.0, cast to 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getTotalRam(Context context) {

        String path = "/proc/meminfo";//系统内存信息文件
        String firstLine = null; //读取行
        int totalRam = 0;//系统内存
        try {

            FileReader fileReader = new FileReader(path);

            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);

            // Takes the second whitespace-separated token of the first line, which is the MemTotal
            // value in kB; "MemTotal: 3882464 kB" gives "3882464".
            firstLine = bufferedReader.readLine().split("\\s+")[1];

            bufferedReader.close();

        } catch (Exception e) {

            e.printStackTrace();
        }

        if (firstLine != null) {

            // Dividing kB by 1024 * 1024 gives GB, rounded up: 3882464 kB is about 3.70, which
            // becomes 4, so "4GB"; if the read failed the result is "0GB".
            totalRam = (int) Math.ceil(Float.parseFloat(firstLine) / (1024 * 1024));//把内存数转化为整数方便读。
        }

        return totalRam + "GB";//返回系统内存
    }
}
