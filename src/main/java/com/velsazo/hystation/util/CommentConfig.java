package com.velsazo.hystation.util;

/**
 * 服务器地址与第三方 key: every address points at the backend stand-in on localhost; the keys are
 * plain placeholders.
 */
public class CommentConfig {

    private static final String HOST = "http://localhost:8765/";

    /** Retrofit base URL; CommentAPIService paths are appended to it, so it ends with "/". */
    public static String server_url = HOST;

    /** Multipart upload of photos and videos, answering {status, message, data:{fullPath}}. */
    public static String uploadPic = HOST + "upload";

    /** Update check, read with GET and "?version=". */
    public static String updateUrl = HOST + "app/update";

    /** H5 pages; callers add "/queryprice/...". */
    public static String h5 = HOST + "h5";

    /** H5 pages; callers add "aftermarket/...". */
    public static String HOST_HTML5 = HOST + "h5/";

    /** Analytics collector. */
    public static String XJ_SERVER_URL = HOST + "xj";

    /** Push keys (placeholders). */
    public static String appKey = "YOUR_UMENG_APP_KEY";
    public static String umSecret = "YOUR_UMENG_MESSAGE_SECRET";
    public static String amSecret = "YOUR_UMENG_MASTER_SECRET";
}
