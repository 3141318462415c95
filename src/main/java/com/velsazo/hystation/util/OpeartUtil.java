/*
 * Static helpers used across the app, with no instance state. Location work goes through
 * BDLocationService: startBaiduLocationService starts it only when isServiceAlive cannot find it,
 * addWorkOrder sends it an intent tagged with the ACTION_ADD_WORKID action, and stop stops it.
 * isOpenGPS reads the coordinates cached on MyApplication and starts the service when none are
 * there yet. getTotalCacheSize passes cache folders to the recursive getFolderSize and hands the
 * byte count to getFormatSize. The other methods stand alone: keyboard control, distance and
 * coordinate maths, and string checks and conversions.
 */
package com.velsazo.hystation.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.service.BDLocationService;
import com.velsazo.hystation.ui.widget.MyMessageDialog;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class OpeartUtil {
    /**
     * Intent action strings for BDLocationService. Within this class only ACTION_ADD_WORKID, used
     * by addWorkOrder, and ACTION_STOP, used by stop, are set on an intent.
     */
    public static String ACTION_ADD_WORKID = "com.velsazo.hystation.station.action.ADD_WORKID";
    public static String ACTION_LOACTION = "com.velsazo.hystation.station.action.ACTION_LOACTION";
    public static String ACTION_DELETE_WORKID = "com.velsazo.hystation.station.action.DELETE_WORKID";
    public static String ACTION_LOGOUT = "com.velsazo.hystation.station.action.LOGOUT";
    public static String ACTION_STOP = "com.velsazo.hystation.station.action.STOP";
    /**
     * Extra key under which addWorkOrder stores the work order code; the index travels under the
     * literal key "index".
     */
    public static String WOCODE = "woCode";
    /**
     * gps2m multiplies the central angle in radians by this value, so its distances come out in
     * metres.
     */
    private static double EARTH_RADIUS = 6378137;   //赤道半径

    /**
     * The versions are compared part by part as whole numbers, so "1.9" is older than "1.10" and
     * three-part versions such as "1.2.3" are supported. A missing part counts as 0. A part that
     * is not a number throws NumberFormatException.
     */
    public static boolean getVersion(String location, String online) {
        LogUtil.d("location " + location + " online " + online);
        String[] locationParts = location.split("\\.");
        String[] onlineParts = online.split("\\.");
        // The loop runs to the longer part count. For "1.2" against "1.2.1", parts 0 and 1 are
        // equal, and at part 2 the local side has no entry and counts as 0 against 1, so the
        // result is true.
        for (int i = 0; i < Math.max(locationParts.length, onlineParts.length); i++) {
            long LocationVersion = i < locationParts.length ? Long.parseLong(locationParts[i].trim()) : 0;
            long onLineVersion = i < onlineParts.length ? Long.parseLong(onlineParts[i].trim()) : 0;
            if (LocationVersion != onLineVersion) {
                // The first differing part decides the result: true means the online version is
                // newer. If every part is equal the loop finishes and false is returned, so equal
                // versions never count as an update.
                return LocationVersion < onLineVersion;
            }
        }
        return false;
    }


    /**
     * 关闭键盘
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        try {
            if (!EmptyUtil.isEmpty(mContext)) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The window token comes from the EditText. Any exception, such as one from a null
                // EditText, is caught and printed, so the call never throws to the caller.
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开键盘
     */
    public static void openKeyboard(final Context mContext) {
        try {
            if (!EmptyUtil.isEmpty(mContext)) {
                // The 200 ms delay runs on the Timer's own background thread rather than the
                // caller's thread.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        InputMethodManager inputManager =
                                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput flips the keyboard's current state, so if the keyboard
                        // is already visible this call hides it instead of showing it.
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        // Cancelling inside the task ends the Timer's thread after its single run,
                        // so each call leaves no thread behind.
                        timer.cancel();
                    }
                }, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证服务是否开启
     *
     * @param mContext
     * @param className
     * @return
     */
    public static boolean isServiceAlive(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);
        // At most 30 running services are returned. A service that is not among those 30 is
        // reported as not running.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            // The match is on the service's fully qualified class name and must be exact.
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 返回公里数
     *
     * @param data
     * @return
     */
    public static String getMileage(String data) {
        if (!EmptyUtil.isEmpty(data)) {
            // The input is parsed as a number of metres, since it is divided by 1000 below. Text
            // that is not a number throws NumberFormatException, which is not caught here.
            double mileage = Double.parseDouble(data);
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            // With "#.0", a value under 1 km would print with no leading zero, for example ".5".
            // Switching to "0.0" for inputs under 1000 gives "0.5" instead.
            if (mileage < 1000) {
                decimalFormat = new DecimalFormat("0.0");
            }
            decimalFormat.format(new BigDecimal(mileage));
            // For example, "1500" gives 1.5 and is returned as "1.5km", and "500" gives 0.5 and is
            // returned as "0.5km". When the input is empty, the method returns "--".
            double mileageKM = 1f * mileage / 1000;
            return decimalFormat.format(new BigDecimal(mileageKM)) + "km";
        }
        return "--";
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftkeyboard(Context context, View view) {
        // Either a null view or a null context makes the call do nothing, so callers may pass
        // either one before it exists.
        if (view == null) {
            return;
        }
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 启动百度定位服务
     *
     * @param context Context类型的参数
     */
    public static void startBaiduLocationService(Context context) {
        // The class name passed here must match BDLocationService's fully qualified name.
        // Otherwise isServiceAlive never finds it, and every call starts the service again.
        if (!OpeartUtil.isServiceAlive(context, "com.velsazo.hystation.ui.service.BDLocationService")) {
            Intent intent = new Intent(context, BDLocationService.class);
            context.startService(intent);
        }
    }

    /**
     * 添加工单id
     *
     * @param context Context类型的参数
     * @param woCode  工单id参数
     * @param index  序列号
     */
    public static void addWorkOrder(Context context, String woCode, String index) {
        // The intent, and with it the work order code and index, is always sent, whether or not
        // the service is already running.
        Intent intent = new Intent(context, BDLocationService.class);
        intent.setAction(ACTION_ADD_WORKID);
        intent.putExtra(WOCODE, woCode);
        intent.putExtra("index", index);
        context.startService(intent);

    }

    /**
     * 停止定位服务
     *
     * @param context Context类型的参数
     */
    public static void stop(Context context) {
        // Unlike addWorkOrder, this goes through stopService, so the service is stopped directly
        // rather than handed the action through a start request.
        Intent intent = new Intent(context, BDLocationService.class);
        intent.setAction(ACTION_STOP);
        context.stopService(intent);
    }

    /**
     * 获取两个日期差的时间戳
     *
     * @param endDate
     * @param nowDate
     * @return
     */
    public static long getDatePoor(long endDate, long nowDate) {
        // If endDate is earlier than nowDate, the difference is negative, and every part below and
        // the total come out negative.
        long diff = endDate - nowDate;
        // 计算差多少天
        long day = diff / nd;

        // 计算差多少小时

        long hout = diff % nd / nh;

        // 计算差多少分钟

        long min = diff % nd % nh / nm;

        // 计算差多少秒

        long sec = diff % nd % nh % nm / ns;

        // Rebuilding the days, hours, minutes and seconds gives the difference in whole seconds,
        // with leftover milliseconds dropped. For 90,061,500 ms the parts are 1 day, 1 hour, 1
        // minute and 1 second, so the result is 86400 + 3600 + 60 + 1 = 90061.
        long allSec = day * 3600 * 24 + hout * 3600 + min * 60 + sec;
        return allSec;

    }

    private static final long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数

    private static final long nh = 1000 * 60 * 60;// 一小时的毫秒数

    private static final long nm = 1000 * 60;// 一分钟的毫秒数

    private static final long ns = 1000;// 一秒钟的毫秒数

    /**
     * @param lat_a
     * @param lng_a
     * @param lat_b
     * @param lng_b
     */
    //求gps 间距 函数
    public static double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        // Both latitudes are converted from degrees to radians. The longitude difference is
        // converted on the next line but one.
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        // Haversine formula: the result is the central angle between the points, in radians. For
        // two points on the equator one degree of longitude apart, a is 0 and the angle is about
        // 0.0174533 rad, which becomes about 111319.4908 m below.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // The distance is rounded to four decimal places of a metre before it is returned.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }


    /**
     * 获取手机存储路径
     *
     * @param context
     * @return
     */
    public static String getSDPath(Context context) {
        File sdDir = null;
        // Only the MEDIA_MOUNTED state counts as available storage. Any other state falls through
        // to the system root directory.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            // From Android 10 (Q) onward, the app's own external files directory is used instead
            // of the shared storage root.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                sdDir = context.getExternalFilesDir(null);//获取根目录
            } else {
                sdDir = Environment.getExternalStorageDirectory();//获取根目录
            }

        } else {
            // With no mounted external storage, the path returned is the system's root directory.
            sdDir = Environment.getRootDirectory();
        }
        return sdDir.toString();
    }

    /**
     * 提示权限问题，弹出对话框，如果取消，则退出APP
     */
    public static void showOpenAppSettingDialog(Activity context) {
        MyMessageDialog myMessageDialog = new MyMessageDialog(context, R.style.myStyle);
        // The dialog cannot be dismissed with Back or by touching outside it, so the user has to
        // pick either the settings action or leaving.
        myMessageDialog.setCancelable(false);
        myMessageDialog.setMessage("提示", "为了正常使用服务App，请进入权限管理页面，开启存储、位置、相机、电话相关权限！", "确认", "离开", false);
        myMessageDialog.show();
        myMessageDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                //这里的意思是直接跳转到权限管理页面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
                // This opens this app's details page in system settings, with the package name
                // also supplied as an extra.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                // The details screen opens on top of the activity, and the activity stays open, so
                // it can check permissions again when it resumes.
                context.startActivity(intent);
            }

            @Override
            public void cancelMethod() {
                // Leaving closes only the activity passed in, not any other activity of the app.
                context.finish();
            }
        });

    }

    public static String getTotalCacheSize(Context context) {
        // The size starts from the internal cache directory.
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache is added only when external storage is mounted, and its size goes
        // into the same total before formatting.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    private static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            // A file entry adds its length, and a subdirectory is walked recursively, so nested
            // folders of any depth are summed.
            for (File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            // If listFiles returns null, for example on an unreadable directory, the loop throws,
            // and the exception is caught. That folder then contributes whatever it had summed so
            // far, which is 0 when nothing was read.
            e.printStackTrace();
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Anything under 1024 bytes is reported as "0KB". Each step below divides by 1024 and
        // stops at the first unit whose value is at least 1.
        if (kiloByte < 1) {
            return "0KB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString gives BigDecimal the decimal form of the double, and the value is
            // rounded half-up to two places. For example, 1536 bytes is 1.5 KB and returns
            // "1.50KB".
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // Here the TB value goes to BigDecimal directly rather than through Double.toString. After
        // rounding to two places, the printed result is normally the same.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 百度经度纬度获取
     *
     * @return
     */
    public static com.baidu.mapapi.model.LatLng gcjTobd(double g2_lng, double g2_lat) {
        // The input coordinates are treated as a point in polar form. Its radius and angle get
        // small corrections based on x_pi, and are then turned back into x and y.
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double z = Math.sqrt(g2_lng * g2_lng + g2_lat * g2_lat) + 0.00002 * Math.sin(g2_lat * x_pi);
        double theta = Math.atan2(g2_lat, g2_lng) + 0.000003 * Math.cos(g2_lng * x_pi);
        // The fixed offsets of 0.0065 in longitude and 0.006 in latitude are added after the
        // rotation and scaling.
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new com.baidu.mapapi.model.LatLng(bd_lng, bd_lat);
    }


    //获取当前经纬度
    public static com.baidu.mapapi.model.LatLng getLatLng(Context context) {
        LocationManager locationManager;
        String serviceName = Context.LOCATION_SERVICE;
        locationManager = (LocationManager) context.getSystemService(serviceName);
        String provider = LocationManager.GPS_PROVIDER;
        String network = LocationManager.NETWORK_PROVIDER;
        // Null is returned only when both fine and coarse location are denied. Holding either one
        // is enough to continue.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        Location location = locationManager.getLastKnownLocation(provider);
        Location networhkLocation = locationManager.getLastKnownLocation(network);
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        // Both providers give their last known fix without starting a new request, so both can be
        // missing, for example soon after boot. In that case the method returns null.
        if (EmptyUtil.isEmpty(location) && EmptyUtil.isEmpty(networhkLocation)) {
            return null;
        } else if (!EmptyUtil.isEmpty(location) && EmptyUtil.isEmpty(networhkLocation)) {

        } else {
            // This branch runs whenever a network fix exists, so the network fix is used even when
            // a GPS fix is also present. The GPS fix is used only when it is the only one
            // available.
            location = networhkLocation;
        }
        if (EmptyUtil.isEmpty(location)) {
            return null;
        }

        if (!EmptyUtil.isEmpty(location)) {
            // The provider's latitude and longitude are wrapped as they are, latitude first, with
            // no coordinate conversion.
            return new com.baidu.mapapi.model.LatLng(location.getLatitude(), location.getLongitude());
        }
        return null;
    }

    /**
     * 调整地图层级
     *
     * @param mapView
     * @param latLngCenter
     */
    public static void setMapLevel(BaiduMap mapView, LatLng latLngCenter, float maplevel) {
        // Centre and zoom level are set in one status update, so the map moves and zooms together.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLngCenter, maplevel);
        mapView.setMapStatus(mapStatusUpdate);
    }

    public static boolean isOpenGPS(Context context) {
        // The coordinates come from MyApplication, not from the context argument. A value of 0 in
        // either one is treated as no position yet.
        double lon = MyApplication.getInstance().getdLon();
        double lat = MyApplication.getInstance().getdLat();
        if (!GPSUtils.isSetGps(MyApplication.getInstance())) {
            ToastUtils.showShort("请开启GPS位置定位");
            return false;
        } else {
            // Both longitude and latitude must be non-zero to count as located.
            if (lon != 0.00 && lat != 0.00) {
                return true;
            } else {
                ToastUtils.showShort("位置获取中，请稍后重试");
                // While the position is still missing, the location service is started if it is
                // not already running, and false is returned. The caller is expected to try again
                // later, as the toast asks.
                startBaiduLocationService(context);
                return false;
            }
        }
    }

    /**
     * 含字母除特殊字之外的转大写
     *
     * @param data
     * @return
     */
    public static String toUpperCase(String data) {
        if (EmptyUtil.isEmpty(data)) {
            return "";
        }
        String regex = "^[0-9a-zA-Z]+$"; //定义匹配条件
        // Strings longer than one character are uppercased one matching character at a time.
        // Characters that are not ASCII letters or digits, such as Chinese characters or '-', are
        // left as they are.
        if (data.length() > 1) {
            for (int i = 0; i < data.length(); i++) {
                String s = data.substring(i, i + 1);
                if (s.matches(regex)) {
                    // String.replace changes every occurrence of that character, so a repeated
                    // letter is uppercased on its first match. For example, "a-b" becomes "A-b"
                    // and then "A-B".
                    data = data.replace(s, s.toUpperCase());
                }
            }
        } else {
            // A single character is uppercased by String.toUpperCase directly, with no
            // letter-or-digit check.
            data = data.toUpperCase();
        }
        return data;
    }

    /**
     * 对车牌号进行合法性验证
     *
     * @param carnumber
     * @return
     */
    public static boolean checkCarNumber(String carnumber) {

        // 判断车牌号的合法性
        String carnumRegex = "^(([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z](([0-9]{5}[A-K])|([A-K]([A-HJ-NP-Z0-9])[0-9]{4})))|([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳使领]))$";

        // A null or empty value is rejected without running the regex.
        if (EmptyUtil.isEmpty(carnumber)) {
            return false;
        } else {
            return carnumber.matches(carnumRegex);
        }
    }

    /**
     * 全角转成半角
     *
     * @param input
     * @return
     */
    public static String fullToHalf(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Character 12288 is the full-width space U+3000, and it becomes an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width characters U+FF01 to U+FF5E are shifted down by 65248 onto ASCII 33 to
            // 126. For example, full-width 'Ａ' (65313) becomes 'A' (65). A null input throws
            // NullPointerException at toCharArray.
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 获取屏幕宽度（dp）
     *
     * @param context
     * @return
     */

    public static int getWindowWeight(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The pixel width is divided by the density, and the int cast drops any fraction. For
        // example, 1080 px at density 3.0 gives 360 dp.
        int screenWidth = (int) (dm.widthPixels / dm.density);  // 屏幕宽度（dp）
        return screenWidth;
    }

    /**
     * 保留六位小数
     *
     * @param data
     * @return
     */
    public static double saveSixLengs(double data) {
        // Locale.US keeps '.' as the decimal separator, so parseDouble can read the text back.
        // Values are rounded to six places, so 30.1234567 becomes 30.123457.
        String result = String.format(Locale.US, "%.6f", data);
        return Double.parseDouble(result);
    }

    //定义分身包名数组
    public static String isUpdataPakageName(List<String> listName) {
        // The result is the comma-joined labels of the recognised package names in the list, in
        // list order. A null or empty list returns "".
        String nameall = "";
        if (!EmptyUtil.isEmpty(listName)) {
            for (String s : listName) {
                String name = "";
                // A package name with no case leaves name empty and adds nothing. Several package
                // names share a label, so the same label can appear more than once in the result.
                switch (s) {
                    case "com.qx.mbre.bpp":
                        name = "多开分身";
                        break;
                    case "com.vitamin.advocate.lurch":
                        name = "多开分身王者荣耀";
                        break;
                    case "com.zxqy.yinyongfensheng":
                        name = "小乐";
                        break;
                    case "com.sellapk.goapp":
                        name = "分身双开";
                        break;
                    case "com.zxqy.vbox":
                        name = "双开";
                        break;
                    case "com.polestar.super.clone":
                        name = "超级多开助手";
                        break;
                    case "com.zb.xapp":
                        name = "分身有力";
                        break;
                    case "com.ziyi18.virtualapp_5":
                        name = "应用双开精灵";
                        break;
                    case "com.wl.chawei_location":
                        name = "星极多开";
                        break;
                    case "net.superutils":
                        name = "狐狸多开";
                        break;
                    case "com.xiandong.fst":
                        name = "分身兔";
                        break;
                    case "com.xuanmutech.fenkai":
                        name = "应用分身多开";
                        break;
                    case "com.yiqiang.xmaster":
                        name = "虚拟空间";
                        break;
                    case "org.app.virtual":
                        name = "虚拟空间";
                        break;
                    case "com.zsl.shadow":
                        name = "影子分身";
                        break;
                    case "com.shaker.wxxh.mm.gg.tnc":
                        name = "微双开分身";
                        break;
                    case "com.smallyin.Avaassis":
                        name = "应用分身助手app";
                        break;
                    case "com.dingwei.xuniji":
                        name = "小八虚拟神器";
                        break;
                    case "com.qihoo.magic.xposed":
                        name = "分身大师X";
                        break;
                    case "com.svm.proteinbox_multi":
                        name = "比翼多开";
                        break;
                    case "com.qihoo.magic_mutiple":
                        name = "分身大师多开版";
                        break;
                    case "com.shiyue.avatarlauncher":
                        name = "分身桌面";
                        break;
                    case "com.depu.wxfs":
                        name = "分身";
                        break;
                    case "com.xyn.wskai":
                        name = "微双开分身";
                        break;
                    case "com.excelliance.dualaid":
                        name = "双开助手多开分身版";
                        break;
                    case "com.excean.dualaid":
                    case "mobi.g86bfd.r04b033e":
                        name = "双开大师";
                        break;
                    case "com.jihai.Dualwhatsappaccounts":
                        name = "dual parallel";
                        break;
                    case "com.bly.dkplat":
                        name = "手机多开分身软件";
                        break;
                    case "com.lvapk.goapp":
                        name = "多开分身";
                        break;
                    case "com.lbe.parallel.intl":
                        name = "LBE平行空间Pro";
                        break;
                    case "com.droi.adocker":
                        name = "分身有术app";
                        break;
                    case "com.cxab.magicbox":
                        name = "小隐大师";
                        break;
                    case "com.weigekeji.fenshen":
                        name = "趣分身";
                        break;
                    case "com.mtt.douyincompanion":
                        name = "多开分身";
                        break;
                    case "com.godinsec.godinsec_xphone":
                        name = "xphone";
                        break;
                    case "com.rinzz.wdf":
                        name = "多维空间";
                        break;
                    case "com.ksytech.weifenshenduokai":
                        name = "第二个微信";
                        break;
                    case "com.roer.maker2":
                        name = "微双开助手";
                        break;
                    case "com.duokai.hezi":
                        name = "多开盒子";
                        break;
                    case "com.changyou.helper":
                        name = "喵分身";
                        break;
                    case "com.mmnow.dkfs":
                        name = "八戒分身";
                        break;
                    case "cn.com.vapp.nxfx":
                        name = "牛X分身";
                        break;
                    case "com.utangic.webusiness":
                        name = "微商多开";
                        break;
                    case "com.doubleopen.skxgj":
                        name = "双开小管家";
                        break;
                    case "com.droi.adocker.multi":
                        name = "多开分身";
                        break;
                    case "com.qx.more.open":
                    case "com.ziyi18.virtualapp_9":
                    case "com.cloneapp.mobile":
                        name = "多开分身";
                        break;
                    case "com.cw.super":
                        name = "微分身";
                        break;
                    case "com.boly.wxopentreasure":
                        name = "多开宝手机版";
                        break;
                    case "com.boly.wxmultopen":
                        name = "微多开专业版";
                        break;
                    case "com.tyzhzxl.multiopen":
                        name = "多开秘书app";
                        break;
                    case "com.fssq.weichat":
                        name = "分身神器";
                        break;
                    case "com.yl.wxfs":
                        name = "微信应用分身";
                        break;
                    case "net.i72dbd.s696a7e5":
                        name = "微信应用分身";
                        break;
                    case "com.jddmob.multiapp":
                        name = "微微多开app";
                        break;
                    case "com.xzj.multiapps":
                        name = "星极多开";
                        break;
                    case "com.yijianwuhen.fenshendashi":
                        name = "一键无痕";
                        break;
                    case "com.hy.clone":
                        name = "幻影分身";
                        break;
                    case "com.juying.Jixiaomi.fenshen":
                        name = "机小秘分身app";
                        break;
                    case "com.xunrui.gamesaggregator":
                        name = "游狗多开";
                        break;
                    case "com.qihoo.magic":
                        name = "分身大师多开版官方";
                        break;
                    case "info.red.virtual":
                    case "com.techlz.wukongfenshen":
                        name = "悟空分身";
                        break;
                    case "com.goku.daydayup":
                        name = "悟空分身5g";
                        break;
                    case "com.xgtl.assistant":
                        name = "西瓜助手app";
                        break;
                    case "com.duokaiqi.virtual":
                        name = "无限分身王";
                        break;
                    case "com.xyz.vbox":
                        name = "悟空分身双开助手";
                        break;
                    case "com.fenshen.juke":
                        name = "芥蓝号码";
                        break;
                    case "com.felix.clonedelf":
                    case "com.huirw.dkfs":
                        name = "分身多开精灵";
                        break;
                    case "info.xiangyin.virtual":
                        name = "哪吒";
                        break;
                    case "com.play4u.phone":
                        name = "帮你玩云手机";
                        break;
                    case "com.duokaiqifree.virtual":
                        name = "微迅分身版";
                        break;
                    case "com.armyun.yunphone":
                        name = "阿拇云";
                        break;
                    case "io.virtualapp.luohe":
                        name = "罗盒多开";
                        break;
                    case "io.virtualapp.luoh":
                        name = "罗盒多开";
                        break;
                    case "com.vphonegaga.titan":
                        name = "光速虚拟机";
                        break;
                    case "io.yizhou.shuangkai":
                        name = "微双开分身";
                        break;
                    case "com.godinsec.godinsec_private_space":
                        name = "x分身";
                        break;
                    case "cn.chuci.and.wkfenshen":
                        name = "悟空多开分身";
                        break;
                    case "com.thinkmobile.accountmaster":
                        name = "2Face多开";
                        break;
                    case "com.smallyin.moreopen":
                        name = "应用多开宝";
                        break;
                    case "com.earth.moli.sk2":
                        name = "分身大师多开版";
                        break;
                    case "com.mjbrother.mutil":
                        name = "微信粉色版";
                        break;
                    case "com.yizhi.ftd":
                        name = "双开分身";
                        break;
                    case "com.btomo.parallel":
                        name = "有趣双开助手";
                        break;
                    case "com.magic.app.reader01":
                        name = "微信分身多开";
                        break;
                    case "free.game.video.box.fun":
                        name = "双开应用";
                        break;
                    case "com.leaves.mulopen":
                        name = "多开虚拟精灵手机版";
                        break;
                    case "com.jiubang.commerce.gomultiple":
                        name = "go双开手机免费";
                        break;
                    case "com.liuniantech.fenshen123":
                        name = "应用多开";
                        break;
                    case "com.qihoo.magic.xposek":
                        name = "分身黑科技";
                        break;
                    case "com.tyzhzxl.lgwx":
                        name = "两个微信app";
                        break;
                    case "com.shaker.shadow.common":
                        name = "微信多开2";
                        break;
                    case "com.chufa.wxfs":
                        name = "微信分身大师免费版";
                        break;
                    case "yuanli.zhouzining.wxxh":
                        name = "小微多开app";
                        break;
                    case "com.sheep2.dkfs":
                        name = "小丫分身多开";
                        break;
                    case "com.excean.multiaid":
                        name = "微多分身";
                        break;
                    case "com.boly.jyelves":
                        name = "机友精灵";
                        break;
                    case "com.boly.wxnewcopy":
                        name = "多开分身版app";
                        break;
                    case "com.tyzhzxl.duokai":
                        name = "微信多开精灵";
                        break;
                    case "com.example.readidtest":
                        name = "多开分身神器";
                        break;
                    case "com.qzkj.fszs":
                        name = "多开分身大师";
                        break;
                    case "cn.com.vapp.nxfs":
                        name = "牛x分身";
                        break;
                    case "com.ft.multiple.mapp":
                        name = "应用多开分身";
                        break;
                    case "com.sheep2.xyfs":
                        name = "应用多开分身";
                        break;
                    case "com.wangniu.locklock":
                        name = "应用多开大师免费版";
                        break;
                    case "com.fanpu.wxdk":
                        name = "微分身";
                        break;
                    case "com.droi.adocker.pro":
                        name = "分身有术";
                        break;
                    case "com.huihui.multopen":
                        name = "应用多开助手";
                        break;
                    case "dgjy.ycfs.ygen":
                        name = "隐藏应用";
                        break;
                    case "cn.chui.and.wkfenshen.auxs":
                    case "cn.chui.and.wkfenshen":
                        name = "猴子分身";
                        break;
                    case "z.gqq":
                        name = "3开qq手机";
                        break;
                    case "free.game.video.box.fuo":
                        name = "时空助手";
                        break;
                    case "com.tyzhzxl.dkwxzs":
                        name = "多开助手app";
                        break;
                    case "com.lylm.dkzs":
                        name = "万能多开助手";
                        break;
                    case "com.myapp.fzdt":
                        name = "闪电分身";
                        break;
                    case "com.bfire.da.nui":
                        name = "超级双开助手";
                        break;
                    case "com.vbooster.vbooster_private_z_space_pro":
                        name = "Z分身pro";
                        break;
                    case "com.lylm.virtualposition":
                        name = "手机虚拟定位王";
                        break;
                    case "com.ijmtech.appclone":
                        name = "软件克隆";
                        break;
                    case "com.vbooster.vbooster_privace_z_space":
                        name = "Z分身";
                        break;
                    case "com.excean.maid":
                        name = "分身大师";
                        break;
                    case "com.ludashi.dualspace.cn":
                        name = "柯柯框架";
                        break;
                    case "com.ft.mapp":
                        name = "应用分身";
                        break;
                    case "com.hy.multiapp.master.wxfs":
                        name = "应用分身";
                        break;
                    case "com.chaofeige.appclone":
                        name = "应用分身";
                        break;
                    case "com.jtjsb.yingyongfenshen":
                    case "io.qf.shuangkai":
                    case "com.xunrui.duokai_box":
                        name = "应用分身";
                        break;
                    case "com.excean.masaid":
                        name = "分身大师2023最新版";
                        break;
                }
                if (!EmptyUtil.isEmpty(name)) {
                    // The first label is used alone and later ones are appended after a comma. Two
                    // recognised packages and one unknown package give the two labels separated by
                    // one comma.
                    nameall = EmptyUtil.isEmpty(nameall) ? name : nameall + "," + name;
                }
            }
        } else {
            nameall = "";
        }
        return nameall;
    }

    /**
     * 判断是否开启省电模式
     */
    public static boolean getPowerManager(Context context) {

        PowerManager powerManager = (PowerManager) context.getSystemService(context.POWER_SERVICE);
        boolean isSave = false;
        // Below Lollipop the power-save flag is not read, and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            isSave = powerManager.isPowerSaveMode();
        }
        return isSave;
    }

    /**
     * 判断app是否在后台电池优化运行
     * PowerManager.isIgnoringBatteryOptimizations(packageName) – 用来检测某个应用是否在忽略电池优化（即允许后台运行）
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        LogUtil.d(" 1 " + isIgnoring);
        // If no PowerManager is available, the method returns false, which means the app is not
        // exempt from battery optimisation.
        if (powerManager != null) {
            //api>=23才支持判断app是否在后台电池优化运行，参数为包名
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            LogUtil.d("isIgnoringBatteryOptimizations " + powerManager.isPowerSaveMode());
        }
        LogUtil.d(" 2 " + isIgnoring);
        return isIgnoring;
    }


}
