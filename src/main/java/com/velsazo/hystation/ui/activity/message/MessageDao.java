/*
 * Keeps one shared accessor for the message table that starts queries, inserts and updates, each
 * tagged with one of the token constants. Query results come back through onQueryComplete as
 * EventBus PushMsgEvent posts named after the token, not as return values. Row queries are mapped
 * to MyMessageInfo objects and count queries to integers. Row results also fill the ArrayList
 * passed in as the cookie, so a subscriber reads that list once its event arrives.
 */
package com.velsazo.hystation.ui.activity.message;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velsazo.hystation.ui.entity.MyMessageInfo;
import com.velsazo.hystation.ui.entity.PushMsgEvent;
import com.velsazo.hystation.util.ClassUtilPlus;
import com.velsazo.hystation.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class MessageDao extends MessageAsyncHandler {
    /**
     * Shared instance built from the first openHelper passed to getInstance; later calls return it
     * and ignore their argument.
     */
    private static MessageDao queryHandler = null;
    /**
     * Tokens tag each started operation so onQueryComplete can tell which query a cursor belongs
     * to; the three per-type pairs follow the message codes 8, 10 and 20 chosen in queryNewData
     * and queryUnReadCount.
     */
    private final static int QUERY_DATA = 0;
    private final static int UPDATE = 1;
    private final static int INSERT = 2;
    private final static int QUERY_NOTICE_COUNT = 3;
    private final static int QUERY_WORKORDER_COUNT = 4;
    private final static int QUERY_READSTATUS = 5;
    private final static int QUERY_NOTICE_DATA = 6;
    private final static int QUERY_WORKORDER_DATA = 7;
    private final static int QUERY_ANNOUNCEMENT_COUNT = 8;
    private final static int QUERY_ANNOUNCEMENT_DATA = 9;
    private MessageDao(MyMessageOpenHelper openHelper){
        super(openHelper);
    }
    /**
     * Double-checked creation: the outer null check skips locking once the instance exists, and
     * the inner check stops two threads that both passed the outer check from each building one.
     */
    public static MessageDao getInstance(MyMessageOpenHelper openHelper){
        if (queryHandler == null) {
            synchronized (MessageDao.class) {
                if (queryHandler == null) {
                    queryHandler = new MessageDao(openHelper);
                }
            }
        }
        return queryHandler;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        LogUtil.d(" onQueryComplete " + token);
        switch (token) {
            case QUERY_DATA:
            case QUERY_NOTICE_DATA:
            case QUERY_WORKORDER_DATA:
            case QUERY_ANNOUNCEMENT_DATA:
                ArrayList<MyMessageInfo> list = new ArrayList<>();
                if( cursor != null){
                    getData(list, cookie, cursor);
                    MyMessageInfo newMsg = null;
                    // An empty result leaves newMsg null, and the event is still posted with that
                    // null.
                    if(list.size() > 0){
                        newMsg = list.get(0);
                    }
                    if (QUERY_DATA == token) {
                        // The rows themselves are not sent; the subscriber reads the cookie list
                        // that getData has already filled.
                        EventBus.getDefault().post(new PushMsgEvent("QUERY_DATA"));
                    }else if( QUERY_NOTICE_DATA == token){
                        EventBus.getDefault().post(new PushMsgEvent("QUERY_NOTICE_DATA", newMsg));
                    }else if( QUERY_WORKORDER_DATA == token){
                        EventBus.getDefault().post(new PushMsgEvent("QUERY_WORKORDER_DATA", newMsg));
                    }else if( QUERY_ANNOUNCEMENT_DATA == token){
                        EventBus.getDefault().post(new PushMsgEvent("QUERY_ANNOUNCEMENT_DATA", newMsg));
                    }
                }
                break;
            case QUERY_NOTICE_COUNT:
            case QUERY_WORKORDER_COUNT:
            case QUERY_ANNOUNCEMENT_COUNT:
                if( cursor != null){
                    int count = 0;
                    // count(*) yields one row; the loop keeps the first column of the last row,
                    // and count stays 0 if there are no rows.
                    while (cursor.moveToNext()) {
                        count = cursor.getInt(0);
                    }
                    cursor.close();
                    if(QUERY_NOTICE_COUNT == token){
                        LogUtil.d("-->通知类消息未读条数：" + count);
                        EventBus.getDefault().post(new PushMsgEvent("QUERY_NOTICE_COUNT", count));
                    }else if(QUERY_WORKORDER_COUNT == token){
                        LogUtil.d("-->工单服务消息未读条数：" + count);
                        EventBus.getDefault().post(new PushMsgEvent("QUERY_WORKORDER_COUNT", count));
                    }else if(QUERY_ANNOUNCEMENT_COUNT == token){
                        LogUtil.d("-->公告消息未读条数：" + count);
                        EventBus.getDefault().post(new PushMsgEvent("QUERY_ANNOUNCEMENT_COUNT", count));
                    }
                }
                break;
            case QUERY_READSTATUS:
                if( cursor != null){
                    int count = 0;
                    while (cursor.moveToNext()) {
                        count = cursor.getInt(0);
                    }
                    cursor.close();
                    LogUtil.d("-->小红点信息：");
                    // Any non-zero count of messageStatus 0 rows, across all codes, posts visible;
                    // zero posts gone.
                    if(count != 0){
                        //有未读消息
                        EventBus.getDefault().post(new PushMsgEvent("visible"));
                    }else{
                        EventBus.getDefault().post(new PushMsgEvent("gone"));
                    }

                }
                break;
        }
    }

    /**
     * Turns each row into a MyMessageInfo by collecting column name to string value in a map,
     * serialising the map with Gson and parsing it back, so columns are matched to fields by name.
     * Column 0 is skipped because for select * on the message table it is the _id key created by
     * MyMessageOpenHelper. The cursor is closed here, so callers must not read it afterwards.
     */
    private void getData(ArrayList<MyMessageInfo> list, Object cookie, Cursor cursor) {
        while (cursor.moveToNext()) {
            HashMap<String, Object> map = new HashMap<>();
            for (int i = 1; i < cursor.getColumnCount(); i++) {
                String name = cursor.getColumnName(i);
                String value = cursor.getString(i);
                map.put(name, value);
                LogUtil.d("-->name:" + name);
                LogUtil.d("-->value:" + value);
            }
            Gson gson = new GsonBuilder()
                    .disableHtmlEscaping()
                    .create();
            String data = gson.toJson(map);
            LogUtil.d("-->data:" + data);
            MyMessageInfo myStation = gson.fromJson(data, MyMessageInfo.class);
            list.add(myStation);
        }
        LogUtil.d("-->完成数据查询");
        cursor.close();
        // A non-null cookie must be an ArrayList; its old contents are replaced by this result,
        // which is how queryAll's caller list gets filled.
        if (null != cookie) {
            ((ArrayList) cookie).clear();
            ((ArrayList) cookie).addAll(list);
        }
    }

    @Override
    protected void onInsertComplete(int token) {
        super.onInsertComplete(token);
        LogUtil.d("-->完成数据插入");
    }

    @Override
    protected void onUpdateComplete(int token) {
        super.onUpdateComplete(token);
        LogUtil.d("-->完成数据更新");
    }

    @Override
    protected void onDeleteComplete(int token) {
        super.onDeleteComplete(token);
        LogUtil.d("-->完成数据删除");
    }

    /**
     * Queries every row of one account and message code, newest sevTime first; the passed list is
     * the cookie and is refilled in getData before QUERY_DATA is posted.
     */
    public void queryAll(String accountId,String messageCode, ArrayList<MyMessageInfo> list) {
        startQuery(QUERY_DATA, list, "message", new String[]{"*"},
                "accountId = ? and messageCode=?", new String[]{accountId,messageCode}, null, null, "sevTime desc");
    }

    /**
     * Fetches only the newest row (limit 0,1) of one code. A code other than 8, 10 or 20 leaves
     * the token at -1, which no case in onQueryComplete handles, so no event follows.
     */
    public void queryNewData(String accountId,String messageCode) {
        int token = -1;
        // type 8通知消息 10工单 20公告
        if("8".equals(messageCode)){
            token = QUERY_NOTICE_DATA;
        }else if("10".equals(messageCode)){
            token = QUERY_WORKORDER_DATA;
        }else if("20".equals(messageCode)){
            token = QUERY_ANNOUNCEMENT_DATA;
        }
        startQuery(token, null,
                "select * from message where accountId=? and messageCode=? order by sevTime desc limit 0,1", new String[]{accountId,messageCode});
    }

    /**
     * Counts unread rows (messageStatus 0) of the account across all message codes, feeding the
     * visible/gone decision.
     */
    public void queryReadStatus(String accountId){
        startQuery(QUERY_READSTATUS, null, "message", new String[]{"count(*)"},
                "accountId=? and messageStatus=?", new String[]{accountId,"0"}, null, null, null);
    }

    /**
     * Same code-to-token mapping as queryNewData, but counting the unread rows of that code; for
     * example code 10 with 3 unread rows posts QUERY_WORKORDER_COUNT with 3.
     */
    public void queryUnReadCount(String accountId,String messageCode) {
        int token = -1;
        // type 8通知消息 10工单 20公告
        if("8".equals(messageCode)){
            token = QUERY_NOTICE_COUNT;
        }else if("10".equals(messageCode)){
            token = QUERY_WORKORDER_COUNT;
        }else if("20".equals(messageCode)){
            token = QUERY_ANNOUNCEMENT_COUNT;
        }
        LogUtil.d("accountId " + accountId + " messageCode " + messageCode);
        startQuery(token, null,
                "message", new String[]{"count(*)"},"accountId=? and messageCode=? and messageStatus='0'",
                new String[]{accountId,messageCode}, null, null, null);
    }

    /**
     * Builds one row from the object's field names and values as returned by ClassUtilPlus,
     * storing every value as a string; serialVersionUID is dropped so it is not written as a
     * column.
     */
    public void insert(MyMessageInfo messageInfo) {
        ContentValues values = new ContentValues();
        HashMap<String, Object> map = ClassUtilPlus.getStringFieldNameValue(messageInfo);
        Set<String> keyset = map.keySet();
        ArrayList<String> nameList = new ArrayList<>(keyset);
        nameList.remove("serialVersionUID");
        Collections.sort(nameList);
        for(String name : nameList){
            Object value = map.get(name);
            LogUtil.d(">>>> name:" + name);
            LogUtil.d(">>>> value:" + value);
            values.put(name,"" + value);
        }
        startInsert(INSERT, "message", null, values);
    }

    /**
     * Marks every unread row (messageStatus '0') of one account and code as read by setting
     * messageStatus to 1.
     */
    public void update(String accountId,String messageCode) {
        ContentValues updateValues = new ContentValues();
        updateValues.put("messageStatus",1);
        startUpdate(UPDATE, "message", updateValues,
                "accountId=?" + " and " + "messageCode=?" + " and " + "messageStatus='0'",
                new String[]{accountId,messageCode});
    }
}
