/*
 * Drives Player2's goods purchase flow under Robolectric against the Stubs server. newGoods adds a
 * goods record to a room made by newLive, buy swipes to the history panel and opens the order
 * form, and fill types the address. Each test then taps a payment in the latest dialog and checks
 * the orders the server stored. PaidAlipay shadows PayTask so that Alipay's answer is set by its
 * static paid flag, which unpaid clears after each test. The logged-in viewer, the host and the
 * room bookkeeping come from LiveRooms.setUp.
 */
package com.pz.jobs;

import static com.pz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.pz.TestSupport;
import com.pz.sub.Player2;
import com.pz.util.Share;
import com.pz.widget.popu1;
import com.torletra.zxqc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Stubs;

/** Buy the goods shown in a live room, and pay (Alipay, WeChat Pay); the billing stand-ins pay nothing. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest extends LiveRooms {

    @After
    public void unpaid() {
        // paid is static and outlives a test, so it is cleared here; otherwise a later test would
        // get a paid answer from Alipay.
        PaidAlipay.paid = false;
    }

    /** Test code alone: Alipay answers paid once a test says so; until then the stand-in answers (unpaid). */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        /**
         * Read by pay on whatever thread the app calls it from, and set true by a test just before
         * it taps Alipay.
         */
        static boolean paid;
        @RealObject
        PayTask real;

        @Implementation
        protected String pay(String orderInfo) {
            // When paid is true, a fixed result string is returned without reaching the SDK.
            // Otherwise the call goes through the reflector to the real PayTask.pay, which the
            // instrumentedPackages setting loads under Robolectric.
            return paid ? "resultStatus={9000};result={};memo={}" : reflector(StandIn.class, real).pay(orderInfo);
        }

        @ForType(PayTask.class)
        interface StandIn {
            @Direct
            String pay(String orderInfo);
        }
    }

    /** Goods the host shows in the room. */
    String newGoods(String vid, String name, String price, String stock) {
        // Holds the Stubs.api() monitor so that choosing the id and adding the record happen as
        // one step, under the same lock that newLive and tearDown take.
        synchronized (Stubs.api()) {
            JsonObject g = new JsonObject();
            // goods_id is one past the largest stored id (see nextId), and pay_number starts at
            // zero; every value is stored as a JSON string.
            for (String[] kv : new String[][]{{"goods_id", nextId("goods", "goods_id")}, {"video_id", vid}, {"goods_name", name},
                    {"price", price}, {"goods_number", stock}, {"pay_number", "0"}}) g.addProperty(kv[0], kv[1]);
            Stubs.state().getAsJsonArray("goods").add(g);
            return str(g, "goods_id");
        }
    }

    /** Swipe to the history panel, wait for its goods, and tap "buy": the order form's window. */
    View buy(Player2 p) {
        swipe(p.findViewById(R.id.video_root));
        // The history panel is the root of popu1's static listView, so this reads the panel opened
        // by the most recent swipe.
        View panel = popu1.listView.getRootView();
        // The buy button is tapped only once the goods part is visible, which happens after the
        // room's goods arrive from the server.
        TestSupport.waitFor(() -> panel.findViewById(R.id.zhubo_goods_have).getVisibility() == View.VISIBLE);
        panel.findViewById(R.id.zhubo_goods_btn2).performClick();
        List<View> w = windows(p);
        // The order form is the newest window over the activity; its root view is returned so that
        // every field of the form can be found from it.
        return w.get(w.size() - 1).findViewById(R.id.btn_ok).getRootView();
    }

    static void fill(View form, String consignee, String address, String phone) {
        ((EditText) form.findViewById(R.id.consignee_edit)).setText(consignee);
        ((EditText) form.findViewById(R.id.address_edit)).setText(address);
        ((EditText) form.findViewById(R.id.phone_edit)).setText(phone);
    }

    List<JsonObject> orders(String goods) {
        // Only the logged-in viewer's orders for that goods id, in the order the server holds
        // them.
        return Stubs.api().where("orders", o -> str(o, "user_id").equals(me) && str(o, "goods_id").equals(goods));
    }

    void toast(int id) {
        // Polls until the latest toast equals the string resource, because the payment result
        // arrives after the app's asynchronous calls.
        TestSupport.waitFor(() -> app.getString(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
    public void buyTheRoomsGoodsAndPayWithAlipay() {
        // Goods priced 25 with a stock of 5.
        String vid = newLive(host, "带货" + host), goods = newGoods(vid, "纪念扇子", "25", "5");
        Player2 p = open(vid);
        View form = buy(p);
        View panel = popu1.listView.getRootView();
        assertEquals("纪念扇子", text(panel, R.id.zhubo_goods_name));
        assertEquals("25", text(panel, R.id.zhubo_goods_price));
        // The panel's order line ends with the stock, 5.
        assertTrue(text(panel, R.id.zhubo_goods_order).endsWith("5"));
        // The order form: the goods, quantity + within the stock, an empty address (none saved yet).
        assertEquals("纪念扇子", text(form, R.id.text_name));
        assertEquals("", text(form, R.id.consignee_edit));
        form.findViewById(R.id.text_jia).performClick();
        // One tap on plus raises the quantity from 1 to 2; the other test shows that one minus
        // from the start gives 0.
        assertEquals("2", text(form, R.id.num_edit));
        fill(form, "张三", "东京都新宿区1-1", "13900000000");
        form.findViewById(R.id.btn_ok).performClick();
        // OK saves the address (stand-in and Share) and offers WeChat and Alipay; Alipay places the order and pays nothing.
        TestSupport.waitFor(() -> Share.getInstance(app).getHavaAddress());
        assertEquals("东京都新宿区1-1", str(Stubs.api().find("addresses", "user_id", me), "address"));
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_zhifubao).performClick();
        // With paid false the shadow passes the call to the real PayTask and the app shows its
        // failure toast, yet the order is already stored.
        toast(R.string.pay_shibai);
        JsonObject order = orders(goods).get(0);
        assertEquals("2", str(order, "goods_number"));
        assertEquals("张三", str(order, "consignee"));
        assertEquals("13900000000", str(order, "mobile"));
        assertEquals("东京都新宿区1-1", str(order, "address"));
        // Status stays "0" because nothing was paid.
        assertEquals("0", str(order, "status"));
        // The order info the app handed to PayTask: total_fee is price times quantity (25 × 2 =
        // 50.0), and out_trade_no is the stored order's id.
        String orderInfo = PayTask.orders.get(PayTask.orders.size() - 1);
        assertTrue(orderInfo, orderInfo.contains("out_trade_no=\"" + str(order, "order_id") + "\"") && orderInfo.contains("subject=\"纪念扇子\"")
                && orderInfo.contains("total_fee=\"50.0\""));
        // Buying again: the form is filled from the saved address; a paid Alipay shows the success message.
        form = buy(p);
        // The second form is filled from the address saved by the first OK.
        assertEquals("张三", text(form, R.id.consignee_edit));
        assertEquals("东京都新宿区1-1", text(form, R.id.address_edit));
        form.findViewById(R.id.btn_ok).performClick();
        // Set after OK and before the Alipay tap, so this payment returns the fixed paid result.
        PaidAlipay.paid = true;
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_zhifubao).performClick();
        toast(R.string.pay_cheng);
        // Both purchases stored an order, including the unpaid one.
        assertEquals(2, orders(goods).size());
    }

    @Test
    public void weChatPayGetsTheOrdersParametersAndPaysNothing() {
        String vid = newLive(host, "微信付" + host), goods = newGoods(vid, "明信片", "8", "10");
        Player2 p = open(vid);
        View form = buy(p);
        fill(form, "李四", "大阪市北区2-2", "13700000000");
        form.findViewById(R.id.btn_ok).performClick();
        TestSupport.waitFor(() -> Share.getInstance(app).getHavaAddress());
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_weixin).performClick();
        // Waits for the single order and for a get_wxpay request that names that order's id.
        TestSupport.waitFor(() -> orders(goods).size() == 1 && Stubs.api().last("get_wxpay") != null
                && str(orders(goods).get(0), "order_id").equals(Stubs.api().last("get_wxpay").get("order_id")));
        // After a pause, the order is still unpaid and no toast has appeared at all.
        TestSupport.settle(300);
        assertEquals("0", str(orders(goods).get(0), "status"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderFormRefusesBadInputAndARoomWithoutGoodsHidesThem() {
        String vid = newLive(host, "校验" + host), goods = newGoods(vid, "钥匙扣", "5", "2");
        Player2 p = open(vid);
        View form = buy(p);
        View ok = form.findViewById(R.id.btn_ok);
        // With an empty form, the name is the first field checked.
        ok.performClick();
        assertEquals(app.getString(R.string.xiexingming), ShadowToast.getTextOfLatestToast());
        fill(form, "王五", "", "");
        ok.performClick();
        assertEquals(app.getString(R.string.xiedizhi), ShadowToast.getTextOfLatestToast());
        // A phone number that is a single space is refused as missing, the same as an empty one.
        fill(form, "王五", "京都市1-1", " ");
        ok.performClick();
        assertEquals(app.getString(R.string.xiedianhua), ShadowToast.getTextOfLatestToast());
        fill(form, "王五", "京都市1-1", "13600000000");
        // One minus from 1 gives 0, which the form shows and OK refuses as a zero quantity.
        form.findViewById(R.id.text_jian).performClick();
        assertEquals("0", text(form, R.id.num_edit));
        ok.performClick();
        assertEquals(app.getString(R.string.cant_zero), ShadowToast.getTextOfLatestToast());
        // Three taps on plus from 0 give 3, one over the stock of 2, so OK refuses it.
        for (int i = 0; i < 3; i++) form.findViewById(R.id.text_jia).performClick();
        ok.performClick();
        assertEquals(app.getString(R.string.greater_stock), ShadowToast.getTextOfLatestToast());
        // Waits so that any order sent by the refused taps would have reached the server before
        // the orders are counted.
        TestSupport.settle(300);
        assertEquals(0, orders(goods).size());
        // A room without goods: the history panel shows no goods part.
        Player2 bare = open(newLive(host, "无货" + host));
        swipe(bare.findViewById(R.id.video_root));
        View panel = popu1.listView.getRootView();
        // In a room without goods, the no-goods part and the goods part are both hidden.
        TestSupport.waitFor(() -> panel.findViewById(R.id.zhubo_goods_no).getVisibility() == View.GONE);
        assertEquals(View.GONE, panel.findViewById(R.id.zhubo_goods_have).getVisibility());
    }
}
