/*
 * Application subclass that sets up the app's services at process start and then serves as a
 * process-wide data holder. onCreate stores the singleton, then initializes the map SDK, crash
 * handler, xUtils, the message database, preferences, push, face detection, the X5 web core and
 * analytics, in that order. User profile, station profile, location, index and device token are
 * written to SharedPreferencesUtil under fixed keys and rebuilt on each read. Cookies,
 * authentication info, work-order lists and the current city live only in memory and are lost when
 * the process dies. Other classes reach all of this through getInstance(), which returns null
 * before onCreate runs.
 */
package com.velsazo.hystation.ui;

import android.app.Application;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.velsazo.hystation.BuildConfig;
import com.velsazo.hystation.ui.activity.message.DatabaseContext;
import com.velsazo.hystation.ui.activity.message.MyMessageOpenHelper;
import com.velsazo.hystation.ui.entity.AuthenticateInfo;
import com.velsazo.hystation.ui.entity.BaseData;
import com.velsazo.hystation.ui.entity.MainTain;
import com.velsazo.hystation.ui.entity.QualityConfig;
import com.velsazo.hystation.ui.entity.StationInfo;
import com.velsazo.hystation.ui.entity.UserInfo;
import com.velsazo.hystation.util.CommentConfig;
import com.velsazo.hystation.util.Constants;
import com.velsazo.hystation.util.CrashHandler;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.QualityConfigManager;
import com.velsazo.hystation.util.SharedPreferencesUtil;
import com.velsazo.hystation.util.UmInitConfig;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.commonsdk.UMConfigure;
import com.xjdata.analytics.android.sdk.XJConfigOptions;
import com.xjdata.analytics.android.sdk.XJDataAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.x;

public class MyApplication extends Application {

