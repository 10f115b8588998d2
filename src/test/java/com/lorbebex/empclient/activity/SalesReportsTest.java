/*
 * Drives the four sales report screens GWA22I, GWA23I, GWA25R and Gib07r under Robolectric by
 * typing date ranges, clicking search and reading back either the chart screen a report starts or
 * the rows of its list. Searches and first loads run off the main thread behind a progress dialog,
 * so the helpers wait for that dialog to close before reading results. Several tests point
 * ClientContext's URL prefix at local servers that hold, delay, empty or break their replies. They
 * check that screens open without waiting, fall back to their no-data footer or toast, and leave
 * no looping threads or crashes behind.
 */
package com.lorbebex.empclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorbebex.empclient.TestSupport;
import com.lorbebex.empclient.service.ClientContext;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.achartengine.GraphicalActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SalesReportsTest {
    /**
     * Footer shown by GWA25R and Gib07r when a query returns nothing; GWA22I and GWA23I use a
     * toast with different wording instead.
     */
    private static final String NO_DATA = "没有数据！请更换查询条件，点击查询";

    @Before
    public void setUp() {
        TestSupport.loggedIn("001", "101", "123");
    }

    /** Opens the screen as the menu does; waits for the first load of screens that load at once. */
    private static <T extends Activity> T open(Class<T> screen) {
        // The dialog from before setup is kept so that a screen which shows no progress dialog of
        // its own is not mistaken for one that does; the identity check below waits only for a
        // newly shown dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        // Idling the main looper runs what setup posted, such as starting the first load, before
        // the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        if (progress != before) {
            TestSupport.waitUntil(() -> !progress.isShowing());
        }
        return activity;
    }

    /**
     * Dates go in as yyyy-MM-dd; the method returns only after the progress dialog the click
     * showed has closed, so callers read finished rows, toasts or started charts.
     */
    private static void query(Activity a, String from, String to) {
        ((EditText) a.findViewById(R.id.dataFrom)).setText(from);
        ((EditText) a.findViewById(R.id.dateTo)).setText(to);
        a.findViewById(R.id.search_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !progress.isShowing());
    }

    /** The chart the screen started, as the chart screen shows it. */
    private static String chart(Activity a) {
        // getNextStartedActivity takes the intent off the queue, so each chart is read once and a
        // second call sees the next start or null.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(GraphicalActivity.class.getName(), intent.getComponent().getClassName());
        Activity chart = Robolectric.buildActivity(GraphicalActivity.class, intent).setup().get();
        ViewGroup content = chart.findViewById(android.R.id.content);
        // The chart screen's content is a ScrollView around one TextView, holding the title, a
        // blank line, then each series name followed by indented "label: value" lines.
        return ((TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /** The texts of the list's rows (the given cells, or all), one line per row. */
    private static String rows(Activity a, int... cells) {
        ListView list = a.findViewById(R.id.listView);
        StringBuilder s = new StringBuilder();
        // The adapter's count includes footer views, so they are subtracted to read data rows
        // only; an empty list gives "".
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each index.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            // With no ids every child of the row is read in order; with ids only those cells are
            // read, in the order given, wherever they sit in the row.
            for (int c = 0; c < (cells.length == 0 ? row.getChildCount() : cells.length); c++) {
                View cell = cells.length == 0 ? row.getChildAt(c) : row.findViewById(cells[c]);
                s.append(((TextView) cell).getText()).append(' ');
            }
            // Drops the space after the row's last cell before ending the line.
            s.setLength(s.length() - 1);
            s.append('\n');
        }
        return s.toString();
    }

    private static String footer(Activity a) {
        return ((TextView) a.findViewById(R.id.footerTV_1)).getText().toString();
    }

    @Test
    public void gwa22iRanksProjectsByAmountOrQuantityAndKindIntoTheChart() {
        GWA22IActivity a = open(GWA22IActivity.class);
        ((EditText) a.findViewById(R.id.topNum)).setText("3");
        // Top three by amount over the six days, highest first: 1140, 560, 268.
        query(a, "2026-11-25", "2026-11-30");
        assertEquals("项目消费排行榜\n\n金额\n  烫发: 1140\n  染发: 560\n  精油按摩: 268\n", chart(a));

        // Switching to quantity, kind 1 and a top of 2 leaves that kind's two best, both at 3.
        a.findViewById(R.id.radioNumButt).performClick();
        ((Spinner) a.findViewById(R.id.spinner2)).setSelection(1); // 1-美发
        ((EditText) a.findViewById(R.id.topNum)).setText("2");
        query(a, "2026-11-25", "2026-11-30");
        assertEquals("项目消费排行榜\n\n数量\n  烫发: 3\n  洗剪吹: 3\n", chart(a));
    }

    @Test
    public void gwa23iRanksGoodsTypesOrSingleGoodsIntoTheChart() {
        GWA23IActivity a = open(GWA23IActivity.class);
        query(a, "2026-11-25", "2026-12-12");
        assertEquals("物品销售排行榜\n\n金额\n  护肤: 600\n  洗护: 436\n", chart(a));

        // check_goods moves the ranking from goods types to single goods, and with quantity chosen
        // the chart counts pieces instead of amounts.
        a.findViewById(R.id.check_goods).performClick();
        a.findViewById(R.id.radioNumButt).performClick();
        query(a, "2026-11-25", "2026-12-12");
        assertEquals("物品销售排行榜\n\n数量\n  面膜: 5\n  护发素: 4\n  洗发水: 3\n", chart(a));
    }

    @Test
    public void gwa22iAndGwa23iShowBeforeTheirKindsArriveAndFillThemAfter() {
        for (Class<? extends Activity> screen : new Class[] {GWA22IActivity.class, GWA23IActivity.class}) {
            CountDownLatch release = new CountDownLatch(1);
            AtomicBoolean timedOut = new AtomicBoolean();
            // The reply carries one kind and is held until release is counted down; the assertion
            // below reads timedOut being set as the screen having blocked on this request during
            // setup.
            HttpServer held = TestSupport.heldServer(release, timedOut, "", "[{\"comp\":\"001\",\"kind\":\"1\",\"proname\":\"美发\"}]");
            ClientContext.setURL_PREFIX("http://localhost:" + held.getAddress().getPort());
            Activity a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen))
                    .setup().get();
            // setup returning while the reply is still held shows the kinds are loaded off the
            // main thread.
            assertFalse(screen.getSimpleName() + " waited for its kinds on the main thread", timedOut.get());
            // Only now is the reply let through; the screen's progress dialog is then waited out
            // before the spinner is read.
            release.countDown();
            Dialog progress = ShadowDialog.getLatestDialog();
            TestSupport.waitUntil(() -> !progress.isShowing());
            assertEquals(2, ((Spinner) a.findViewById(R.id.spinner2)).getCount()); // "*", "1-美发"
            // stop(0) closes at once, since each pass of the loop starts its own server.
            held.stop(0);
        }
    }

    @Test
    public void gwa22iAndGwa23iSearchesEndTheirThreadsAndAnEmptyReplyGivesNoData() {
        for (Class<? extends Activity> screen : new Class[] {GWA22IActivity.class, GWA23IActivity.class}) {
            Activity a = open(screen);
            // Counted before the search, so the wait below passes only once any looping thread the
            // search started has quit; a leftover thread keeps the count above this baseline until
            // waitUntil gives up.
            int looping = loopingThreads();
            query(a, "2026-11-25", "2026-11-30");
            TestSupport.waitUntil(() -> loopingThreads() <= looping);

            // A 200 reply with an empty body must end in the no-data toast for both screens.
            ClientContext.setURL_PREFIX("http://" + TestSupport.brokenServer(200, ""));
            // Cleared so the latest toast can only come from this query.
            ShadowToast.reset();
            query(a, "2026-11-25", "2026-11-30");
            assertEquals(screen.getSimpleName(), "没有数据! 请重新选择日期点击查询!", ShadowToast.getTextOfLatestToast());
            // Points the next screen in the loop back at the port the earlier queries used.
            ClientContext.setURL_PREFIX("http://localhost:22002");
        }
    }

    /** Threads other than the main one that sit in Looper.loop. */
    private static int loopingThreads() {
        int n = 0;
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            // The main looper's thread is left out, as are dead threads; a thread counts once,
            // however many Looper frames its stack holds.
            if (t.getKey() != Looper.getMainLooper().getThread() && t.getKey().isAlive()
                    && Arrays.stream(t.getValue()).anyMatch(f -> "android.os.Looper".equals(f.getClassName())
                            && f.getMethodName().contains("loop"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void gwa25rListsItemsByTypeWithOrWithoutCardSales() {
        GWA25RActivity a = open(GWA25RActivity.class);
        query(a, "2026-11-25", "2026-11-27");
        // Columns read as type, item, item amount, type subtotal and grand total: 1140 + 280 + 80
        // = 1500 for 美发, and 1500 + 268 = 1768 overall.
        assertEquals("美发 烫发 1140 1500 1768\n美发 染发 280 1500 1768\n美发 洗剪吹 80 1500 1768\n"
                + "美容 精油按摩 268 268 1768\n", rows(a));

        // cashier C02's book closed on 12-08 and C01's on 12-10: later sales count only when recalculated
        query(a, "2026-12-09", "2026-12-11");
        assertEquals("美容 面部护理 198 198 198\n", rows(a));
        a.findViewById(R.id.check_calagain).performClick();
        query(a, "2026-12-09", "2026-12-11");
        // With recalculation the later sales join: 380 + 280 = 660 for 美发, then 660 + 396 + 120 =
        // 1176 in all.
        assertEquals("美发 烫发 380 660 1176\n美发 染发 280 660 1176\n美容 面部护理 396 396 1176\n"
                + "护肤 面膜 120 120 1176\n", rows(a));

        // check_card_sale changes which sales count, leaving the two 美发 lines whose 1140 + 280 =
        // 1420 is both subtotal and total.
        a.findViewById(R.id.check_card_sale).performClick();
        query(a, "2026-11-25", "2026-11-27");
        assertEquals("美发 烫发 1140 1420 1420\n美发 染发 280 1420 1420\n", rows(a));
    }

    @Test
    public void gib07rListsDailySummaryWithPayKindsAndChartsIt() {
        Gib07rDataActivity a = open(Gib07rDataActivity.class);
        // Date, revenue, outcome, profit, cash total, credit total and the first pay kind; profit
        // is revenue minus outcome, so 840 - 150 = 690 and later 200 - 320 = -120.
        int[] cells = {R.id.day_date, R.id.revene, R.id.outcome, R.id.profit, R.id.cash_total, R.id.credit_total,
                R.id.pay1};
        query(a, "2026-11-25", "2026-11-27");
        assertEquals("2026-11-25 660 0 660 280 0 380\n2026-11-26 840 150 690 380 80 380\n"
                + "2026-11-27 2268 0 2268 2000 268 0\n", rows(a, cells));
        assertEquals("总券", ((TextView) a.findViewById(R.id.pay11)).getText().toString());
        a.findViewById(R.id.search_button_chart).performClick();
        String chart = chart(a);
        // indexOf of 0 checks the text starts with the revenue and cash series, dates shown
        // month/day/year; the whole chart is the failure message.
        assertEquals(chart, 0, chart.indexOf("营业汇总表\n\n营业款\n  11/25/2026: 660\n  11/26/2026: 840\n"
                + "  11/27/2026: 2268\n\n总现金\n  11/25/2026: 280\n  11/26/2026: 380\n  11/27/2026: 2000\n"));

        query(a, "2026-11-28", "2026-11-29");
        assertEquals("2026-11-28 200 320 -120 0 200 0\n2026-11-29 274 0 274 0 58 216\n", rows(a, cells));
        // 按收银分组 on the next query: no member card pay in these days, so its columns stay hidden
        assertEquals(View.GONE, a.findViewById(R.id.pay_coupon2_card1).getVisibility());
        // radioTypeButt is the 按收银分组 grouping; its query must not show the member card column
        // either.
        a.findViewById(R.id.radioTypeButt).performClick();
        query(a, "2026-11-28", "2026-11-29");
        assertEquals(View.GONE, a.findViewById(R.id.pay_coupon2_card1).getVisibility());

        // card sales and top-ups by how they were paid; sales after the cashier's closed book only when recalculated
        int[] card = {R.id.day_date, R.id.revene, R.id.cash_card, R.id.credit_card, R.id.sale_card_total};
        query(a, "2026-12-09", "2026-12-11");
        assertEquals("2026-12-09 1000 0 1000 1000\n2026-12-10 198 0 0 0\n2026-12-11 2000 2000 0 2000\n",
                rows(a, card));
        a.findViewById(R.id.check_calagain).performClick();
        query(a, "2026-12-09", "2026-12-11");
        // Recalculation raises revenue on the days after the closed book, 1000 to 1280 and 2000 to
        // 2698, while the card columns stay the same.
        assertEquals("2026-12-09 1280 0 1000 1000\n2026-12-10 198 0 0 0\n2026-12-11 2698 2000 0 2000\n",
                rows(a, card));
    }

    @Test
    public void aRangeWithoutSalesGivesEachScreensNoDataResult() {
        for (Class<? extends Activity> screen : new Class[] {GWA22IActivity.class, GWA23IActivity.class}) {
            Activity a = open(screen);
            ShadowToast.reset();
            // Drains every start queued so far, so the assertNull below sees only what the query
            // started.
            while (shadowOf(a).getNextStartedActivity() != null) {
                // the menu's own start, from logging in
            }
            query(a, "2026-01-01", "2026-01-31");
            assertEquals("没有数据! 请重新选择日期点击查询!", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // These two screens report no data through an empty list and the footer text instead of a
        // toast.
        for (Class<? extends Activity> screen : new Class[] {GWA25RActivity.class, Gib07rDataActivity.class}) {
            Activity a = open(screen);
            query(a, "2026-01-01", "2026-01-31");
            assertEquals("", rows(a));
            assertEquals(NO_DATA, footer(a));
        }
    }

    /** The texts of those of the given cells that are shown, in the given order. */
    private static String shown(View parent, int... cells) {
        StringBuilder s = new StringBuilder();
        for (int id : cells) {
            TextView cell = parent.findViewById(id);
            // GONE and INVISIBLE cells are both skipped, so the result also checks which columns
            // the screen chose to show.
            if (cell.getVisibility() == View.VISIBLE) {
                // Newlines become spaces so two-line headers such as 会员卡 (卖卡) read on one line.
                s.append(cell.getText().toString().replace('\n', ' ')).append(" | ");
            }
        }
        return s.toString();
    }

    /** A store server giving the summary report and, a second after it is asked, the pay list. */
    private static HttpServer storeWithSlowPayList(String payList, String report) throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress when the prefix is
        // set.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is drained before any reply, whatever path was asked.
            exchange.getRequestBody().readAllBytes();
            // Only the pay list path is slowed; every other path gets the report text.
            boolean pay = exchange.getRequestURI().getPath().equals("/queryUserPayList.action");
            if (pay) {
                try {
                    // The one-second delay makes the pay list answer after the report when a
                    // screen asks for both on opening.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] bytes = (pay ? payList : report).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            // The length sent is the byte count of the UTF-8 text, not its character count, since
            // each Chinese character takes several bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        // A cached pool serves requests at the same time, so the sleeping pay-list request does
        // not hold back the report.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Every screen opened afterwards talks to this server until the prefix changes again, so
        // callers must stop it themselves.
        ClientContext.setURL_PREFIX("http://localhost:" + server.getAddress().getPort());
        return server;
    }

    @Test
    public void gib07rShowsFivePayKindsAndMemberCardColumnsWhenThePayListAnswersLast() throws Exception {
        // One zero opay entry; the last copy has its trailing comma cut by substring so the array
        // stays valid JSON with five entries, one per pay kind.
        String zeroPay = "{\"pay\":\"0\",\"pay_srv\":\"0\",\"pay_goods\":\"0\"},";
        HttpServer server = storeWithSlowPayList(
                "[{\"name\":\"券\"},{\"name\":\"微信\"},{\"name\":\"支付宝\"},{\"name\":\"美团\"},{\"name\":\"抖音\"}]",
                "[{\"day_date\":\"2026-11-25\",\"revene\":\"250\",\"outcome\":\"0\",\"profit\":\"250\","
                        + "\"cash_card\":\"0\",\"cash_srv\":\"100\",\"cash_good\":\"0\",\"cash_total\":\"100\","
                        + "\"credit_card\":\"0\",\"credit_srv\":\"0\",\"credit_good\":\"0\",\"credit_total\":\"0\","
                        + "\"pay_coupon2\":\"100\",\"pay_coupon2_srv\":\"60\",\"pay_coupon2_good\":\"20\","
                        + "\"defict\":\"0\",\"sale_card_total\":\"0\",\"pay_card_srv\":\"0\",\"pay_card_good\":\"0\","
                        + "\"pay_coupon\":\"0\",\"pay_coupon_good\":\"0\",\"pay_coupon3\":\"0\",\"work_pref\":\"210\","
                        + "\"returnamt\":\"0\",\"opay\":[{\"pay\":\"50\",\"pay_srv\":\"50\",\"pay_goods\":\"0\"},"
                        + zeroPay + zeroPay + zeroPay + zeroPay.substring(0, zeroPay.length() - 1) + "]}]");
        try {
            // a store with five other pay kinds; on opening, its pay list comes after the report
            Gib07rDataActivity a = open(Gib07rDataActivity.class);
            View header = a.getWindow().getDecorView();
            int[] headerCells = {R.id.pay11, R.id.pay_coupon2_card1, R.id.pay_coupon2_srv1, R.id.pay_coupon2_good1,
                    R.id.pay_coupon21};
            int[] rowCells = {R.id.pay1, R.id.pay_coupon2_card, R.id.pay_coupon2_srv, R.id.pay_coupon2_good,
                    R.id.pay_coupon2};
            ListView list = a.findViewById(R.id.listView);
            // Nonzero member card pay on the day puts all four member card columns into the header
            // beside 总券.
            assertEquals("总券 | 会员卡 (卖卡) | 会员卡 (服务) | 会员卡 (产品) | 会员卡消费 | ", shown(header, headerCells));
            // pay1 shows 50 from the first opay entry; pay_coupon2 shows 100 and its goods part 20
            // as given.
            assertEquals("50 | 40.0 | 40.0 | 20 | 100 | ", shown(list.getAdapter().getView(0, null, list), rowCells));

            // 按收银分组 shows the same member card columns
            a.findViewById(R.id.radioTypeButt).performClick();
            // Regrouping takes a new query for the same single day.
            query(a, "2026-11-25", "2026-11-25");
            assertEquals("总券 | 会员卡 (卖卡) | 会员卡 (服务) | 会员卡 (产品) | 会员卡消费 | ", shown(header, headerCells));
            assertEquals("50 | 40.0 | 40.0 | 20 | 100 | ", shown(list.getAdapter().getView(0, null, list), rowCells));
        } finally {
            // Stopped in finally so the port and pool go away even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void gwa25rAndGib07rTakeAnEmptyReplyAsNoDataAndOutliveAnErrorPage() throws Exception {
        // crashesDuring's result must print as "[]", meaning nothing was reported while the block
        // ran.
        assertEquals("[]", TestSupport.crashesDuring(() -> {
            for (Class<? extends Activity> screen : new Class[] {GWA25RActivity.class, Gib07rDataActivity.class}) {
                // An empty 200 reply during the first load must leave the no-data footer.
                ClientContext.setURL_PREFIX("http://" + TestSupport.brokenServer(200, ""));
                Activity a = open(screen);
                assertEquals(NO_DATA, footer(a));

                // An HTML error page sent with status 200 stands for a body that is not report
                // data.
                ClientContext.setURL_PREFIX("http://" + TestSupport.brokenServer(200,
                        "<html><body><h1>503 Service Unavailable</h1></body></html>"));
                // Snapshot of threads so that only those started by the query are joined, up to
                // five seconds each, before the footer is read.
                Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
                query(a, "2026-11-25", "2026-11-27");
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    if (!before.contains(t)) {
                        t.join(5000);
                    }
                }
                assertEquals(NO_DATA, footer(a));
            }
        }).toString());
    }

    @Test
    public void gwa22iAndGwa23iOpenAndSearchThroughAnEmptyReplyOrAnErrorPage() throws Exception {
        assertEquals("[]", TestSupport.crashesDuring(() -> {
            for (Class<? extends Activity> screen : new Class[] {GWA22IActivity.class, GWA23IActivity.class}) {
                ClientContext.setURL_PREFIX("http://" + TestSupport.brokenServer(200, ""));
                Activity a = open(screen);
                // The spinner keeps only its first entry when the kinds reply is empty.
                assertEquals(1, ((Spinner) a.findViewById(R.id.spinner2)).getCount()); // "*" alone, as on NODATA

                ClientContext.setURL_PREFIX("http://" + TestSupport.brokenServer(200,
                        "<html><body><h1>503 Service Unavailable</h1></body></html>"));
                // Opened again so the error page is also met during setup, not only during the
                // search.
                a = open(screen);
                assertEquals(1, ((Spinner) a.findViewById(R.id.spinner2)).getCount());
                ShadowToast.reset();
                Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
                query(a, "2026-11-25", "2026-11-27");
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    if (!before.contains(t)) {
                        t.join(5000);
                    }
                }
                // Here the error page ends in the 网络异常 toast, unlike an empty reply, which gives
                // the no-data toast.
                assertEquals(screen.getSimpleName(), "网络异常", ShadowToast.getTextOfLatestToast());
            }
        }).toString());
    }
}
