/*
 * Drives the me tab of TabActivity and the screens it opens under Robolectric, against the API
 * served by Stubs, and checks both what the views show and what the server side keeps. Each test
 * seeds users and rows with user and addRow, opens the tab through meTab, clicks grid cells found
 * by their label through cell, and follows each started screen with next. Answers arrive
 * asynchronously, so the tests poll with waitFor. Where a test must prove that nothing was sent,
 * it instead gives time with settle and compares call counts. The Share singleton holds the
 * signed-in id, so meTab must set it before any screen reads it.
 */
package com.pz.jobs;

import static com.pz.TestSupport.addRow;
import static com.pz.TestSupport.name;
import static com.pz.TestSupport.next;
import static com.pz.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pz.TestSupport;
import com.pz.api.PlayerApi;
import com.pz.sub.ChangeMy;
import com.pz.sub.MyActionActivity;
import com.pz.sub.MyEvaluateActivity;
import com.pz.ui.tab.TabActivity;
import com.pz.util.Share;
import com.torletra.zxqc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Stubs;

/** The me tab, daily check-in, editing my profile, certification, address, evaluations, service, web cells, my activities. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /**
     * Taken fresh in setUp before each test and used to resolve string resources and to read
     * started intents and toasts.
     */
    private Application app;

    @Before
    public void setUp() {
        // The stubs must be running before any Stubs.api() call or any screen request.
        TestSupport.startStubs();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void meTabAndDailyCheckIn() {
        // Starting at 20 credits makes the check-in result exact: 20 plus the +5 asserted below
        // gives 25.
        String me = user("credits", "20", "level", "3", "sex", "1", "pre_sign", "爱旅行", "address", "京都");
        String a = user(), b = user();
        // The two rows with me as user_id and the one row with me as fans_id produce the counts 2
        // and 1 asserted below.
        addRow("follows", null, "user_id", me, "fans_id", a, "status", "0", "new", "0");
        addRow("follows", null, "user_id", me, "fans_id", b, "status", "0", "new", "0");
        addRow("follows", null, "user_id", a, "fans_id", me, "status", "0", "new", "0");
        TabActivity tab = meTab(me);
        assertEquals(name(me), text(tab, R.id.personal_name));
        assertEquals("LV.3", text(tab, R.id.personal_level));
        assertEquals("爱旅行", text(tab, R.id.personal_sign));
        assertEquals("京都", text(tab, R.id.personal_address));
        assertEquals("2", text(tab, R.id.personal_guanzhu_num));
        assertEquals("1", text(tab, R.id.personal_fensi_num));
        assertEquals("20", text(tab, R.id.personal_jifen_num));
        // Both the order and the number of cells matter; meTab already waits until the grid has 11
        // children.
        assertEquals(labels(R.string.my_zhibo, R.string.my_collection, R.string.my_order, R.string.my_address, R.string.assess,
                R.string.account, R.string.my_auth, R.string.my_toor, R.string.service, R.string.my_sheying, R.string.my_qiandao), labels(tab));

        // A second device shows the same me tab before the check-in.
        TabActivity other = meTab(me);
        // The cell is looked up by its label, so the test does not depend on the cell's position
        // in the grid.
        View cell = cell(tab, app.getString(R.string.my_qiandao));
        cell.findViewById(R.id.rl_item).performClick();
        // The tab's credit count is the signal that the answer has been applied: 20 + 5 = 25.
        waitFor(() -> text(tab, R.id.personal_jifen_num).equals("25"));
        assertEquals(app.getString(R.string.my_yiqian), ((TextView) cell.findViewById(R.id.tv_item)).getText().toString());
        assertEquals("+5", ((TextView) cell.findViewById(R.id.add_jifen)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.add_jifen).getVisibility());
        // The new total is also stored on the server, not only shown on screen.
        assertEquals("25", Stubs.api().user(me).get("credits").getAsString());

        // There the stand-in answers the app's "already signed today": the cell turns, no credits are added.
        View stale = cell(other, app.getString(R.string.my_qiandao));
        // The second tab was built before the check-in, so it still offers the check-in; the
        // server refuses this second request for the same day.
        stale.findViewById(R.id.rl_item).performClick();
        waitFor(() -> ((TextView) stale.findViewById(R.id.tv_item)).getText().toString().equals(app.getString(R.string.my_yiqian)));
        // Fixes the resource text of the refusal so the check below stays meaningful.
        assertEquals("今天已签到", app.getString(R.string.jintianyiqiandao));
        assertEquals(View.GONE, stale.findViewById(R.id.add_jifen).getVisibility());
        // The refused check-in adds nothing: the stale tab keeps 20, and the server keeps the 25
        // from the first check-in.
        assertEquals("20", text(other, R.id.personal_jifen_num));
        assertEquals("25", Stubs.api().user(me).get("credits").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAvatarByCameraAndFromGallery() throws Exception {
        // A MediaStore provider is registered so the camera output Uri the app creates can be
        // resolved; NATIVE graphics gives real pixels for eraseColor and compress.
        Robolectric.setupContentProvider(ForenoticeTest.MediaStoreOnDevice.class, MediaStore.AUTHORITY);
        String me = user();
        TabActivity tab = meTab(me);
        tab.findViewById(R.id.personal_image).performClick();
        // Tapping the avatar opens ChangeMy, which loads the profile asynchronously, hence the
        // wait on the name.
        ChangeMy my = (ChangeMy) next(tab);
        waitFor(() -> text(my, R.id.change_my_name).equals(name(me)));
        assertEquals(Stubs.api().user(me).get("account").getAsString(), text(my, R.id.user_id));

        // Camera: it keeps its photo where the app asked and answers OK; the crop of that file answers a 180x180 picture.
        my.findViewById(R.id.change_image).performClick();
        // The photo choice is offered in a popup window, not a dialog, so it is reached through
        // the latest popup.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(my).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertTrue(camera.intent.hasExtra(MediaStore.EXTRA_OUTPUT));
        // The camera answers with no data Intent, so the app has to read the file it named in
        // EXTRA_OUTPUT.
        shadowOf(my).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Only an OK camera result leads to this crop request on the saved .jpg, with an output
        // width of 180.
        ShadowActivity.IntentForResult crop = shadowOf(my).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertTrue(crop.intent.getData().toString(), crop.intent.getData().getPath().endsWith(".jpg"));
        assertEquals(180, crop.intent.getIntExtra("outputX", 0));
        Bitmap cropped = picture(180, 180, 0xFF2060C0);
        // The crop answers with the bitmap in the "data" extra; the same object is shown at once,
        // then uploaded.
        shadowOf(my).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertEquals(cropped, ((BitmapDrawable) ((ImageView) my.findViewById(R.id.change_my_image)).getDrawable()).getBitmap());
        // The upload is complete only when the server records an avatar; avatar returns "" until
        // then.
        waitFor(() -> !avatar(me).isEmpty());
        String first = avatar(me);
        // Because JPEG is lossy, assertKept compares only the width and an approximate centre
        // colour.
        assertKept(first, 180, 0x2060C0);
        // The user-info endpoint must report the same image URL that the server stored.
        assertEquals(first, PlayerApi.get_user(get(PlayerApi.get_user_info(me))).getImage());

        // Gallery: the picker answers a content Uri, which the app reads itself.
        Uri picked = Uri.parse("content://media/external/images/media/77");
        // The content resolver is primed so that opening the picked Uri yields a 120x120 JPEG.
        shadowOf(my.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(picture(120, 120, 0xFF30A050))));
        my.findViewById(R.id.change_image).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(my).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        // No crop result is fed here, so the new avatar has to come from the picked stream; the
        // wait ends when the URL differs from the first one.
        shadowOf(my).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> !avatar(me).equals(first));
        assertKept(avatar(me), 120, 0x30A050);
        assertEquals(avatar(me), PlayerApi.get_user(get(PlayerApi.get_user_info(me))).getImage());
    }

    @Test
    public void changeNameSexAndSign() {
        String me = user("pre_sign", "旧签名");
        TabActivity tab = meTab(me);
        tab.findViewById(R.id.personal_image).performClick();
        Activity my = next(tab);
        waitFor(() -> text(my, R.id.change_my_name).equals(name(me)));
        // The default sex "0" from user() is displayed as the nan string.
        assertEquals(app.getString(R.string.nan), text(my, R.id.change_my_sex));

        my.findViewById(R.id.change_sex).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_nv).performClick();
        waitFor(() -> text(my, R.id.change_my_sex).equals(app.getString(R.string.nv)));
        // The request carries the label text, while the stored sex becomes "1".
        assertEquals("女", Stubs.api().last("update_user").get("sex"));
        assertEquals("1", Stubs.api().user(me).get("sex").getAsString());

        my.findViewById(R.id.change_sign).performClick();
        Activity sign = next(my);
        // The sign screen is prefilled with the current pre_sign.
        assertEquals("旧签名", text(sign, R.id.changesign_edit));
        ((EditText) sign.findViewById(R.id.changesign_edit)).setText("新签名");
        sign.findViewById(R.id.activity_title_right_text).performClick();
        // A successful save closes the sign screen and shows the update_success toast.
        waitFor(sign::isFinishing);
        assertEquals(app.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        assertEquals("新签名", Stubs.api().user(me).get("pre_sign").getAsString());

        my.findViewById(R.id.change_name).performClick();
        // Unlike the sign editor, opening the name editor closes ChangeMy at once.
        assertTrue(my.isFinishing());
        Activity rename = next(my);
        assertEquals(name(me), text(rename, R.id.changename_edit));
        ((EditText) rename.findViewById(R.id.changename_edit)).setText("新名字" + me);
        rename.findViewById(R.id.activity_title_right_text).performClick();
        waitFor(rename::isFinishing);
        // name reads from the server. Appending the id keeps the new name unique, so the
        // taken-name check does not refuse it.
        assertEquals("新名字" + me, name(me));
        // After saving, the rename screen starts a new ChangeMy, which must show the new name.
        Activity again = next(rename);
        waitFor(() -> text(again, R.id.change_my_name).equals("新名字" + me));
    }

    @Test
    public void nameTooLongOrTakenIsRefused() {
        String me = user();
        String before = name(me);
        // The screen is built directly with the user_name extra, without going through the tab.
        Intent intent = new Intent(app, com.pz.sub.ChangeNameActivity.class).putExtra("user_name", before);
        Activity rename = Robolectric.buildActivity(com.pz.sub.ChangeNameActivity.class, intent).setup().get();
        // The update_user call count is taken before the attempts so the later comparison can
        // prove that none was sent.
        int sent = TestSupport.calls("update_user");
        ((EditText) rename.findViewById(R.id.changename_edit)).setText("abcdefghijklmnopqrstuvwxyz12345");
        rename.findViewById(R.id.activity_title_right_text).performClick();
        assertEquals(app.getString(R.string.change_name_long), ShadowToast.getTextOfLatestToast());
        // settle allows time for any stray request to land before the counts are compared.
        TestSupport.settle(300);
        assertEquals(sent, TestSupport.calls("update_user"));

        ((EditText) rename.findViewById(R.id.changename_edit)).setText("alice");
        rename.findViewById(R.id.activity_title_right_text).performClick();
        waitFor(() -> app.getString(R.string.username_yicunzai).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, name(me));
        assertFalse(rename.isFinishing());
    }

    @Test
    public void certificationListOrOffer() {
        // With both is_guide and auth set, the certification cell opens a list instead of a popup.
        String me = user("is_guide", "1", "auth", "1");
        JsonObject auth = new JsonObject();
        auth.addProperty("auth_type", "导游");
        auth.addProperty("range", "东京");
        auth.addProperty("verify", "2");
        JsonArray auths = new JsonArray();
        auths.add(auth);
        // The lock keeps the stub server from reading this user while the array is being attached.
        synchronized (Stubs.api()) {
            Stubs.api().user(me).add("auths", auths);
        }
        TabActivity tab = meTab(me);
        cell(tab, app.getString(R.string.my_auth)).findViewById(R.id.rl_item).performClick();
        Activity list = next(tab);
        assertEquals(app.getString(R.string.my_auth), text(list, R.id.tv_auth));
        AdapterView<?> rows = list.findViewById(R.id.my_auth_list);
        waitFor(() -> rows.getAdapter() != null);
        // The row is built straight from the adapter, so the test does not depend on layout.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("导游", text(row, R.id.auth_type));
        assertEquals("东京", text(row, R.id.server_scope));
        // A verify value of "2" is shown as the auth_verify_two string.
        assertEquals(app.getString(R.string.auth_verify_two), text(row, R.id.auth_verify));
        row.findViewById(R.id.updata_btn).performClick();
        // lastStarted only reads the intent that was started, which is enough to check the target
        // and its extras.
        Intent web = TestSupport.lastStarted(app);
        assertEquals("com.pz.sub.WebActivity", web.getComponent().getClassName());
        assertTrue(web.getStringExtra("path").endsWith("/user/guide_auth"));

        // Without a role the grid offers the certification page in its popup.
        TabActivity plain = meTab(user());
        // A fresh user has auth "0", so the same cell shows the certification popup instead.
        cell(plain, app.getString(R.string.my_auth)).findViewById(R.id.rl_item).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(app.getString(R.string.woyaorenzhen), text(pop, R.id.renzheng));
        pop.findViewById(R.id.renzheng).performClick();
        web = TestSupport.lastStarted(app);
        assertEquals("com.pz.sub.WebActivity", web.getComponent().getClassName());
        assertTrue(web.getStringExtra("path").endsWith("/user/guide_auth"));
        assertEquals(app.getString(R.string.woyaorenzhen), web.getStringExtra("title"));
    }

    @Test
    public void shippingAddressShownRefusedAndSaved() {
        String me = user();
        // addRow generates the address_id. The form must load this row.
        addRow("addresses", "address_id", "user_id", me, "consignee", "张三", "mobile", "13900000000", "address", "京都市东山区");
        TabActivity tab = meTab(me);
        cell(tab, app.getString(R.string.my_address)).findViewById(R.id.rl_item).performClick();
        Activity form = next(tab);
        waitFor(() -> text(form, R.id.edit_consignee).equals("张三"));
        assertEquals("13900000000", text(form, R.id.edit_mobile));
        assertEquals("京都市东山区", text(form, R.id.edit_address));
        assertEquals(app.getString(R.string.address_save), text(form, R.id.text_sava));
        // Loading the form also stores the address in Share.
        assertEquals("京都市东山区", Share.getInstance(app).getAddress());

        // Each empty field is refused with its message, and nothing is sent.
        int sent = TestSupport.calls("add_address");
        // Each pair is a field id and the toast it must raise when that field is blank.
        int[][] cases = {{R.id.edit_address, R.string.address_dizhi_null}, {R.id.edit_consignee, R.string.address_name_null},
                {R.id.edit_mobile, R.string.address_phone_null}};
        for (int[] c : cases) {
            EditText field = form.findViewById(c[0]);
            String keep = field.getText().toString();
            // A single space counts as empty, so input is checked after trimming.
            field.setText(" ");
            form.findViewById(R.id.text_sava).performClick();
            assertEquals(app.getString(c[1]), ShadowToast.getTextOfLatestToast());
            // Restoring the field leaves exactly one blank field in each case.
            field.setText(keep);
        }
        TestSupport.settle(300);
        assertEquals(sent, TestSupport.calls("add_address"));

        ((EditText) form.findViewById(R.id.edit_consignee)).setText("李四");
        ((EditText) form.findViewById(R.id.edit_address)).setText("大阪市中央区1-1");
        form.findViewById(R.id.text_sava).performClick();
        waitFor(() -> app.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        // The save updates the user's existing row rather than adding a second one, so exactly one
        // row remains.
        List<JsonObject> kept = Stubs.api().where("addresses", o -> o.get("user_id").getAsString().equals(me));
        assertEquals(1, kept.size());
        assertEquals("李四", kept.get(0).get("consignee").getAsString());
        assertEquals("大阪市中央区1-1", kept.get(0).get("address").getAsString());

        // Reopening reads the saved values, and Share is updated to them.
        cell(tab, app.getString(R.string.my_address)).findViewById(R.id.rl_item).performClick();
        Activity again = next(tab);
        waitFor(() -> text(again, R.id.edit_consignee).equals("李四"));
        assertEquals("李四", Share.getInstance(app).getConsignee());
        assertEquals("大阪市中央区1-1", Share.getInstance(app).getAddress());
    }

    @Test
    public void evaluationsServiceAndWebCells() {
        String me = user(), buyer = user();
        // One evaluation is made with me as the seller.
        addRow("evaluations", null, "seller_id", me, "user_id_buy", buyer, "evaluate", "讲解很细", "star_num", "4");
        TabActivity tab = meTab(me);
        cell(tab, app.getString(R.string.assess)).findViewById(R.id.rl_item).performClick();
        Activity mine = next(tab);
        assertEquals(app.getString(R.string.assess), text(mine, R.id.evaluate_title));
        AdapterView<?> rows = mine.findViewById(R.id.my_evaluate);
        // For one evaluation the adapter holds 3 items: index 1 is the header with the count
        // "(1)", and index 2 is the evaluation itself.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        assertEquals(app.getString(R.string.user_evaluate) + "(1)", text(rows.getAdapter().getView(1, null, rows), R.id.user_evaluate));
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals(name(buyer), text(row, R.id.my_evaluate_name));
        assertEquals("讲解很细", text(row, R.id.my_evaluate_text));

        // Someone else's (as their profile opens it): "his" title, and none yet.
        Activity his = Robolectric.buildActivity(MyEvaluateActivity.class, new Intent(app, MyEvaluateActivity.class)
                .putExtra("user_id", buyer)).setup().get();
        // With a user_id extra the title becomes him_assess instead of assess.
        assertEquals(app.getString(R.string.him_assess), text(his, R.id.evaluate_title));
        AdapterView<?> none = his.findViewById(R.id.my_evaluate);
        waitFor(() -> none.getAdapter() != null);
        // With no evaluations, the adapter still gives one placeholder row showing no_more.
        assertEquals(app.getString(R.string.no_more), text(none.getAdapter().getView(0, null, none), R.id.follow_no_text));

        cell(tab, app.getString(R.string.service)).findViewById(R.id.rl_item).performClick();
        Activity service = next(tab);
        assertEquals("com.pz.sub.ServiceCenterActivity", service.getClass().getName());
        assertTrue(service.findViewById(R.id.about_phone).isShown());
        assertFalse(text(service, R.id.about_phone).isEmpty());

        // Each pair is a cell label and the path suffix its web page must load; the photo page
        // carries my user id.
        String[][] pages = {{app.getString(R.string.my_order), "/ordernew/order_list_unpaybuy"}, {app.getString(R.string.account), "/user/user_pay_adv"},
                {app.getString(R.string.my_toor), "/Lxgj/lxgj"}, {app.getString(R.string.my_sheying), "/Lxgj/photoes_detail?user_id=" + me}};
        for (String[] p : pages) {
            cell(tab, p[0]).findViewById(R.id.rl_item).performClick();
            Intent web = TestSupport.lastStarted(app);
            // The label is passed as the failure message so a failing cell can be identified.
            assertEquals(p[0], "com.pz.sub.WebActivity", web.getComponent().getClassName());
            assertTrue(web.getStringExtra("path"), web.getStringExtra("path").endsWith(p[1]));
        }
        // This time the started WebActivity is actually built, so the URL its WebView loads can be
        // checked: the API base plus the order path.
        cell(tab, app.getString(R.string.my_order)).findViewById(R.id.rl_item).performClick();
        Activity orders = next(tab);
        assertEquals("http://api.tourapp.example/ordernew/order_list_unpaybuy",
                shadowOf((android.webkit.WebView) orders.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void myActivitiesAppliedAndJoined() {
        String me = user();
        // One activity lists me as an applicant and the other as a participant.
        String applied = activity("冬季滑雪", me, null), joined = activity("花火大会", null, me);
        TabActivity tab = meTab(me);
        tab.findViewById(R.id.personal_action).performClick();
        Activity acts = next(tab);
        assertEquals(app.getString(R.string.scr_my_action), text(acts, R.id.tv_title));
        assertEquals(app.getString(R.string.scr_action_applied), text(acts, R.id.tv_products));
        assertEquals(app.getString(R.string.scr_action_partin), text(acts, R.id.tv_mall));
        // The screen opens on the applied list.
        waitFor(() -> titles(acts).equals(Arrays.asList("冬季滑雪")));

        acts.findViewById(R.id.btn_mall).performClick();
        waitFor(() -> titles(acts).equals(Arrays.asList("花火大会")));
        AdapterView<?> rows = acts.findViewById(R.id.rv_products);
        // The joined list has a single row here, so child 0 is the row for joined.
        rows.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Intent web = TestSupport.lastStarted(app);
        assertEquals("com.pz.sub.WebActivity", web.getComponent().getClassName());
        assertEquals("花火大会", web.getStringExtra("title"));
        // The web page opens at act/ followed by the activity id, with the activity title as the
        // page title.
        assertTrue(web.getStringExtra("path").endsWith("act/" + joined));

        acts.findViewById(R.id.btn_products).performClick();
        waitFor(() -> titles(acts).equals(Arrays.asList("冬季滑雪")));
        ((AdapterView<?>) acts.findViewById(R.id.rv_products)).getChildAt(0).findViewById(R.id.rl_item).performClick();
        assertTrue(TestSupport.lastStarted(app).getStringExtra("path").endsWith("act/" + applied));

        // Switched before the first answer: each tab's loading dialog closes with its own answer.
        int shown = ShadowDialog.getShownDialogs().size();
        // This switches to the joined list before the first answer comes. Two loading dialogs are
        // shown, and each must close when its own answer arrives.
        Robolectric.buildActivity(MyActionActivity.class, acts.getIntent()).setup().get().findViewById(R.id.btn_mall).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() == shown + 2
                && ShadowDialog.getShownDialogs().stream().skip(shown).noneMatch(Dialog::isShowing));

        // Left before an empty answer comes (the stand-in held until then): the answer is taken without a crash.
        String lonely = user();
        // Holding the Stubs lock blocks the server from answering until the screen has been
        // destroyed. The empty answer then reaches a dead activity, and waitForAnswers lets it be
        // delivered so any crash would surface.
        synchronized (Stubs.api()) {
            Robolectric.buildActivity(MyActionActivity.class, new Intent(acts.getIntent()).putExtra("user_id", lonely)).setup().pause().stop().destroy();
        }
        TestSupport.waitForAnswers();
    }

    // ---- helpers ----

    private static String user(String... kv) {
        // Defaults are set first, then the kv pairs override them in order. For example,
        // user("credits", "20") leaves credits at "20". A key with no value at the end is ignored
        // by the i + 1 < kv.length bound.
        String id = TestSupport.newUser("me_", "password", "123456", "sex", "0", "auth", "0", "level", "1", "credits", "0",
                "pre_sign", "", "address", "");
        for (int i = 0; i + 1 < kv.length; i += 2) Stubs.api().user(id).addProperty(kv[i], kv[i + 1]);
        return id;
    }

    /**
     * Returns "" when there is no avatar yet, so callers can poll on isEmpty or compare against an
     * earlier URL.
     */
    private static String avatar(String id) {
        JsonObject u = Stubs.api().user(id);
        return u.has("avatar") ? u.get("avatar").getAsString() : "";
    }

    /** An activity in the stand-in with me among its applicants or its participants; answers its id. */
    private static String activity(String title, String applicant, String participant) {
        // The lock covers adding the row and attaching both arrays, so the server never serves a
        // half-built activity.
        synchronized (Stubs.api()) {
            // addRow generates act_id, and that id is what the method returns.
            JsonObject o = addRow("activities", "act_id", "title", title, "content", title + "详情");
            JsonArray a = new JsonArray(), j = new JsonArray();
            if (applicant != null) a.add(new JsonPrimitive(applicant));
            if (participant != null) j.add(new JsonPrimitive(participant));
            o.add("applied", a);
            o.add("joined", j);
            return o.get("act_id").getAsString();
        }
    }

    /** The tab screen of a signed-in user, on the me tab once its grid is filled. */
    private TabActivity meTab(String me) {
        // The user id must be stored before the activity is built, because TabActivity reads it
        // when it starts.
        Share.getInstance(app).putUser_ID(me);
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        tab.findViewById(R.id.tabBar_geren).performClick();
        // The tab is ready only when all 11 grid cells exist and the name has loaded from the
        // server.
        waitFor(() -> labels(tab).size() == 11 && text(tab, R.id.personal_name).equals(name(me)));
        return tab;
    }

    /**
     * Resolves the string resources in the order given, so the list can be compared directly with
     * labels(Activity).
     */
    private List<String> labels(int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(app.getString(id));
        return out;
    }

    private static List<String> labels(Activity tab) {
        List<String> out = new ArrayList<>();
        AdapterView<?> grid = tab.findViewById(R.id.personal_grid);
        // A missing grid gives an empty list instead of failing, so waitFor can poll before the
        // tab is inflated.
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) out.add(text(grid.getChildAt(i), R.id.tv_item));
        return out;
    }

    /**
     * Only children that currently exist are searched. A missing label fails the test with the
     * label in the message.
     */
    private static View cell(Activity tab, String label) {
        AdapterView<?> grid = tab.findViewById(R.id.personal_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.tv_item).equals(label)) return grid.getChildAt(i);
        }
        throw new AssertionError("no cell " + label);
    }

    private static List<String> titles(Activity acts) {
        List<String> out = new ArrayList<>();
        AdapterView<?> rows = acts.findViewById(R.id.rv_products);
        // Like labels, this is safe to poll before the list exists, and it reads only rows that
        // are laid out.
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) out.add(text(rows.getChildAt(i), R.id.tv_actionName));
        return out;
    }

    private static String text(Activity a, int id) {
        // Searches from the decor view, so any view in the window can be found.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        TextView t = v.findViewById(id);
        // A missing view reads as "", which lets waitFor conditions compare without null checks.
        return t == null ? "" : t.getText().toString();
    }


    private static Bitmap picture(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Fills the whole bitmap with one ARGB colour, so any pixel can be used to check what the
        // server kept.
        b.eraseColor(color);
        return b;
    }

    private static byte[] jpeg(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes at quality 95, which keeps a flat colour close enough for assertKept's
        // tolerance.
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private static String get(String url) throws Exception {
        // Reads the whole body and decodes it as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The picture the stand-in serves under that URL has that width and (about) that colour. */
    private static void assertKept(String url, int width, int rgb) throws Exception {
        java.awt.image.BufferedImage img;
        try (InputStream in = new URL(url).openStream()) {
            img = ImageIO.read(in);
        }
        assertEquals(width, img.getWidth());
        // The centre pixel is sampled. Shifts 0, 8 and 16 compare the blue, green and red
        // channels, and each must differ by less than 12. For 0x2060C0 these are C0, 60 and 20.
        int got = img.getRGB(width / 2, img.getHeight() / 2);
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(got), Math.abs((got >> shift & 0xFF) - (rgb >> shift & 0xFF)) < 12);
        }
    }
}
