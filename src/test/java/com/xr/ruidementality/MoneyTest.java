/*
 * Robolectric tests of buying single tracks and whole albums, the 睿点 balance, recharging it, and
 * the purchase and record lists, each starting from the activity MyAreaTest.start returns. Setup
 * goes either straight to the backend through api(...) or through the UI. Results are checked on
 * both sides: dialogs, toasts and rows in the app, then the balance or buy record the backend
 * reports. What WeChat or Alipay answers comes from the static testPaid flags, reset after each
 * test, while Host.server.markOrderPaid plays the provider's confirmation to the server; in these
 * tests a recharge is credited only when both say paid.
 */
package com.xr.ruidementality;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xr.ruidementality.activity.user.LoginActivity;
import com.xr.ruidementality.code.TopActivity;
import com.xr.ruidementality.fragment.MymoneyFragment;
import com.xr.ruidementality.fragment.TpSucceedFragment;
import com.xr.ruidementality.fragment.secondfr.DetailsSpecialFragment;
import com.xr.ruidementality.fragment.secondfr.MusicDetailsFragment;
import com.xr.ruidementality.view.PayDownload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.xr.ruidementality.MyAreaTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Purchases, the balance and recharge (My → 已购买 / 我的睿点, album and track pages). */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    private TopActivity top;

    @Before
    public void setUp() {
        top = MyAreaTest.start();
    }

    /**
     * The testPaid flags are static and the JVM runs every test, so a paid answer set in one test
     * would otherwise carry into the next.
     */
    @After
    public void tearDown() {
        PayTask.testPaid = false;
        WXAPIFactory.testPaid = false;
    }

    @Test
    public void myPurchasesListBoughtAlbumsAndOpenThem() {
        // Buys two tracks through the API before login, so the list must group them into one album
        // row reading 已购2集.
        api("audio/buy?user_id=1&id=103,104");
        login(top, "13800000000", "123456");
        top.findViewById(R.id.my_order).performClick();
        ListView list = fr(top, "MyBoughtFragment").getView().findViewById(R.id.mybo_list);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        View row = list.getAdapter().getView(0, null, list);
        // Row texts are separated by "|", so "认知训练入门|" requires the title to end there; the row
        // text is also the failure message.
        assertTrue(texts(row), texts(row).contains("认知训练入门|") && texts(row).contains("已购2集"));
        list.performItemClick(row, 0, 0);
        // Opening the row must land on the album with id 1.
        assertEquals(1, ((DetailsSpecialFragment) fr(top, "detailsspecialfragment")).id);
    }

    @Test
    public void balanceWithRechargeAndConsumeRecords() {
        // Sets up one purchase of track 103 and one recharge of 6, paid by marking the order the
        // backend created; orderNo pulls the order number out of the raw reply.
        api("audio/buy?user_id=1&id=103");
        Host.server.markOrderPaid(orderNo(api("order/create?user_id=1&pay_mode=3&pay_money=6")));
        MymoneyFragment money = openMoney();
        money.getView().findViewById(R.id.my_record).performClick();
        // The recharge record page reuses the his_list id.
        ListView records = fr(top, "MyrTpEcordFragment").getView().findViewById(R.id.his_list);
        assertTrue(Host.waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1, 5000));
        // The pay_mode=3 order shows up as 支付宝充值, and its amount of 6 as + 6.0.
        assertTrue(texts(records.getAdapter().getView(0, null, records)).contains("支付宝充值| + 6.0|"));
        top.getSupportFragmentManager().popBackStack();
        money.getView().findViewById(R.id.my_consume).performClick();
        ListView consume = fr(top, "MyConsumeEcordFragment").getView().findViewById(R.id.coe_list);
        assertTrue(Host.waitFor(() -> consume.getAdapter() != null && consume.getAdapter().getCount() == 1, 5000));
        String row = texts(consume.getAdapter().getView(0, null, consume));
        // Track 103 appears as 第三课 定向 at 1.0 睿点, the same price the single-track purchase test is
        // charged.
        assertTrue(row, row.contains("第三课 定向|") && row.contains(" - 1.0|"));
    }

    @Test
    public void rechargeIsCreditedOnlyOncePaid() throws Exception {
        MymoneyFragment money = openMoney();
        PayDownload pay = openRecharge(money);
        assertFalse("the dialog is not told the balance", pay.getView().findViewById(R.id.tv_ac_ba).isShown());
        pay.getView().findViewById(R.id.topup).performClick();   // 6 睿点 by WeChat, the defaults
        weChat();                                               // it answers: unpaid
        // A cancelled payment leaves no success page, and the balance stays at the 20.0 the
        // account starts with.
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertNull(fr(top, "TpSucceedFragment"));
        assertTrue(api("infosetting/userinfo?id=1").contains("\"user_money\":\"20.0\""));

        WXAPIFactory.testPaid = true;
        PayDownload paid = openRecharge(money);
        paid.getView().findViewById(R.id.tv_ruidian10).performClick();  // 18 睿点
        paid.getView().findViewById(R.id.topup).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(top).peekNextStartedActivity() != null, 5000));  // WeChat got the order
        // The order number is private to PayDownload, so reflection reads it to confirm exactly
        // the order WeChat was sent.
        java.lang.reflect.Field no = PayDownload.class.getDeclaredField("out_trade_no");
        no.setAccessible(true);
        assertTrue(Host.server.markOrderPaid((String) no.get(paid)));   // the provider confirms the order it was sent
        weChat();
        assertTrue(Host.waitFor(() -> fr(top, "TpSucceedFragment") != null, 5000));
        TpSucceedFragment done = fr(top, "TpSucceedFragment");
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("充值：18.0睿点", text(done, R.id.tv_su_pr));
        // 20.0 before, plus 18.0 recharged, gives 38.0.
        assertEquals("账户余额：38.0睿点", text(done, R.id.tv_su_mon));
        // The balance page must refresh on its own after the recharge.
        assertTrue(Host.waitFor(() -> "38.0睿点".equals(text(money, R.id.tv_yuer)), 5000));
    }

    /** WeChat comes to the front with its answer (the app pauses meanwhile), then the app is back. */
    private void weChat() {
        // Pause and resume go through Instrumentation so the activity gets the lifecycle callbacks
        // a trip to WeChat would cause, with the answering activity launched in between.
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        assertTrue(Host.waitFor(() -> shadowOf(top).peekNextStartedActivity() != null, 5000));
        host.callActivityOnPause(top);
        Host.launch(shadowOf(top).getNextStartedActivity());
        host.callActivityOnResume(top);
        // Lets the follow-up work for the answer run on the main looper before the caller asserts.
        idle();
    }

    @Test
    public void buyOneTrackFromItsPage() {
        login(top, "13800000000", "123456");
        DetailsSpecialFragment album = openAlbum(top, 1);
        View row = row(album, "第三课 定向");
        // A visible ll_ruidian marks a paid track that has not been bought yet.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_ruidian).getVisibility());
        tap(row.findViewById(R.id.ll));
        MusicDetailsFragment page = fr(top, "MusicDetailsFragment");
        assertTrue(Host.waitFor(() -> page.getView().findViewById(R.id.ll_buystaus).getVisibility() == View.VISIBLE, 5000));
        tap(page.getView().findViewById(R.id.tv_top_up));
        DialogFragment hit = dialog("PayHit");
        // The confirmation names the track, its 1.0 price and the balance before paying.
        assertEquals("节目：第三课 定向\n支付：1.0睿点\n账户余额：20.0睿点", text(hit, R.id.tv_prompt_msg));
        hit.getView().findViewById(R.id.tv_prompt_affirm).performClick();
        assertEquals("购买成功", text(dialog("ss"), R.id.tv_hint_msg));
        assertTrue(Host.waitFor(() -> page.getView().findViewById(R.id.ll_buystaus).getVisibility() == View.GONE, 5000));
        assertTrue(Host.waitFor(() -> row(album, "第三课 定向").findViewById(R.id.ll_ruidian).getVisibility() == View.GONE, 5000));
        // 20.0 − 1.0 = 19.0, so the track was charged once.
        assertTrue(api("infosetting/userinfo?id=1").contains("\"user_money\":\"19.0\""));
        // The activity's own track list also flags its entry at index 2 as bought.
        assertEquals("1", top.musicListBeen.get(2).getBuy_status());
    }

    @Test
    public void buySeveralTracksAtOnce() {
        login(top, "13800000000", "123456");
        DetailsSpecialFragment album = openAlbum(top, 1);
        assertEquals(View.VISIBLE, album.tv_buy_in_buly.getVisibility());
        album.tv_buy_in_buly.performClick();
        Fragment bulk = fr(top, "BuyInBulkMusicFragment");
        // ll_future selects every unbought paid track: two here, costing 3.5 睿点 together.
        tap(bulk.getView().findViewById(R.id.ll_future));          // all unbought paid tracks
        assertEquals("已选2集", text(bulk, R.id.tv_buy_details));
        assertEquals("共3.5睿点", text(bulk, R.id.btn_count));
        bulk.getView().findViewById(R.id.btn_buy).performClick();
        DialogFragment hit = dialog("PayHit");
        assertEquals("节目：认知训练入门\n支付：3.5睿点\n账户余额：20.0睿点", text(hit, R.id.tv_prompt_msg));
        hit.getView().findViewById(R.id.tv_prompt_affirm).performClick();
        assertEquals("购买成功", text(dialog("ss"), R.id.tv_hint_msg));
        // The bulk page closes after a successful purchase.
        assertNull(fr(top, "BuyInBulkMusicFragment"));
        assertTrue(Host.waitFor(() -> album.tv_buy_in_buly.getVisibility() == View.GONE, 5000));
        assertEquals(View.GONE, row(album, "第四课 语言").findViewById(R.id.ll_ruidian).getVisibility());
        // 20.0 − 3.5 = 16.5.
        assertTrue(api("infosetting/userinfo?id=1").contains("\"user_money\":\"16.5\""));
    }

    /** Too little balance: the recharge dialog takes the confirm dialog's place; nothing is bought. */
    @Test
    public void shortBalanceLeadsToRecharge() {
        // Registers a second account through the API with the SMS code the backend accepts; its
        // balance does not cover the 1.0 track.
        api("user/sendsms?user_mobile=13900000001&type=1");
        api("user/regist?user_mobile=13900000001&smscode=000001&user_password=e14fcd72fc01736928c70c08a0328de5");
        login(top, "13900000001", "123456");
        DetailsSpecialFragment album = openAlbum(top, 1);
        tap(row(album, "第三课 定向").findViewById(R.id.ll_ruidian));
        dialog("PayHit").getView().findViewById(R.id.tv_prompt_affirm).performClick();
        DialogFragment pay = dialog("PayDownload");
        assertEquals("支付：1.0睿点", text(pay, R.id.tv_paye));
        assertFalse(pay.getView().findViewById(R.id.tv_ac_ba).isShown());   // with the price line
        assertNull(fr(top, "PayHit"));
        // The new user's buy record must stay empty.
        assertTrue(api("user/get_buy_record?user_id=" + album.userid).contains("\"list\":[]"));
    }

    /** The server refuses (bought meanwhile elsewhere): no success, no second charge. */
    @Test
    public void refusedPurchaseChargesNothing() {
        login(top, "13800000000", "123456");
        DetailsSpecialFragment album = openAlbum(top, 1);
        tap(row(album, "第三课 定向").findViewById(R.id.ll_ruidian));
        DialogFragment hit = dialog("PayHit");
        // Buys the track through the API while the dialog is open, so the server refuses the
        // confirm that follows.
        api("audio/buy?user_id=1&id=103");
        hit.getView().findViewById(R.id.tv_prompt_affirm).performClick();
        // Gives the success dialog "ss" two seconds to appear; it must not appear.
        Host.waitFor(() -> fr(top, "ss") != null, 2000);
        assertNull(fr(top, "ss"));
        // The balance is still 19.0, so only the purchase made through the API was charged.
        assertTrue(api("infosetting/userinfo?id=1").contains("\"user_money\":\"19.0\""));
    }

    /** Alipay says paid, but the provider never confirmed the order to the server: nothing is credited. */
    @Test
    public void unconfirmedPaymentIsNotCredited() {
        // Alipay's side answers paid, yet no markOrderPaid call confirms the order.
        PayTask.testPaid = true;
        MymoneyFragment money = openMoney();
        PayDownload pay = openRecharge(money);
        pay.getView().findViewById(R.id.tv_zhi_pay).performClick();
        pay.getView().findViewById(R.id.topup).performClick();
        // The app asks the backend and is told the order is unpaid.
        assertTrue(Host.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(fr(top, "TpSucceedFragment"));
        assertTrue(api("infosetting/userinfo?id=1").contains("\"user_money\":\"20.0\""));
    }

    @Test
    public void purchasesAndBalanceNeedLogin() {
        // This test never logs in, so both entries on the My tab must start LoginActivity instead
        // of opening their pages.
        top.findViewById(R.id.check_user).performClick();
        idle();
        top.findViewById(R.id.my_money).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        // Lets the first click's work finish before the second tap.
        idle();
        top.findViewById(R.id.my_order).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        assertNull(fr(top, "MymoneyFragment"));
        assertNull(fr(top, "MyBoughtFragment"));
    }

    /**
     * The regex replaces the whole reply with the digits after "out_trade_no":
     * {"code":1,"out_trade_no":"123"} gives 123. A reply without that key comes back unchanged,
     * and .* does not cross line breaks.
     */
    static String orderNo(String created) {
        return created.replaceAll(".*\"out_trade_no\":\"(\\d+)\".*", "$1");
    }

    /**
     * Logs in the funded account and waits until the balance text ends in 睿点, the sign that it has
     * loaded.
     */
    private MymoneyFragment openMoney() {
        login(top, "13800000000", "123456");
        top.findViewById(R.id.my_money).performClick();
        MymoneyFragment money = fr(top, "MymoneyFragment");
        assertTrue(Host.waitFor(() -> text(money, R.id.tv_yuer).endsWith("睿点"), 5000));
        return money;
    }

    private PayDownload openRecharge(MymoneyFragment money) {
        money.getView().findViewById(R.id.tv_remain).performClick();
        return (PayDownload) dialog("PayDownload");
    }

    /**
     * Waits until the fragment is added and its view exists; the tag doubles as the failure
     * message.
     */
    private DialogFragment dialog(String tag) {
        assertTrue(tag, Host.waitFor(() -> fr(top, tag) != null && fr(top, tag).getView() != null, 5000));
        return fr(top, tag);
    }

    /** Opens an album from the FM grid. */
    static DetailsSpecialFragment openAlbum(TopActivity top, int index) {
        // index is 1-based: the grid click uses position index − 1 with no view. The album counts
        // as open once its track list is filled.
        top.findViewById(R.id.check_fm).performClick();
        idle();
        android.widget.GridView grid = (android.widget.GridView) top.findViewById(R.id.gd);
        assertTrue(Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= index, 5000));
        grid.performItemClick(null, index - 1, 0);
        DetailsSpecialFragment album = fr(top, "detailsspecialfragment");
        assertTrue(Host.waitFor(() -> album.listmusic.size() > 0, 5000));
        return album;
    }

    static View row(DetailsSpecialFragment album, String title) {
        RecyclerView rv = album.getView().findViewById(R.id.detail_list);
        // Each position is scrolled to, and the list is measured and laid out by hand at 480×4000
        // px so a holder is bound before lookup; a null holder is skipped.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 4000);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && texts(h.itemView).contains(title + "|")) return h.itemView;
        }
        throw new AssertionError("no row " + title);
    }

    /** A recharge whose order or whose paid report cannot reach the server: the user is told. */
    @Test
    public void rechargeRequestsThatFailAreShown() {
        WXAPIFactory.testPaid = true;
        MymoneyFragment money = openMoney();
        openRecharge(money).getView().findViewById(R.id.topup).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(top).peekNextStartedActivity() != null, 5000));
        // The WeChat order already reached the server, so stopping it now makes the app's report
        // of the payment fail after WeChat answers.
        Host.server.stop();
        weChat();
        assertTrue(Host.waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 5000));
        int shown = ShadowToast.shownToastCount();
        // A second recharge cannot even create its order, and must add exactly one more toast with
        // the same text.
        openRecharge(money).getView().findViewById(R.id.topup).performClick();
        assertTrue(Host.waitFor(() -> ShadowToast.shownToastCount() == shown + 1, 5000));
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    /** A busy server's page instead of JSON: purchases and both record lists close their loading dialog and offer a reload. */
    @Test
    public void busyRepliesCloseTheLoadingDialogAndOfferReload() {
        // Garbles the three list routes before any page opens.
        for (String route : new String[]{"user/get_recharge_record", "user/get_user_pay_record", "user/get_buy_record"}) {
            Host.server.garble(route);
        }
        MymoneyFragment money = openMoney();
        int[] buttons = {R.id.my_record, R.id.my_consume};
        String[] pages = {"MyrTpEcordFragment", "MyConsumeEcordFragment"};
        for (int i = 0; i < 2; i++) {
            money.getView().findViewById(buttons[i]).performClick();
            Fragment page = fr(top, pages[i]);
            // Each page must show its reload link and have closed the GifLoadingDiaLog.
            assertTrue(pages[i], Host.waitFor(() -> page.getView().findViewById(R.id.tv_reload).isShown() && fr(top, "GifLoadingDiaLog") == null, 5000));
            top.getSupportFragmentManager().popBackStackImmediate();
        }
        // Leaves the balance page so that the order entry on My can be tapped.
        top.getSupportFragmentManager().popBackStackImmediate();
        top.findViewById(R.id.my_order).performClick();
        Fragment bought = fr(top, "MyBoughtFragment");
        assertTrue(Host.waitFor(() -> bought.getView().findViewById(R.id.tv_reload).isShown() && fr(top, "GifLoadingDiaLog") == null, 5000));
    }
}
