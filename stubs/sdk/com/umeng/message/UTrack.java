// Stand-in for the Umeng push SDK's message statistics (com.umeng.message.UTrack): accepts the
// tracking calls and records nothing.
package com.umeng.message;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static final UTrack INSTANCE = new UTrack();

    private UTrack() {
    }

    public static UTrack getInstance() {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
    }

    public void trackMsgDismissed(UMessage msg) {
    }
}
