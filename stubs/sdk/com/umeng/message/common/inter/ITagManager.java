// Stand-in for the Umeng push SDK's tag manager (com.umeng.message.common.inter): the device's
// tags, with the result handed to the callbacks.
package com.umeng.message.common.inter;

import com.umeng.message.api.UPushTagCallback;

public interface ITagManager {

    void addTags(UPushTagCallback<Result> callback, String... tags);

    class Result {
        public String status;
        public String errors;
        public String jsonString;
    }
}
