/*
 * Checks that marking messages read is scoped to one account and one category code: two messages
 * with the same code are stored for two accounts, one account's are marked read, and each
 * account's unread count is compared. The DAO answers asynchronously by posting PushMsgEvent on
 * the default EventBus. The test registers itself in setUp to collect these answers in arrival
 * order and drains them with next(). settle() sends a throwaway query and awaits its answer, which
 * gives the earlier insert or update time to finish before the next step.
 */
package com.velsazo.hystation.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;


import com.velsazo.hystation.ui.entity.MyMessageInfo;
import com.velsazo.hystation.ui.entity.PushMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The unread rule behind the message tab and its red dot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDaoTest {
    /**
     * Answers from the DAO in arrival order; next() takes from the front, so each call consumes
     * exactly one answer.
     */
    private final List<PushMsgEvent> events = new ArrayList<>();
    private MessageDao dao;

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so answers are appended
     * as they are posted.
     */
    @Subscribe
    public void onEvent(PushMsgEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Registered before the DAO is created, so no answer it posts is missed.
        EventBus.getDefault().register(this);
        dao = MessageDao.getInstance(new MyMessageOpenHelper(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        // The default EventBus is process-wide, so without this an old test instance would keep
        // collecting events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Polls at most 500 times, 10 ms each with the main looper run idle, which is about 5 seconds;
     * if nothing arrived, remove(0) throws and the test fails.
     */
    private PushMsgEvent next() throws InterruptedException {
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events.remove(0);
    }

    private void settle() throws InterruptedException {
        dao.queryReadStatus("none");
        next();
    }

    /**
     * Only account, code, title and the current time as sevTime are set; nothing marks the message
     * read.
     */
    private MyMessageInfo message(String accountId, String code) {
        MyMessageInfo info = new MyMessageInfo();
        info.setAccountId(accountId);
        info.setMessageCode(code);
        info.setTitle("工单消息");
        info.setSevTime(System.currentTimeMillis());
        return info;
    }

    @Test
    public void readingOneAccountsMessagesLeavesAnotherAccountsUnread() throws Exception {
        dao.insert(message("A1", "10"));
        dao.insert(message("B2", "10"));
        settle();
        dao.update("A1", "10");
        settle();
        dao.queryUnReadCount("A1", "10");
        // A1 had one message, now read, so 0; B2's message under the same code must still count 1.
        assertEquals(0, next().getCount());
        dao.queryUnReadCount("B2", "10");
        assertEquals(1, next().getCount());
    }
}
