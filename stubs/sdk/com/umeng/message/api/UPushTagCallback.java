// Stand-in for the Umeng push SDK's tag-operation callback (com.umeng.message.api).
package com.umeng.message.api;

public interface UPushTagCallback<T> {
    void onMessage(boolean isSuccess, T result);
}
