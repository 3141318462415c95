// Stand-in for the Umeng push SDK's message (com.umeng.message.entity.UMessage), built from the
// JSON text of a pushed message.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
    public static final String DISPLAY_TYPE_CUSTOM = "custom";

    public String display_type;
    public String title;
    public String text;
    public String custom;
    public String url;
    public String activity;
    private final String content;

    /**
     * json is the message as pushed: an object whose "title" and "content" are the notification's
     * title and text; optional "custom" (text of a custom message), "display_type" ("custom" or
     * "notification", the default), "url" and "activity" (where a click leads).
     */
    public UMessage(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        content = json;
        display_type = o.optString("display_type", DISPLAY_TYPE_NOTIFICATION);
        title = o.optString("title", null);
        text = o.optString("content", null);
        custom = o.optString("custom", null);
        url = o.optString("url", null);
        activity = o.optString("activity", null);
    }

    /** The message's JSON text as it arrived. */
    public String getContent() {
        return content;
    }
}
