/*
 * Exercises the live list in TabActivity and a Player2 room against the Stubs server. Tests create
 * rooms with newLive, drive the UI with clicks, swipes and drags, and check both the app's views
 * and what the server recorded (viewers, comments, follows, reports, and the last request per
 * route). Several checks read the app's statics directly, such as PlayerListAdapter.list and tag,
 * popu1.listView and Platform.shares. Each check therefore first polls until the expected tag,
 * size or request appears. A Peer joined to a room's chat relay plays a second viewer that sends
 * and receives frames.
 */
package com.pz.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.JsonObject;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pz.TestSupport;
import com.pz.adapter.PlayerListAdapter;
import com.pz.entity.PlayListEntity;
import com.pz.sub.LuBoActivity;
import com.pz.sub.Player2;
import com.pz.sub.ZhuYeActivity;
import com.pz.ui.tab.TabActivity;
import com.pz.widget.HorizontalListView;
import com.pz.widget.popu1;
import com.torletra.zxqc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.Stubs;

/** The live list, and watching a live room (chat, likes, follow, viewers, translation, share, report, the end). */
@RunWith(RobolectricTestRunner.class)
public class LiveTest extends LiveRooms {

    /** The list tile (image, or the avatar strip when image is false) that shows that title. */
    static View tile(ListView lv, String title, boolean image) {
        // Each row holds a left and a right tile; returns the image or the avatar strip of the
        // side whose title matches.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            TextView l = row.findViewById(R.id.play_list_shu_L_title), r = row.findViewById(R.id.play_list_shu_R_title);
            if (l != null && l.getText().toString().equals(title)) return row.findViewById(image ? R.id.play_list_shu_L_image : R.id.play_list_shu_L_lin);
            // The right title counts only when it is shown, so a hidden right half cannot match.
            if (r != null && r.isShown() && r.getText().toString().equals(title)) return row.findViewById(image ? R.id.play_list_shu_R_image : R.id.play_list_shu_R_lin);
        }
        // The failure lists every text in the list, so the tiles that are present can be seen.
        throw new AssertionError("no tile " + title + " in " + texts(lv));
    }

    static List<String> ids(List<PlayListEntity> l) {
        List<String> out = new ArrayList<>();
        for (PlayListEntity e : l) out.add(e.getVideo_id());
        return out;
    }

    @Test
    public void liveListPagesAndOpensRoomsReplaysAndProfiles() throws Exception {
        String vid = newLive(host, "新直播间" + host);
        // The static title is cleared before the tab activity starts.
        TabActivity.mDtTitle = null;
        TabActivity tab = started(Robolectric.buildActivity(TabActivity.class));
        tab.findViewById(R.id.tabBar_zhibo).performClick();
        // Waits for the hot tab's first page: the adapter's static tag is "hot" and the list holds
        // 4 entries.
        TestSupport.waitFor(() -> tab.findViewById(R.id.index_list_view) != null && "hot".equals(PlayerListAdapter.tag)
                && PlayerListAdapter.list != null && PlayerListAdapter.list.size() == 4);
        ListView lv = (ListView) tab.findViewById(R.id.index_list_view);
        // Hot: live rooms first, a page of 4; scrolling to the end loads the next pages, past the end nothing more.
        assertEquals("0", PlayerListAdapter.list.get(0).getVideo_type());
        assertTrue(texts(lv).contains(PlayerListAdapter.list.get(0).getTitle()));
        List<String> all = new ArrayList<>();
        // Every video in the server state, including the one just made.
        for (JsonObject v : Stubs.api().all("videos")) all.add(str(v, "video_id"));
        // Up to 8 drags; the loop stops once a drag loaded nothing and the last row is visible,
        // meaning every page is in the list.
        for (int k = 0, size = 0; k < 8; k++) {
            size = PlayerListAdapter.list.size();
            drag(lv, 0.9f, 0.1f);
            TestSupport.settle(500);
            // Both conditions are needed, because the size can stay the same while the list is
            // still scrolling toward its end.
            if (size == PlayerListAdapter.list.size() && lv.getLastVisiblePosition() == lv.getCount() - 1) break;
        }
        assertEquals(all.size(), PlayerListAdapter.list.size());
        assertTrue(ids(PlayerListAdapter.list).containsAll(all));
        // New: the newest first, my new room on top.
        lv.setSelection(0);
        TestSupport.settle(100);
        tab.findViewById(R.id.newest).performClick();
        // The new tab sorts newest first, so the room made at the start of this test leads the
        // page.
        TestSupport.waitFor(() -> "new".equals(PlayerListAdapter.tag) && PlayerListAdapter.list.size() == 4 && PlayerListAdapter.list.get(0).getVideo_id().equals(vid));
        TestSupport.settle(100);
        // A live room: watch_start (the stand-in counts me), then Player2 with the room's extras.
        tile(lv, "新直播间" + host, true).performClick();
        // The click only records the Intent, which is read back here; Robolectric does not create
        // the activity from it.
        Intent in = lastStarted();
        assertEquals(Player2.class.getName(), in.getComponent().getClassName());
        assertEquals(vid, in.getStringExtra("video_id"));
        assertEquals(Stubs.chatAddress(vid), in.getStringExtra("socket_info"));
        assertEquals("rtmp://live.livecast.example/live/live_" + vid, in.getStringExtra("path"));
        // A single viewers record shows that the server counted me once as watching this room.
        TestSupport.waitFor(() -> Stubs.api().where("viewers", v -> str(v, "video_id").equals(vid) && str(v, "user_id").equals(me)).size() == 1);
        // The room: the player plays the room's stream; the viewer strip (watch_num) holds me, and my avatar there opens my profile.
        Player2 room = started(Robolectric.buildActivity(Player2.class, in));
        // The fake surface holder does not call its callbacks, so surfaceCreated is called on each
        // one here to let the player attach and start.
        for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) room.findViewById(R.id.SurfaceView)).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(((SurfaceView) room.findViewById(R.id.SurfaceView)).getHolder());
        }
        // mMediaPlayer is private, so it is read by reflection until it exists and is playing.
        Field player = Player2.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        TestSupport.waitFor(() -> {
            try {
                return player.get(room) != null && ((PLMediaPlayer) player.get(room)).isPlaying();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        HorizontalListView strip = room.findViewById(R.id.horzio_list2);
        TestSupport.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 1 && strip.getChildCount() == 1);
        strip.getChildAt(0).performClick();
        // Tapping my avatar in the strip opens a profile dialog showing my name.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText(R.id.zhubo_text_name).equals(name(me)));
        // A replay opens LuBoActivity, an avatar the host's home page.
        PlayListEntity replay = null;
        // Takes the first entry that is not live; the null check keeps only the first match.
        for (PlayListEntity e : PlayerListAdapter.list) if (replay == null && !e.getVideo_type().equals("0")) replay = e;
        tile(lv, replay.getTitle(), true).performClick();
        in = lastStarted();
        assertEquals(LuBoActivity.class.getName(), in.getComponent().getClassName());
        // With image false, the tile's avatar strip is clicked, which opens the host's home page.
        tile(lv, "新直播间" + host, false).performClick();
        in = lastStarted();
        assertEquals(ZhuYeActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(host, in.getStringExtra("user_id"));
    }

    @Test
    public void chatAndLikesReachTheRoomAndAnotherViewer() throws Exception {
        String vid = newLive(host, "聊天" + host), other = newUser("peer");
        // The peer connects before the room opens, so it is in the relay for every frame.
        Peer peer = peer(vid);
        Player2 p = open(vid);
        // A like: a heart at once, out on the socket; the stand-in raises the room's count that the other viewer sees.
        ViewGroup hearts = p.findViewById(R.id.heart_layout);
        p.findViewById(R.id.video_root).performClick();
        // The heart is added on the click itself, before any network reply.
        assertEquals(1, hearts.getChildCount());
        TestSupport.waitFor(() -> peer.saw("like", "1"));
        // The server counted the like, so praise went from 0 to 1.
        assertEquals("1", str(Stubs.api().find("videos", "video_id", vid), "praise"));
        // A chat line goes to the comment route; the relay brings it back as a bubble with my name, and to the other viewer.
        say(p, "你好 大家");
        TestSupport.waitFor(() -> bubbles(p).contains(name(me) + ": 你好 大家"));
        assertTrue(peer.saw("comment", "你好 大家"));
        // The edit field is emptied after sending.
        assertEquals("", ((EditText) p.findViewById(R.id.edit)).getText().toString());
        // The other viewer's line shows in my room.
        peer.send(frame(vid, other, "comment", "谢谢"));
        TestSupport.waitFor(() -> bubbles(p).contains(name(other) + ": 谢谢"));
    }

    @Test
    public void chatRefusesEmptyAndSensitiveLines() {
        String vid = newLive(host, "敏感" + host);
        Player2 p = open(vid);
        // The first entry of the app's sensitive-word array.
        String word = app.getResources().getStringArray(R.array.minganci)[0];
        // A blank line is dropped.
        say(p, "   ");
        say(p, "这是" + word + "吗");
        // A line containing the word stays in the edit field and is not sent.
        assertEquals("这是" + word + "吗", ((EditText) p.findViewById(R.id.edit)).getText().toString());
        say(p, "正常的一句");
        TestSupport.waitFor(() -> bubbles(p).contains(name(me) + ": 正常的一句"));
        List<String> sent = new ArrayList<>();
        for (JsonObject c : Stubs.api().where("comments", c -> str(c, "video_id").equals(vid))) sent.add(str(c, "content"));
        // Only the normal line reached the comment route.
        assertEquals(List.of("正常的一句"), sent);
    }

    @Test
    public void followTheHostFromTheRoomChangesTheFollowingList() throws Exception {
        String vid = newLive(host, "关注" + host);
        TabActivity.mDtTitle = null;
        TabActivity tab = started(Robolectric.buildActivity(TabActivity.class));
        tab.findViewById(R.id.tabBar_zhibo).performClick();
        TestSupport.waitFor(() -> tab.findViewById(R.id.index_list_view) != null
                && ((ListView) tab.findViewById(R.id.index_list_view)).getAdapter() != null && "hot".equals(PlayerListAdapter.tag));
        ListView lv = tab.findViewById(R.id.index_list_view);
        tab.findViewById(R.id.index_list_guanzhu).performClick();
        // Nobody followed: the list holds the stand-in's "no live" picture alone.
        TestSupport.waitFor(() -> "guanzhu".equals(PlayerListAdapter.tag) && lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        Peer peer = peer(vid);
        Player2 p = open(vid);
        TextView follow = p.findViewById(R.id.zhibo_youke_guanzhu);
        // Waits for the room's is_follow request for me, its answer and a pause, so the follow
        // state from that answer is in place before the click changes it.
        TestSupport.waitFor(() -> Stubs.api().last("is_follow") != null && me.equals(Stubs.api().last("is_follow").get("user_id")));
        TestSupport.waitForAnswers();
        TestSupport.settle(200);
        follow.performClick();
        // The button text changes to the followed string once the server accepts the follow.
        TestSupport.waitFor(() -> follow.getText().toString().equals(app.getString(R.string.yiguanzhu)));
        assertTrue(Stubs.api().follows(me, host));
        // Following also posts the app's follow message to the room as a comment, which the peer
        // receives.
        TestSupport.waitFor(() -> peer.saw("comment", app.getString(R.string.guanzhuzhubo)));
        // The following list now shows the host's live room, then the host; the room opens Player2.
        tab.findViewById(R.id.index_list_guanzhu).performClick();
        TestSupport.waitFor(() -> texts(lv).contains("关注" + host) && texts(lv).contains(name(host)));
        // Child 1 is the room entry, and clicking it starts Player2 for that room.
        lv.getChildAt(1).performClick();
        Intent in = lastStarted();
        assertEquals(Player2.class.getName(), in.getComponent().getClassName());
        assertEquals(vid, in.getStringExtra("video_id"));
    }

    @Test
    public void profilesOfHostAndViewersAndFollowingMyselfRefused() {
        String vid = newLive(host, "资料" + host), other = newUser("peer");
        // Opening through open skips the list's watch_start, so this record makes the other user
        // the only viewer in the strip.
        synchronized (Stubs.api()) {
            JsonObject v = new JsonObject();
            v.addProperty("video_id", vid);
            v.addProperty("user_id", other);
            Stubs.state().getAsJsonArray("viewers").add(v);
        }
        Player2 p = open(vid);
        // The host's avatar: his profile.
        TestSupport.waitFor(() -> Stubs.api().last("user_info") != null && host.equals(Stubs.api().last("user_info").get("user_id")));
        TestSupport.waitForAnswers();
        TestSupport.settle(300);
        p.findViewById(R.id.zhibo_youke_image).performClick();
        // Read right after the click, because the dialog opens from data that is already loaded.
        assertEquals(name(host), dialogText(R.id.zhubo_text_name));
        // A viewer's avatar in the strip: that viewer's profile, with a follow button.
        HorizontalListView strip = p.findViewById(R.id.horzio_list2);
        TestSupport.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 1 && strip.getChildCount() == 1);
        strip.getChildAt(0).performClick();
        TestSupport.waitFor(() -> dialogText(R.id.zhubo_text_name).equals(name(other)));
        // Another viewer's dialog shows the follow text on its button.
        TestSupport.waitFor(() -> dialogText(R.id.zhubo_text_isFollow).equals(app.getString(R.string.jiaguanzhu)));
        // My own avatar (on my chat line): no follow button, and following myself is refused with the app's message.
        say(p, "我来了");
        TestSupport.waitFor(() -> bubbles(p).contains(name(me) + ": 我来了"));
        ViewGroup chat = p.findViewById(R.id.linear);
        // The avatar on my last chat line opens my own profile.
        chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.alert_message_image).performClick();
        TestSupport.waitFor(() -> dialogText(R.id.zhubo_text_name).equals(name(me)));
        View self = ShadowDialog.getLatestDialog().findViewById(R.id.zhubo_text_isFollow);
        // The follow view is hidden for myself, but performClick still runs its listener, which
        // refuses with a toast and stores no self-follow.
        assertEquals(View.GONE, self.getVisibility());
        self.performClick();
        assertEquals(app.getString(R.string.cannot_in_myself), ShadowToast.getTextOfLatestToast());
        assertFalse(Stubs.api().follows(me, me));
    }

    @Test
    public void translationShowsIncomingLinesTranslated() throws Exception {
        String vid = newLive(host, "翻译" + host), other = newUser("peer");
        Peer peer = peer(vid);
        Player2 p = open(vid);
        // A like goes first; the peer seeing it shows the room's socket reaches the relay before
        // the peer sends.
        p.findViewById(R.id.video_root).performClick();
        TestSupport.waitFor(() -> peer.saw("like", null));
        // Turns translation on; incoming lines then go to the server's translate route with target
        // "en".
        p.findViewById(R.id.player_fanyi).performClick();
        peer.send(frame(vid, other, "comment", "你好"));
        // The bubble shows the server's translation in place of the original line.
        TestSupport.waitFor(() -> bubbles(p).contains(name(other) + ": hello"));
        assertEquals("en", Stubs.api().last("translate").get("to"));
    }

    @Test
    public void shareMenuSharesTheRoomLinkAndHistoryPanelReportsTheHost() {
        String vid = newLive(host, "分享" + host);
        Player2 p = open(vid);
        p.findViewById(R.id.player_fenxiang).performClick();
        View wechat = shown(p, app.getString(R.string.weixin));
        // Platform.shares records each share call, and its size before the click marks where the
        // new entry goes.
        int before = Platform.shares.size();
        wechat.performClick();
        assertEquals(before + 1, Platform.shares.size());
        HashMap<String, Object> share = Platform.shares.get(before);
        assertEquals(Wechat.NAME, share.get("platform"));
        // The shared link carries the room id and the host id.
        assertEquals("http://api.sharehost.example/index.php/index/share?type=video&video_id=" + vid + "&user_id=" + host, share.get("url"));
        // Swipe right: the history panel with the room's title; report the host.
        swipe(p.findViewById(R.id.video_root));
        // The panel opened by the swipe shows the room's title.
        View panel = popu1.listView.getRootView();
        assertTrue(texts(panel).contains("分享" + host));
        panel.findViewById(R.id.popu_jubao).performClick();
        TestSupport.waitFor(() -> app.getString(R.string.report).equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one report is stored against the host.
        assertEquals(1, Stubs.api().where("reports", r -> str(r, "user_id").equals(host)).size());
    }

    @Test
    public void theEndOfTheStreamShowsThePopup() {
        String vid = newLive(host, "结束" + host);
        Player2 p = open(vid);
        // Waits for Player2's first rtmp_status poll for this room.
        TestSupport.waitFor(() -> Stubs.api().last("rtmp_status") != null && vid.equals(Stubs.api().last("rtmp_status").get("video_id")));
        TestSupport.settle(300);
        // While the room is live, the close popup is absent.
        assertEquals(null, shown(p, app.getString(R.string.close_zhibo)));
        // Marks the room as ended in server state; the next poll reports it and the popup appears,
        // within up to 15 seconds.
        Stubs.api().find("videos", "video_id", vid).addProperty("video_type", "1");
        TestSupport.waitFor(() -> shown(p, app.getString(R.string.close_zhibo)) != null, 15000);
    }

    /** A slow finger drag over the view, from and to a fraction of its height (no fling). */
    static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // x is at mid-width, and y positions are fractions of the height.
        int x = v.getWidth() / 2, h = v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * from, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 100 ms apart: from 0.9 to 0.1, the first goes to 0.82 of the height and
            // each later one 0.08 higher.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, h * (from + (to - from) * i / 10), 0));
        }
        // The finger lifts 2000 ms after touching down, at the end point, so the release speed is
        // low and no fling follows.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, h * to, 0));
    }
}
