/*
 * Drives the IM screens end to end under Robolectric: each test launches a Device, feeds it step
 * lines from the a10 steps files or inline, and then reads the rendered screen text and the
 * current activity. Some tests also check the backend's tables for what the app stored. One
 * BackendServer is shared by every test of the class: it starts before the first test, the last
 * launched device is closed after each test, and the server stops after the last. The long chat
 * test plays one file in slices cut at its '#' heading lines, so each slice's checks see the state
 * that slice leaves behind.
 */
package com.lansavel.lansavel.start;

import static com.lansavel.lansavel.start.MainJobsTest.play;
import static com.lansavel.lansavel.start.MainJobsTest.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.rongyun.ContactMessage;
import com.lansavel.lansavel.rongyun.IMGroupByUserSearchActivity;
import com.lansavel.lansavel.rongyun.IMGroupUserListActivity;
import com.lansavel.lansavel.rongyun.MyAMapPreviewActivity;
import com.lansavel.lansavel.view.activity.CoachDetailsActivity;
import com.lansavel.lansavel.view.activity.ConversationActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

/** IM chat and groups, played through the start's device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImJobsTest {
    /**
     * Steps file of the chat test, read from the /start/ resources by MainJobsTest.steps.
     */
    private static final String FILE = "a10-chat-and-groups.txt";
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Set once for the class; group() and the member count read its data under the data
        // object's lock.
        backend = Device.startBackend();
    }

    @After
    public void closeApp() {
        // Closes the device the test launched, before the next test launches its own.
        Device.closeLast();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * A student writes to his coach; the coach, signed in after him,
     * sees the conversation with one unread message and the badge, reads it, sends his card and answers. Then
     * the coach makes a group of two students, mentions one, publishes its notice, searches its
     * messages by member, adds a member and removes another, and clears the notice.
     */
    @Test
    public void studentWritesCoachReadsThenCoachRunsAGroup() throws Exception {
        Device device = new Device().launch();
        // The slice stops before the "pick rc_list 0" line, so the conversation list is still on
        // screen for the checks below.
        play(device, steps(FILE, null, "pick rc_list 0"));
        String list = device.screen();
        assertTrue(list, list.contains("rc_list[0].rc_conversation_title: 阿强"));
        assertTrue(list, list.contains("rc_list[0].rc_conversation_content: 李教练，今天的计划是什么？"));
        assertTrue(list, list.contains("rc_list[0].rc_unread_message: 1"));
        // The unread badge on the main screen must be shown, not only the count in the list row.
        assertEquals(View.VISIBLE, device.current().findViewById(R.id.v_new_message_number).getVisibility());

        // Plays the lines after the shot line and before the coach's heading; steps() returns
        // neither boundary line, so neither is played.
        play(device, steps(FILE, "shot a10-conversations", "# the coach answers"));
        assertTrue(device.screen(), device.screen().contains("rc_list[1].rc_name: 李教练"));
        // Each following slice starts after one heading and stops before the next, so no heading
        // line is ever passed to the device.
        play(device, steps(FILE, "# the coach answers", "# a group chat from chosen students"));
        assertEquals(MainActivity2.class, device.current().getClass());
        assertTrue(device.screen().contains("rc_list[0].rc_conversation_content: 早上空腹称重，晚饭少吃主食。"));

        play(device, steps(FILE, "# a group chat from chosen students", "# the group settings: members"));
        assertEquals(ConversationActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("rc_text: 李教练: @阿强"));
        // The new group's id comes from the conversation's URI as text; group() and the member
        // count below match the backend's numeric ids against it as strings.
        String groupId = device.current().getIntent().getData().getQueryParameter("targetId");
        play(device, steps(FILE, "# the group settings: members", "# a member's messages"));
        assertEquals(IMGroupUserListActivity.class, device.current().getClass());
        // Exact text: the empty search field, then three members in this order.
        assertTrue(device.screen(), device.screen().contains("et_search: \n  recycler_view[0].tv_name: 李教练\n  recycler_view[1].tv_name: 小悦\n  recycler_view[2].tv_name: 阿强\n"));
        play(device, steps(FILE, "# a member's messages", "# back to the group settings"));
        assertEquals(IMGroupByUserSearchActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("empty_view: 暂无数据") && device.screen().contains("et_search: \n"));
        play(device, steps(FILE, "# back to the group settings", "# the announcement cleared"));
        assertTrue(device.screen().contains("tv_group_member_count: 全部成员(3)"));
        // The notice is read from the backend's im_groups row, not from the screen.
        assertEquals("本周目标：每人减重1公斤。", group(groupId).get("notice").getAsString());
        // A null until plays the file to its end.
        play(device, steps(FILE, "# the announcement cleared", null));
        assertEquals("三月减脂冲刺群", group(groupId).get("name").getAsString());
        assertEquals("", group(groupId).get("notice").getAsString());
        // Counts the member rows of this group: after one member is added and another removed, the
        // total is back to the three listed above.
        synchronized (backend.data()) {
            int members = 0;
            for (JsonObject m : backend.data().table("im_group_members")) {
                if (String.valueOf(m.get("group_id").getAsInt()).equals(groupId)) members++;
            }
            assertEquals(3, members);
        }
    }

    /**
     * Scans im_groups for the row whose numeric id, turned into text, equals id, and returns a
     * deep copy so the assertions can read it after the lock is released. It returns null when no
     * row matches, and the caller's get() then throws NullPointerException.
     */
    private static JsonObject group(String id) {
        synchronized (backend.data()) {
            for (JsonObject g : backend.data().table("im_groups")) {
                if (String.valueOf(g.get("id").getAsInt()).equals(id)) return g.deepCopy();
            }
        }
        return null;
    }

    /** A photo, a camera shot, a location and a sight video are sent; the location opens its preview. */
    @Test
    public void mediaMessagesAndTheLocationPreview() throws Exception {
        Device device = new Device().launch();
        // Stops before the first line starting with "pick rc_list", leaving the conversation open
        // with the four sent messages.
        play(device, steps("a10-media.txt", null, "pick rc_list"));
        String chat = device.screen();
        // (?s) lets . cross line breaks, so the pattern only requires the four messages to appear
        // in this order anywhere in the screen.
        assertTrue(chat, chat.matches("(?s).*小悦: \\[图片\\].*小悦: \\[图片\\].*小悦: \\[位置\\] 北京市.*小悦: \\[小视频\\].*"));
        // Counts the "rc_list[" entries before the first location marker: with three of them, the
        // split gives four pieces and row is 4 - 2 = 2, the index picked on the next line.
        int row = chat.substring(0, chat.indexOf("[位置]")).split("rc_list\\[").length - 2;
        device.play("pick rc_list " + row);
        assertEquals(MyAMapPreviewActivity.class, device.current().getClass());
        // The preview receives the LocationMessage itself as the "location" extra, with its POI
        // text intact.
        assertEquals("北京市", ((LocationMessage) device.current().getIntent().getParcelableExtra("location")).getPoi());
    }

    /** A coach's business card shows as a card, and a tap opens that coach's detail screen. */
    @Test
    public void businessCardShowsAsCardAndOpensTheCoach() throws Exception {
        // Signs in through the login screen with the coach's account; the card is then sent from
        // this session to the private conversation with target 1.
        Device device = MainJobsTest.signIn("13900000004", "coach123");
        device.play("tap tv_notice_skip");
        // Sends the card through the IM SDK directly, not through the UI; the three nulls leave
        // out the optional push and callback arguments.
        RongIM.getInstance().sendMessage(Message.obtain("1", Conversation.ConversationType.PRIVATE,
                ContactMessage.obtain("4", "王教练", "", "4", "王教练", "", "2", "5.5", "", "", "2", "36")), null, null, null);
        device.play("wait");
        RongIM.getInstance().startPrivateChat(device.current(), "1", "李教练");
        device.play("wait");
        String chat = device.screen();
        assertTrue(chat, chat.contains("rc_name: 王教练"));
        assertTrue(chat, chat.contains("tv_help_people_number: 2人"));
        // Row 0 is the card, the only message this test sends; picking it must open the detail
        // screen with coach_id 4.
        device.play("pick rc_list 0");
        assertEquals(CoachDetailsActivity.class, device.current().getClass());
        assertEquals("4", device.current().getIntent().getStringExtra("coach_id"));
    }
}