    /**
     * Created in onCreate over a DatabaseContext; public, so callers may read it directly as well
     * as through getOpenHelper.
     */
    public MyMessageOpenHelper openHelper;
    private static MyApplication instance;
    /**
     * Filled by ReceivedCookiesInterceptor when a response carries an ASPXAUTH cookie; null until
     * then.
     */
    private HashSet<String> cookies;
    private String aspxauth;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private AuthenticateInfo authenticateInfo;
    private String stationLoc; //服务站位置信息
    private String currentPostion;
    /**
     * Written from the X5 init callback, so it reads false until that callback has reported
     * success.
     */
    private boolean mIsInitTBSSuccess = false;
    /**
     * Fallback value only; getIndex returns the persisted INDEX whenever preferences exist.
     */
    private int index = 0;
    /**
     * dLat and dLon are in-memory copies; the getters return the persisted DLAT and DLON values
     * instead.
     */
    private double dLat = 0;
    private double dLon = 0;
    /**
     * These lists are held only in memory; setters replace the reference rather than copying.
     */
    private List<MainTain> mainTainList = new ArrayList<>(); //客户的所有工单
    private List<BaseData> closeTypeList = new ArrayList<>();
    private List<BaseData> refuseTypeList = new ArrayList<>();
    private String currentCity = "";
    private double lastTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that SDK init code and static initializers such as
        // RetrofitUtil's can call getInstance().
        instance = this;
        initBaiDuMap();
        // Registered after initBaiDuMap, so exceptions thrown there are not routed through this
        // handler.
        CrashHandler.getInstance().init(this);
        x.Ext.init(MyApplication.this);
        x.Ext.setDebug(BuildConfig.DEBUG); // 输出debug日志
        DatabaseContext dbContext = new DatabaseContext(getApplicationContext());  //数据库上下文对象
        openHelper = new MyMessageOpenHelper(dbContext);
        // Preferences must exist before the setters below, or they would update only the fields
        // and skip persisting.
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        // Every launch resets the stored location to 0,0 and the stored index to 2, overwriting
        // values from the previous run.
        setdLat(0);
        setdLon(0);
        setIndex(2);
        initPush();
        initFace();
        // Both build types run the same X5 initialization.
        if ("release".equals(BuildConfig.BUILD_TYPE)) {
            initTBS();
        } else {
            initTBS();
        }
        initXJConfigOptions();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        // USERINFOID defaults to 1 and is parsed as a double, then truncated: stored 12 gives
        // "12", then 12.0, then 12. An empty string becomes "0" instead of being parsed.
        userInfo.setId((int) Double.parseDouble(!EmptyUtil.isEmpty("" + sharedPreferencesUtil.getSharedPreference("USERINFOID",1) ) ? "" + sharedPreferencesUtil.getSharedPreference("USERINFOID",1)  : "0"));
        userInfo.setAccountId("" + sharedPreferencesUtil.getSharedPreference("ACCOUNTID", ""));
        userInfo.setAccountName("" + sharedPreferencesUtil.getSharedPreference("ACCOUNTNAME", ""));
        userInfo.setAddress("" + sharedPreferencesUtil.getSharedPreference("ADDRESS", ""));
        userInfo.setPhone("" + sharedPreferencesUtil.getSharedPreference("PHONE", ""));
        userInfo.setRoleCode("" + sharedPreferencesUtil.getSharedPreference("ROLECODE", ""));
        userInfo.setServiceCode("" + sharedPreferencesUtil.getSharedPreference("SERVICECODE", ""));
        userInfo.setServiceStationName("" + sharedPreferencesUtil.getSharedPreference("SERVICESTATIONNAME", ""));
        userInfo.setToken("" + sharedPreferencesUtil.getSharedPreference("TOKEN", ""));
        userInfo.setPassword("" + sharedPreferencesUtil.getSharedPreference("PASSWORD", ""));
        userInfo.setIsAuto("" + sharedPreferencesUtil.getSharedPreference("ISAUTO", ""));
        return userInfo;
    }

    /**
     * Writes the same keys that getUserInfo reads, so renaming a key in one method requires the
     * same change in the other.
     */
    public void setUserInfo(UserInfo user) {
        sharedPreferencesUtil.put("USERINFOID", user.getId());
        sharedPreferencesUtil.put("ACCOUNTID", user.getAccountId());
        sharedPreferencesUtil.put("ACCOUNTNAME", user.getAccountName());
        sharedPreferencesUtil.put("ADDRESS", user.getAddress());
        sharedPreferencesUtil.put("PHONE", user.getPhone());
        sharedPreferencesUtil.put("ROLECODE", user.getRoleCode());
        sharedPreferencesUtil.put("SERVICECODE", user.getServiceCode());
        sharedPreferencesUtil.put("SERVICESTATIONNAME", user.getServiceStationName());
        sharedPreferencesUtil.put("TOKEN", user.getToken());
        sharedPreferencesUtil.put("PASSWORD", user.getPassword());
        sharedPreferencesUtil.put("ISAUTO", user.getIsAuto());
    }

    /**
     * Starts the analytics SDK against CommentConfig.XJ_SERVER_URL. Any exception is printed and
     * swallowed so that startup continues.
     */
    private void initXJConfigOptions() {
        LogUtil.d("初始化CPD " + CommentConfig.XJ_SERVER_URL);
        try {
            //初始化SDK
            XJConfigOptions configOptions =
                    new XJConfigOptions(CommentConfig.XJ_SERVER_URL);
            configOptions.setAutoTrackEventType(15).enableLog(true).setAppContinuedTime(true);
            XJDataAPI.startWithConfigOptions(this, configOptions, "YOUR_XJ_APP_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds a new StationInfo from preferences on each call. The station id is cast directly to
     * int with default 0, so it must have been stored as an integer, as setStationInfo does.
     */
    public StationInfo getStationInfo() {
        StationInfo stationInfo = new StationInfo();
        stationInfo.setStationPictureUrl("" + sharedPreferencesUtil.getSharedPreference("STATIONINFOU_STATIONPICTUREURL", ""));
        stationInfo.setServerStationId((int) sharedPreferencesUtil.getSharedPreference("STATIONINFOU_SERVERSTATIONID", 0));
        stationInfo.setStationName("" + sharedPreferencesUtil.getSharedPreference("STATIONINFOU_STATIONNAME", ""));
        stationInfo.setStationAddr("" + sharedPreferencesUtil.getSharedPreference("STATIONINFOU_STATIONADDR", ""));
        stationInfo.setAccountName("" + sharedPreferencesUtil.getSharedPreference("STATIONINFOU_ACCOUNTNAME", ""));
        stationInfo.setStationTel("" + sharedPreferencesUtil.getSharedPreference("STATIONINFOU_STATIONTEL", ""));
        stationInfo.setIsVideo("" + sharedPreferencesUtil.getSharedPreference("STATIONINFOU_ISVIDEO", ""));
        stationInfo.setLat("" + sharedPreferencesUtil.getSharedPreference("STATIONINFOU_LAT", ""));
        stationInfo.setLon("" + sharedPreferencesUtil.getSharedPreference("STATIONINFOU_LON", ""));

        return stationInfo;
    }

    /**
     * Keys share the STATIONINFOU_ prefix and must match those read in getStationInfo.
     */
    public void setStationInfo(StationInfo stationInfo) {
        sharedPreferencesUtil.put("STATIONINFOU_STATIONPICTUREURL", stationInfo.getStationPictureUrl());
        sharedPreferencesUtil.put("STATIONINFOU_SERVERSTATIONID", stationInfo.getServerStationId());
        sharedPreferencesUtil.put("STATIONINFOU_STATIONNAME", stationInfo.getStationName());
        sharedPreferencesUtil.put("STATIONINFOU_STATIONADDR", stationInfo.getStationAddr());
        sharedPreferencesUtil.put("STATIONINFOU_ACCOUNTNAME", stationInfo.getAccountName());
        sharedPreferencesUtil.put("STATIONINFOU_STATIONTEL", stationInfo.getStationTel());
        sharedPreferencesUtil.put("STATIONINFOU_ISVIDEO", stationInfo.getIsVideo());
        sharedPreferencesUtil.put("STATIONINFOU_LAT", stationInfo.getLat());
        sharedPreferencesUtil.put("STATIONINFOU_LON", stationInfo.getLon());
    }

    public String getAspxauth() {
        return aspxauth;
    }

    public void setAspxauth(String aspxauth) {
        this.aspxauth = aspxauth;
    }

    public HashSet<String> getCookies() {
        return cookies;
    }

    public void setCookies(HashSet<String> cookies) {
        this.cookies = cookies;
    }

    public MyMessageOpenHelper getOpenHelper() {
        return openHelper;
    }

    public void setOpenHelper(MyMessageOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    /**
     * Returns the persisted DLAT value rather than the field. The stored number goes through a
     * string and is parsed back, so 30.5 gives "30.5" and then 30.5. The result is 0 when
     * preferences are not yet created or the stored value is empty.
     */
    public double getdLat() {
        double result = 0;
        if (!EmptyUtil.isEmpty(sharedPreferencesUtil) && !EmptyUtil.isEmpty(sharedPreferencesUtil.getSharedPreference("DLAT",""))){
            result = Double.parseDouble("" + sharedPreferencesUtil.getSharedPreference("DLAT",""));
            if (dLat == result) {
                result = dLat;
            }
        }
        return result;
    }

    /**
     * The field is always updated; the preference is written only once sharedPreferencesUtil
     * exists.
     */
    public void setdLat(double dLat) {
        this.dLat = dLat;
        if (!EmptyUtil.isEmpty(sharedPreferencesUtil)){
            sharedPreferencesUtil.put("DLAT", dLat);
        }
    }

    /**
     * Same scheme as getdLat, using the DLON key.
     */
    public double getdLon() {
        double result = 0;
        if (!EmptyUtil.isEmpty(sharedPreferencesUtil) && !EmptyUtil.isEmpty(sharedPreferencesUtil.getSharedPreference("DLON",""))) {
            result = Double.parseDouble("" + sharedPreferencesUtil.getSharedPreference("DLON",""));
            if (dLon == result) {
                result = dLon;
            }
        }
        return result;
    }

    public void setdLon(double dLon) {
        this.dLon = dLon;
        if (!EmptyUtil.isEmpty(sharedPreferencesUtil)) {
            sharedPreferencesUtil.put("DLON", dLon);
        }
    }

    public List<MainTain> getMainTainList() {
        return mainTainList;
    }

    public void setMainTainList(List<MainTain> mainTainList) {
        this.mainTainList = mainTainList;
    }

    public AuthenticateInfo getAuthenticateInfo() {
        return authenticateInfo;
    }

    public void setAuthenticateInfo(AuthenticateInfo authenticateInfo) {
        this.authenticateInfo = authenticateInfo;
    }

    public List<BaseData> getCloseTypeList() {
        return closeTypeList;
    }

    public void setCloseTypeList(List<BaseData> closeTypeList) {
        this.closeTypeList = closeTypeList;
    }

    public boolean ismIsInitTBSSuccess() {
        return mIsInitTBSSuccess;
    }

    public List<BaseData> getRefuseTypeList() {
        return refuseTypeList;
    }

    public void setRefuseTypeList(List<BaseData> refuseTypeList) {
        this.refuseTypeList = refuseTypeList;
    }

    public String getCurrentAddress() {
        return currentPostion;
    }

    public void setCurrentPostion(String currentPostion) {
        this.currentPostion = currentPostion;
    }

    /**
     * Once preferences exist, the persisted INDEX (default 1) wins over the field. Because
     * onCreate stores 2, a fresh launch reads 2 until setIndex is called again.
     */
    public int getIndex() {
        int result = index;
        if (!EmptyUtil.isEmpty(sharedPreferencesUtil)) {
            result = (int) sharedPreferencesUtil.getSharedPreference("INDEX", 1);
        }
        return result;
    }

    /**
     * Keeps the field and the INDEX preference in step, as setdLat does for DLAT.
     */
    public void setIndex(int index) {
        this.index = index;

        if (!EmptyUtil.isEmpty(sharedPreferencesUtil)) {
            sharedPreferencesUtil.put("INDEX", index);
        }

    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    /**
     * The push app key, secret and related values come straight from CommentConfig; this class
     * stores none of them.
     */
    public String getAppKey() {
        return CommentConfig.appKey;
    }

    public String getUmSecret() {
        return CommentConfig.umSecret;
    }

    public String getAmSecret() {
        return CommentConfig.amSecret;
    }

    public double getLastTime() {
        return lastTime;
    }

    public void setLastTime(double lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * A missing token yields "" because the default is concatenated into a string.
     */
    public String getDeviceToken() {
        return "" + sharedPreferencesUtil.getSharedPreference("DEVICETOKEN", "");
    }

    public void setDeviceToken(String deviceToken) {
        sharedPreferencesUtil.put("DEVICETOKEN", deviceToken);
    }

    /**
     * 设置人脸检测精度阀值
     */
    private boolean setFaceConfig() {
        // Reads the saved quality level, loads the matching file through QualityConfigManager and
        // copies its thresholds into the face SDK's config. Fixed values for size, crop, timeout
        // and distance follow. It returns false when no quality config is loaded or any exception
        // occurs, which makes initFace skip SDK initialization.
        try {
            LogUtil.e(" initFace 1 1");
            FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
            SharedPreferencesUtil sp = new SharedPreferencesUtil(this);
            int qualitySave = (int) sp.getSharedPreference("quality_save", -1);
            // -1 is the read default meaning nothing has been saved; it maps to level 0.
            if (qualitySave == -1) {
                qualitySave = 0;
            }
            QualityConfigManager qualityConfigManager = QualityConfigManager.getInstance();
            qualityConfigManager.readQualityFile(this, qualitySave);
            QualityConfig config1 = qualityConfigManager.getConfig();
            // Returns before any threshold is written, so the SDK config object is left as it was
            // fetched.
            if (config1 == null) {
                return false;
            }
            // 模糊度
            config.setBlurnessValue(config1.getBlur());
            // 最小光照阀值
            config.setBrightnessValue(config1.getMinIllum());
            // 最大光照阀值
            config.setBrightnessMaxValue(config1.getMaxIllum());
            // 左眼遮挡
            config.setOcclusionLeftEyeValue(config1.getLeftEyeOcclusion());
            // 右眼遮挡
            config.setOcclusionRightEyeValue(config1.getRightEyeOcclusion());
            // 鼻子遮挡
            config.setOcclusionNoseValue(config1.getNoseOcclusion());
            // 嘴巴遮挡
            config.setOcclusionMouthValue(config1.getMouseOcclusion());
            // 左脸颊遮挡
            config.setOcclusionLeftContourValue(config1.getLeftContourOcclusion());
            // 右脸颊遮挡
            config.setOcclusionRightContourValue(config1.getRightContourOcclusion());
            // 下颚遮挡
            config.setOcclusionChinValue(config1.getChinOcclusion());
            // 人脸姿态角阀值：俯仰角
            config.setHeadPitchValue(config1.getPitch());
            // 水平方向
            config.setHeadYawValue(config1.getYaw());
            // 旋转角度
            config.setHeadRollValue(config1.getRoll());
            // 人脸大小阀值
            config.setMinFaceSize(200);
            // 非正脸阀值
            config.setNotFaceValue(0.6f);
            // 闭眼阀值
            config.setEyeClosedValue(0.7f);
            // 图片缓存数量
            config.setCacheImageNum(3);
            // 设置活体动作，通过设置list, SDK会随机从list中选择动作进行活体检测
            List<LivenessTypeEnum> livenessList = new ArrayList<>();
            // With a single entry in the list, the random choice enabled below can only pick the
            // eye action.
            livenessList.add(LivenessTypeEnum.Eye);
            config.setLivenessTypeList(livenessList);
            config.setLivenessRandom(true); // 随机选择活体动作
            config.setSound(true); // 设置是否需要提示音
            // 原图缩放系数
            config.setScale(1.0f);
            //抠图高宽的设定
            config.setCropHeight(640);
            config.setCropWidth(480);
            //抠图人脸框与背景比例
            config.setEnlargeRatio(1.5f);
            config.setSecType(0);
            // 检测超时设置
            config.setTimeDetectModule(15 * 1000);
            // 距离检测阀值
            config.setFaceFarRatio(0.4f);
            config.setFaceClosedRatio(1f);
            // Pushes the modified config back so the SDK uses these thresholds.
            FaceSDKManager.getInstance().setFaceConfig(config);
            LogUtil.e(" initFace 1 2");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Applies the face config and then starts the SDK with the licence from Constants. It returns
     * false at once if the config step fails. Otherwise it returns whatever the callback has
     * recorded by the time initialize returns, which is false unless initSuccess ran before then.
     * A thrown exception is printed and also yields false.
     */
    public boolean initFace() {
        LogUtil.e(" initFace 1");
        // A one-element array lets the anonymous callback write a value that this method can read.
        final boolean[] mIsInitSuccess = {false};
        boolean setSuccess = setFaceConfig();
        if (!setSuccess) {
            return mIsInitSuccess[0];
        }
        LogUtil.e(" initFace 2");
        try {
            // The IInitCallback records success or failure and logs the error code and message on
            // failure.
            FaceSDKManager.getInstance().initialize(this, Constants.licenseID, Constants.licenseFileName, new IInitCallback() {
                @Override
                public void initSuccess() {
                    LogUtil.e("初始化成功");
                    mIsInitSuccess[0] = true;
                }

                @Override
                public void initFailure(final int errCode, final String errMsg) {
                    mIsInitSuccess[0] = false;
                    LogUtil.e("初始化失败" + errCode + "\n" + errMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIsInitSuccess[0];
    }

    /**
     * Pre-initializes the Umeng SDK with the app key, records the policy grant as accepted, then
     * hands the full setup to UmInitConfig; this order is kept here.
     */
    private void initPush() {
        LogUtil.d(" initPush 初始化爱心推");
        UMConfigure.setLogEnabled(true);
        LogUtil.d(" TAGTAG " + CommentConfig.appKey);
        /* 设备信息初始化 */
        UMConfigure.preInit(getApplicationContext(), CommentConfig.appKey, "Umeng");
        UMConfigure.submitPolicyGrantResult(this, true);
        UmInitConfig appInit = new UmInitConfig();
        appInit.UMinit(getApplicationContext());
    }

    /**
     * Allows the X5 core to download over mobile data, then starts X5 environment init. The result
     * arrives through onViewInitFinished, which sets mIsInitTBSSuccess.
     */
    public void initTBS() {
        QbSdk.setDownloadWithoutWifi(true); //移动网络下载
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                LogUtil.d("QbSdk  内核加载 " + arg0);
                mIsInitTBSSuccess = arg0;
            }

            @Override
            public void onCoreInitFinished() {
                LogUtil.d("QbSdk 内核初始化完毕");
            }
        };

        // x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);

        // Only logged; whether the system WebView is forced does not change what this method does.
        boolean agentdForceRet = QbSdk.getIsSysWebViewForcedByOuter();
        LogUtil.i("QbSdk app是否主动禁用了X5内核: " + agentdForceRet);

        //x5内核下载回调
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                LogUtil.d("QbSdk onDownloadFinish -->下载X5内核完成：" + i);
            }

            @Override
            public void onInstallFinish(int i) {
                LogUtil.d("QbSdk onInstallFinish -->安装X5内核进度：" + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                LogUtil.d("QbSdk onDownloadProgress -->下载X5内核进度：" + i);
            }
        });
    }

    /**
     * Initializes the map SDK and sets GCJ02 as its coordinate type. Exceptions are printed and
     * swallowed so that onCreate continues.
     */
    public void initBaiDuMap() {
        try {
            SDKInitializer.initialize(this);
            SDKInitializer.setCoordType(CoordType.GCJ02);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
