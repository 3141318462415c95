/*
 * Wraps a message string together with either a count or a MyMessageInfo, depending on which of
 * the three constructors is used. Unlike the other event classes nearby, it does not extend
 * EventBusEvent.
 */
package com.velsazo.hystation.ui.entity;

public class PushMsgEvent {
    private String message;
    /**
     * Stays 0 unless the (String, int) constructor or setCount supplies a value.
     */
    private int count = 0;
    private MyMessageInfo myMessageInfo;

    public PushMsgEvent(String message) {
        this.message = message;
    }

    public PushMsgEvent(String message, int count) {
        this.message = message;
        this.count = count;
    }

    /**
     * Sets message and myMessageInfo; count keeps its default 0.
     */
    public PushMsgEvent(String message, MyMessageInfo myMessageInfo) {
        this.message = message;
        this.myMessageInfo = myMessageInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public MyMessageInfo getMyMessageInfo() {
        return myMessageInfo;
    }

    public void setMyMessageInfo(MyMessageInfo myMessageInfo) {
        this.myMessageInfo = myMessageInfo;
    }

    @Override
    public String toString() {
        return "PushMsgEvent{" +
                "message='" + message + '\'' +
                ", count=" + count +
                ", myMessageInfo=" + myMessageInfo +
                '}';
    }
}
