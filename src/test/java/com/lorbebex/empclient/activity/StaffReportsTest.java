/*
 * Exercises the staff report screens GHA12R, GMA08R and GWA20I and the staff picker popup they
 * share, under Robolectric. Tests type dates, click search and wait for the progress dialog to
 * close before reading list rows, header cells, toasts or the chart screen a search starts.
 * Opening a screen also loads its department and level lists on another thread; the picker button
 * gets its click listener only once these are in, so helpers wait for it. Other tests swap in
 * held, empty or broken servers and check that screens open without waiting, fall back to no-data
 * results and leave no looper threads or crashes behind.
 */
package com.lorbebex.empclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorbebex.empclient.TestSupport;
import com.lorbebex.empclient.service.ClientContext;
import com.sun.net.httpserver.HttpServer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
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
public class StaffReportsTest {

    @Before
    public void setUp() {
        TestSupport.loggedIn("001", "101", "123");
    }

    /** Opens the screen as the menu does. */
    private static <T extends Activity> T open(Class<T> screen) {
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        // Drains every activity start queued so far, so later chart and null checks see only what
        // the test itself caused.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // drops what the login started
        }
        return a;
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Clicks a button that loads on a worker thread and waits until its progress dialog is gone. */
    private static void clickAndWait(View button) {
        button.performClick();
        // The latest dialog right after the click is taken as the one the click showed; the wait
        // ends once it has closed.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !progress.isShowing());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown, non-empty texts of a list row, separated by "|". */
    private static String row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row for index i.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
        StringBuilder s = new StringBuilder();
        for (int c = 0; c < row.getChildCount(); c++) {
            CharSequence t = ((TextView) row.getChildAt(c)).getText();
            // Hidden cells and blank texts are both dropped, so the string holds only what a user
            // would read, with no empty fields between bars.
            if (row.getChildAt(c).getVisibility() == View.VISIBLE && t.length() > 0) {
                s.append(s.length() > 0 ? "|" : "").append(t);
            }
        }
        return s.toString();
    }

    @Test
    public void gha12rByNumberThenByClass() {
        GHA12RActivity a = open(GHA12RActivity.class);
        type(a.getWindow().getDecorView(), R.id.dataFrom, "2026-11-25");
        type(a.getWindow().getDecorView(), R.id.dateTo, "2026-12-12");
        ListView list = a.findViewById(R.id.gha12r_comm_listView);
        clickAndWait(a.findViewById(R.id.comm_search));
        // The adapter's count is the four staff rows plus one further entry it also holds.
        assertEquals(4 + 1, list.getAdapter().getCount());
        // Item columns are named by the other1, other2… headers; here the fifth is 精油按摩 and the
        // sixth is hidden.
        assertEquals("精油按摩", text(a, R.id.other5));
        assertEquals(View.GONE, a.findViewById(R.id.other6).getVisibility());
        // each cell has a line for 点钟 and one for 轮钟, beside the row's labels
        assertEquals("101\n               点钟\n               轮钟|1/8.0\n0/0.0\n1/8.0|0/0.0\n0/0.0\n0/0.0"
                + "|0/0.0\n0/0.0\n0/0.0|3/59.4\n3/59.4\n0/0.0|1/26.8\n0/0.0\n1/26.8|5|5|94.2", row(list, 0));

        // radio_type and radio_two switch to grouping by class, whose headers become 美发 and 美容
        // with the third hidden.
        a.findViewById(R.id.radio_type).performClick();
        a.findViewById(R.id.radio_two).performClick();
        clickAndWait(a.findViewById(R.id.comm_search));
        assertEquals("美发", text(a, R.id.other1));
        assertEquals("美容", text(a, R.id.other2));
        assertEquals(View.GONE, a.findViewById(R.id.other3).getVisibility());
        // Staff 103's 3/114.0 splits into 2/76.0 for 点钟 and 1/38.0 for 轮钟, and the row ends with
        // 3, 3 and 114.
        assertEquals("103|3/114.0\n点钟 2/76.0\n轮钟 1/38.0|0/0.0|3|3|114", row(list, 2));
    }

    @Test
    public void gma08rSortedByCommissionThenByNumberWithDetails() {
        GMA08RActivity a = open(GMA08RActivity.class);
        type(a.getWindow().getDecorView(), R.id.dataFrom, "2026-12-01");
        type(a.getWindow().getDecorView(), R.id.dateTo, "2026-12-12");
        ListView list = a.findViewById(R.id.gma08r_listView);
        clickAndWait(a.findViewById(R.id.comm_search));
        assertEquals(4 + 1, list.getAdapter().getCount());
        assertEquals("001|102-李娜|2/76.0|2/27.8|0/0.0|0/0.0|0/0.0|0/0.0|0/0.0|0/0.0|0/0.0|2/76.0|2/27.8|6/1154.0"
                + "|2/116.0|0/0.0|109.6|0.0|109.6", row(list, 0));
        assertEquals("001|104-刘洋", row(list, 1).substring(0, 10));

        ((Spinner) a.findViewById(R.id.spinner_standard1)).setSelection(15);
        ((CheckBox) a.findViewById(R.id.check_printdetail)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.check_usedtype)).setChecked(true);
        // With details printed and a top of 2, each of the two staff rows is followed by its item
        // lines and the plus line is hidden.
        type(a.getWindow().getDecorView(), R.id.topNum, "2");
        clickAndWait(a.findViewById(R.id.comm_search));
        assertEquals(View.GONE, a.findViewById(R.id.plus_textView).getVisibility());
        // 1 + 3 + 1 + 4 + 1 = 10: staff 101, three item lines, staff 102, four item lines and one
        // further entry, which puts 102 at row 4.
        assertEquals(1 + 3 + 1 + 4 + 1, list.getAdapter().getCount());
        assertEquals("001|101-张伟|3/59.4|1/26.8|3/59.4|1/26.8|5/930.0|1/68.0|1/5000.0|89.6|0.0|89.6", row(list, 0));
        // Detail lines start with [项] and the item name, followed by the same count/amount
        // columns.
        assertEquals("[项]面部护理|3/59.4|0/0.0|3/59.4|0/0.0|3/594.0|0/0.0|0/0.0|59.4|0.0|0.0", row(list, 1));
        assertEquals("001|102-李娜", row(list, 4).substring(0, 10));
    }

    @Test
    public void gwa20iStoreWeeksThenPickedStaffChart() {
        GWA20IActivity a = openGwa20i();
        View root = a.getWindow().getDecorView();
        weeks(root);
        clickAndWait(a.findViewById(R.id.search_button));
        String chart = chart(a);
        // The store view charts one value per period, named 区段一 to 区段三.
        assertTrue(chart.contains("卡销售\n  区段一: 1\n  区段二: 1\n  区段三: 1\n"));
        assertTrue(chart.contains("现金消费\n  区段一: 1500\n  区段二: 1126\n  区段三: 846\n"));

        // Switching to a single staff's weeks; the periods are typed again and picker row 1, staff
        // 102, fills the button.
        a.findViewById(R.id.radio_staff_week).performClick();
        weeks(root);
        View popup = openPicker(a, R.id.staff_button);
        pick((ListView) popup.findViewById(R.id.staff_pop_listView), 1);
        assertEquals("102", text(a, R.id.staff_button));
        clickAndWait(a.findViewById(R.id.search_button));
        chart = chart(a);
        assertTrue(chart.contains("卡销售\n  区段一: 1\n  区段二: 0\n  区段三: 0\n"));
        assertTrue(chart.contains("现金消费\n  区段一: 460\n  区段二: 660\n  区段三: 578\n"));
        // The chart text is the failure message, so a mismatch shows every series.
        assertTrue(chart, chart.contains("卡消费\n  区段一: 80\n  区段二: 80\n  区段三: 0\n"));
    }

    @Test
    public void gwa20iOpensBeforeItsListsComeThenThePickerShowsThem() {
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean timedOut = new AtomicBoolean();
        // Only the part type request is named for holding here; its reply carries a single
        // department.
        HttpServer server = TestSupport.heldServer(release, timedOut, "/queryPartType.action",
                "[{\"comp\":\"001\",\"kind\":\"09\",\"proname\":\"水疗部\"}]");
        try {
            ClientContext.setURL_PREFIX("http://localhost:" + server.getAddress().getPort());
            GWA20IActivity a = open(GWA20IActivity.class);
            // setup returning while that request was still held shows the lists load off the main
            // thread.
            assertFalse("the screen waited for the server", timedOut.get());
            release.countDown();
            Dialog loading = ShadowDialog.getLatestDialog();
            TestSupport.waitUntil(() -> !loading.isShowing());
            a.findViewById(R.id.radio_staff_week).performClick();
            View popup = openPicker(a, R.id.staff_button);
            Spinner parts = popup.findViewById(R.id.part_number_spinner);
            // The spinner's first entry plus the one department, shown as kind and name joined by
            // a dash.
            assertEquals(2, parts.getCount());
            assertEquals("09-水疗部", parts.getItemAtPosition(1));
        } finally {
            // Counted down again in finally so a failed assertion does not leave a server thread
            // waiting before stop.
            release.countDown();
            server.stop(0);
        }
    }

    @Test
    public void gwa20iPickerOpensAgainAfterBack() {
        GWA20IActivity a = openGwa20i();
        a.findViewById(R.id.radio_staff_week).performClick();
        openPicker(a, R.id.staff_button);
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        first.dismiss(); // Back closes it
        openPicker(a, R.id.staff_button);
        // The second click shows a popup again rather than being ignored after the first one was
        // closed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void gwa20iWeeksStartOnMondayWhateverDayTheLocaleWeekStarts() {
        // The clock can't be set here, so the locale's week is made to start today, as a
        // Sunday-first locale's does on a Sunday (in a zone where today isn't Monday).
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        try {
            // Etc/GMT+12 is UTC-12; if today is Monday there, UTC+14 is 26 hours ahead and so one
            // or two days later, so today is never Monday in the chosen zone.
            boolean monday = LocalDate.now(ZoneId.of("Etc/GMT+12")).getDayOfWeek() == DayOfWeek.MONDAY;
            TimeZone.setDefault(TimeZone.getTimeZone(monday ? "Etc/GMT-14" : "Etc/GMT+12"));
            LocalDate today = LocalDate.now(TimeZone.getDefault().toZoneId());
            // The Unicode fw extension sets the locale's first weekday to today's three-letter
            // day, e.g. tue, so a screen that used the locale's week would start the current
            // period today instead of on Monday.
            Locale.setDefault(Locale.forLanguageTag("en-US-u-fw-" + today.getDayOfWeek().name().substring(0, 3).toLowerCase(Locale.ROOT)));
            GWA20IActivity a = open(GWA20IActivity.class);
            // The current period runs from this week's Monday to today, and the two before are
            // whole Monday-to-Sunday weeks; e.g. on a Wednesday start is two days back, so the
            // first period runs from 16 to 10 days ago.
            LocalDate start = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            int[] ids = {R.id.part1_start, R.id.part1_end, R.id.part2_start, R.id.part2_end, R.id.part3_start, R.id.part3_end};
            LocalDate[] days = {start.minusDays(14), start.minusDays(8), start.minusDays(7), start.minusDays(1), start, today};
            for (int i = 0; i < ids.length; i++) {
                assertEquals(days[i].toString(), text(a, ids[i]));
            }
        } finally {
            // Both defaults are JVM-wide, so they are restored in finally to keep them out of
            // later tests.
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    /** Opens GWA20I and waits until its department and level lists have come. */
    private static GWA20IActivity openGwa20i() {
        GWA20IActivity a = open(GWA20IActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !loading.isShowing());
        return a;
    }

    /** Three weeks with the period fields typed in. */
    private static void weeks(View root) {
        // Two Monday-to-Sunday weeks and a six-day third period, matched to ids by index.
        String[] days = {"2026-11-23", "2026-11-29", "2026-11-30", "2026-12-06", "2026-12-07", "2026-12-12"};
        int[] ids = {R.id.part1_start, R.id.part1_end, R.id.part2_start, R.id.part2_end, R.id.part3_start, R.id.part3_end};
        for (int i = 0; i < ids.length; i++) {
            type(root, ids[i], days[i]);
        }
    }

    /** The text of the chart screen that the last started Intent opens. */
    private static String chart(Activity a) {
        // Consumes the queued intent, so each chart can be read only once.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(GraphicalActivity.class.getName(), intent.getComponent().getClassName());
        GraphicalActivity chart = Robolectric.buildActivity(GraphicalActivity.class, intent).setup().get();
        ViewGroup scroll = (ViewGroup) chart.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private static View openPicker(Activity a, int button) {
        // The wait is needed because a click before the lists arrive finds no listener and opens
        // nothing.
        TestSupport.waitUntil(() -> a.findViewById(button).hasOnClickListeners()); // wired once the lists are in
        clickAndWait(a.findViewById(button));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** Two taps on a row pick it. */
    private static void pick(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        // The second tap picks the row; idling then runs what it posted, such as filling the
        // button and closing the popup.
        list.performItemClick(v, i, i);
        list.performItemClick(v, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickerFiltersByDepartmentAndFillsEndButton() {
        GHA12RActivity a = open(GHA12RActivity.class);
        View popup = openPicker(a, R.id.staff_end);
        ListView list = popup.findViewById(R.id.staff_pop_listView);
        // Four staff before filtering; choosing department index 2 and searching again leaves two.
        assertEquals(4, list.getAdapter().getCount());
        ((Spinner) popup.findViewById(R.id.part_number_spinner)).setSelection(2);
        clickAndWait(popup.findViewById(R.id.staff_pop_search));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("104|刘洋|男|助理|洗发工|美容部|001|1000104", row(list, 1));
        pick(list, 1);
        // Only the picker's own button, staff_end, is filled; staff_start stays empty.
        assertEquals("104", text(a, R.id.staff_end));
        assertEquals("", text(a, R.id.staff_start));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void datesWithoutSalesGiveNoData() {
        GHA12RActivity a = open(GHA12RActivity.class);
        type(a.getWindow().getDecorView(), R.id.dataFrom, "2025-01-01");
        type(a.getWindow().getDecorView(), R.id.dateTo, "2025-01-31");
        clickAndWait(a.findViewById(R.id.comm_search));
        assertEquals("没有数据！请更换查询条件，点击查询", text(a, R.id.footerTV_1));

        GWA20IActivity w = open(GWA20IActivity.class);
        for (int id : new int[] {R.id.part1_start, R.id.part1_end, R.id.part2_start, R.id.part2_end, R.id.part3_start, R.id.part3_end}) {
            // All six period fields take the same day without sales.
            type(w.getWindow().getDecorView(), id, "2025-01-01");
        }
        clickAndWait(w.findViewById(R.id.search_button));
        assertEquals("没有数据! 请重新选择日期点击查询!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(w).getNextStartedActivity());
    }

    @Test
    public void gha12rAndGma08rOpenWhileTheServerIsSlow() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // Every reply is held, then answers NODATA once released.
        HttpServer slow = TestSupport.heldServer(release, new AtomicBoolean(), "", "NODATA");
        ClientContext.setURL_PREFIX("http://localhost:" + slow.getAddress().getPort());
        try {
            long start = System.currentTimeMillis();
            Activity gha12r = open(GHA12RActivity.class);
            Activity gma08r = open(GMA08RActivity.class);
            // Opening both screens must take under four seconds while every reply is still held.
            assertTrue(System.currentTimeMillis() - start < 4000); // the lists load behind the screen
            release.countDown();
            for (Activity a : new Activity[] {gha12r, gma08r}) {
                View popup = openPicker(a, R.id.staff_start);
                // After a NODATA reply the department spinner keeps only its first entry.
                assertEquals(1, ((Spinner) popup.findViewById(R.id.part_number_spinner)).getCount());
            }
        } finally {
            release.countDown();
            slow.stop(0);
        }
    }

    @Test
    public void searchesAndStaffLookupsLeaveNoThreadBehind() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(GHA12RActivity.class, GMA08RActivity.class)) {
            Activity a = open(screen);
            // Baseline of looper threads before the search and the staff lookup.
            Set<Thread> before = parkedInLooper();
            clickAndWait(a.findViewById(R.id.comm_search));
            View popup = openPicker(a, R.id.staff_start);
            clickAndWait(popup.findViewById(R.id.staff_pop_search));
            Set<Thread> left = parkedInLooper();
            // Polls up to 20 times at 100 ms, two seconds in all, before the leftover threads are
            // counted.
            for (int i = 0; i < 20 && !before.containsAll(left); i++) {
                Thread.sleep(100); // a worker may still be on its way out
                left = parkedInLooper();
            }
            left.removeAll(before);
            assertEquals(screen.getSimpleName(), 0, left.size());
        }
    }

    /** Live threads whose stack is in Looper.loop, waiting for messages. */
    private static Set<Thread> parkedInLooper() {
        Set<Thread> parked = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement e : t.getValue()) {
                // The main thread is counted too, but it is in the baseline as well and cancels
                // out in the difference.
                if (e.getClassName().equals("android.os.Looper") && e.getMethodName().endsWith("loop")) {
                    parked.add(t.getKey());
                }
            }
        }
        return parked;
    }

    @Test
    public void pickerOpensAgainAfterBack() {
        for (Class<? extends Activity> screen : Arrays.asList(GHA12RActivity.class, GMA08RActivity.class)) {
            Activity a = open(screen);
            openPicker(a, R.id.staff_start);
            PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            first.dismiss(); // Back closes it
            openPicker(a, R.id.staff_end);
            PopupWindow second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // second != first shows a fresh popup was built after the first was closed.
            assertTrue(screen.getSimpleName(), second != first && second.isShowing());
        }
    }

    @Test
    public void staffReportsTakeAnEmptyReplyAsNoDataAndOutliveAnErrorPage() throws Exception {
        // Taken before the whole run so threads started by every screen can be joined at the end.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        assertEquals("[]", TestSupport.crashesDuring(() -> {
            for (String body : new String[] {"", "<html><body><h1>503 Service Unavailable</h1></body></html>"}) {
                // The empty body is checked for no-data results; the HTML page only for the
                // screens surviving with empty spinners.
                ClientContext.setURL_PREFIX("http://" + TestSupport.brokenServer(200, body));
                for (Class<? extends Activity> screen : Arrays.asList(GHA12RActivity.class, GMA08RActivity.class)) {
                    Activity a = open(screen);
                    clickAndWait(a.findViewById(R.id.comm_search));
                    if (body.isEmpty()) {
                        assertEquals(screen.getSimpleName(), "没有数据！请更换查询条件，点击查询", text(a, R.id.footerTV_1));
                    }
                    View popup = openPicker(a, R.id.staff_start); // the staff lookup runs as it opens
                    // Both picker spinners keep only their first entry when the staff lookup gets
                    // no usable reply.
                    assertEquals(1, ((Spinner) popup.findViewById(R.id.part_number_spinner)).getCount());
                    assertEquals(1, ((Spinner) popup.findViewById(R.id.staff_level_spinner)).getCount());
                    if (body.isEmpty()) {
                        assertEquals(0, ((ListView) popup.findViewById(R.id.staff_pop_listView)).getAdapter().getCount());
                    }
                }
                GWA20IActivity w = openGwa20i();
                clickAndWait(w.findViewById(R.id.search_button));
                // An empty reply gives GWA20I's no-data toast; the error page gives 网络异常.
                assertEquals(body.isEmpty() ? "没有数据! 请重新选择日期点击查询!" : "网络异常", ShadowToast.getTextOfLatestToast());
                w.findViewById(R.id.radio_staff_week).performClick();
                View popup = openPicker(w, R.id.staff_button);
                assertEquals(1, ((Spinner) popup.findViewById(R.id.part_number_spinner)).getCount());
                assertEquals(1, ((Spinner) popup.findViewById(R.id.staff_level_spinner)).getCount());
                if (body.isEmpty()) {
                    assertEquals(0, ((ListView) popup.findViewById(R.id.staff_pop_listView)).getAdapter().getCount());
                }
            }
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Only threads with the default Thread-N names are joined, so pool and framework
                // threads started meanwhile are not waited on.
                if (!before.contains(t) && t.getName().matches("Thread-\\d+")) {
                    t.join(5000); // a worker that failed reaches the handler after its dialog is gone
                }
            }
        }).toString());
    }
}
