/*
 * Robolectric tests of the diary and schedule screens, run against the stub server while logged in
 * as store 001, user 101. Each test opens a screen as the menu would, waits for the progress
 * dialog of its first load to close, picks dates through the date dialogs, searches, and reads
 * rows back from the list adapter. Further tests point the screens at a server that answers with a
 * broken or empty body, or that holds its reply, and check that nothing crashes and that the store
 * list is not fetched on the main thread.
 */
package com.lorbebex.empclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiaryScheduleTest {
    /**
     * The footer text the screens show when a query returns no rows; it is also expected for an
     * empty body.
     */
    private static final String NO_DATA = "没有数据！请更换查询条件，点击查询";

    @Before
    public void setUp() {
        // Each test starts from a reset stub server with the login preload done, so queries from
        // earlier tests do not carry over.
        TestSupport.loggedIn("001", "101", "123");
    }

    /** Opens the screen as the menu does and waits for its first load. */
    private static <T extends Activity> T open(Class<T> screen) {
        // Clears the recorded dialogs so that getLatestDialog below can only return this screen's
        // progress dialog, not one left over from an earlier open.
        ShadowDialog.reset();
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        // waitLoaded reads the latest dialog, and without this wait it would get null.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        waitLoaded();
        return activity;
    }

    private static void waitLoaded() {
        // Captures the latest dialog once, so the wait is on the progress dialog of the load just
        // started; callers must start the load before calling this.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !progress.isShowing());
    }

    private static void pickDate(Activity a, int field, int day, int month) {
        a.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 12 becomes 11. The year is fixed at 2026, the
        // year of expected values such as 2026-12-10.
        dialog.updateDate(2026, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains whatever the click posted to the main looper, such as the dialog's dismissal,
        // before the next dialog opens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both dates fall in 2026; the method returns only once the progress dialog of the query
     * started by button has closed.
     */
    private static void search(Activity a, int from, int fromMonth, int to, int toMonth, int button) {
        pickDate(a, R.id.dataFrom, from, fromMonth);
        pickDate(a, R.id.dateTo, to, toMonth);
        a.findViewById(button).performClick();
        waitLoaded();
    }

    /** The texts of a list row, space separated. */
    private static String row(ListView list, int i) {
        // Builds the row view fresh from the adapter rather than reading a laid-out child, so rows
        // off screen can be read too. Every child must be a TextView, or the cast fails.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
        StringBuilder s = new StringBuilder();
        for (int c = 0; c < row.getChildCount(); c++) {
            s.append(((TextView) row.getChildAt(c)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * Back must finish the screen and leave a result Intent that names MainActivity.
     */
    private static void assertBackToMain(Activity a, int back) {
        a.findViewById(back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getResultIntent().getComponent().getClassName());
    }

    @Test
    public void diaryDetailByStoreCashierAndDates() {
        DiaryDetailActivity a = open(DiaryDetailActivity.class);
        ListView list = a.findViewById(R.id.diary_detail_listView);
        search(a, 1, 12, 5, 12, R.id.diary_detail_search);
        // 5 + 1 means five result rows plus the footer, which the ListView's wrapping adapter
        // counts along with the rows.
        assertEquals(5 + 1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.total_layout).getVisibility());
        // Rows 0 and 2 have six texts but row 4 only four: its last texts are empty, and row()
        // trims the trailing spaces they leave.
        assertEquals("护肤 面膜 3 360.00 现金 876.00", row(list, 0));
        assertEquals("美发 烫发 2 760.00 代金券 268.00", row(list, 2));
        assertEquals("美容 面部护理 1 198.00", row(list, 4));
        // Runs the pending layout pass so that getChildCount reflects the list's current height.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5 + 1, list.getChildCount()); // every row is laid out, not one

        ((Spinner) a.findViewById(R.id.spinner2)).setSelection(2);
        ((CheckBox) a.findViewById(R.id.check_calagain)).setChecked(true);
        // Uses cashier index 2 with recalculation ticked over 9–12 December and gets one row. The
        // next test uses the same cashier and dates without recalculation and gets no data.
        search(a, 9, 12, 12, 12, R.id.diary_detail_search);
        assertEquals(1 + 1, list.getAdapter().getCount());
        assertEquals("美发 染发 1 280.00 刷卡 280.00", row(list, 0));
        assertBackToMain(a, R.id.diary_detail_back_imagebutton);
    }

    @Test
    public void diarySmallListOtherStoreThenNoData() {
        DiaryDetailActivity a = open(DiaryDetailActivity.class);
        ListView list = a.findViewById(R.id.diary_detail_listView);
        ((Spinner) a.findViewById(R.id.spinner1)).setSelection(1);
        // Lets the store selection be handled before the search reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // Searching with R.id.diary_search rather than the detail button gives the small list,
        // which has its own title and two texts per row.
        search(a, 1, 12, 5, 12, R.id.diary_search);
        assertEquals("日记小单", ((TextView) a.findViewById(R.id.diary_detail_title)).getText().toString());
        assertEquals(3 + 1, list.getAdapter().getCount());
        assertEquals("现金 752.00", row(list, 0));
        assertEquals("代金券 952.00", row(list, 2));

        // store 001, cashier C02: its book is closed on 2026-12-08, so without recalculating nothing counts after it
        ((Spinner) a.findViewById(R.id.spinner1)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) a.findViewById(R.id.spinner2)).setSelection(2);
        search(a, 9, 12, 12, 12, R.id.diary_detail_search);
        // A count of 1 is the footer alone: no rows, the no-data text in the footer, and the
        // totals hidden.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(NO_DATA, ((TextView) a.findViewById(R.id.footerTV_1)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.total_layout).getVisibility());
    }

    @Test
    public void scheduleByDatesWithDetailPopup() {
        MyScheduleActivity a = open(MyScheduleActivity.class);
        ListView list = a.findViewById(R.id.emp_perform_listView);
        search(a, 1, 12, 5, 12, R.id.my_schedule_search);
        // Three bookings plus the footer. The later search over 10–20 December replaces these rows
        // rather than adding to them, so the count stays 3 + 1.
        assertEquals(3 + 1, list.getAdapter().getCount());
        assertEquals("孙丽 13800000001 10:00 11:00 洗剪吹", row(list, 0));
        assertEquals("吴敏 无 09:30 10:30 面部护理", row(list, 2));

        search(a, 10, 12, 20, 12, R.id.my_schedule_search);
        assertEquals(3 + 1, list.getAdapter().getCount());
        assertEquals("沈梅 13800000011 18:00 19:00 染发", row(list, 2));
        // A click on row 0 opens a PopupWindow with that booking's details; the test finds the
        // latest popup through the application shadow.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = popup.getContentView();
        assertTrue(popup.isShowing());
        assertEquals("2026-12-10", ((TextView) v.findViewById(R.id.my_schedule_popup_date_tv)).getText().toString());
        assertEquals("17:30", ((TextView) v.findViewById(R.id.my_schedule_popup_txt_end_time)).getText().toString());
        assertEquals("陈洁", ((TextView) v.findViewById(R.id.my_schedule_popup_name)).getText().toString());
        assertEquals("精油按摩", ((TextView) v.findViewById(R.id.my_schedule_popup_prjname)).getText().toString());
        assertEquals("已服务", ((TextView) v.findViewById(R.id.my_schedule_popup_state)).getText().toString());
        assertEquals("需要安静房间", ((TextView) v.findViewById(R.id.my_schedule_popup_memo)).getText().toString());
        v.findViewById(R.id.my_schedule_popup_btn_cancel).performClick();
        assertFalse(popup.isShowing());
        // Row 1's popup is dismissed directly, as Back would do. A click on row 2 must then still
        // open a new popup with row 2's name, 沈梅, as row(list, 2) showed above.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        PopupWindow second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        second.dismiss(); // Back closes it
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("沈梅", ((TextView) popup.getContentView().findViewById(R.id.my_schedule_popup_name))
                .getText().toString());
        assertBackToMain(a, R.id.my_schedule_back_imagebutton);
    }

    @Test
    public void scheduleNoData() {
        MyScheduleActivity a = open(MyScheduleActivity.class);
        ListView list = a.findViewById(R.id.emp_perform_listView);
        // 1–20 November has no bookings, which leaves only the footer.
        search(a, 1, 11, 20, 11, R.id.my_schedule_search);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(NO_DATA, ((TextView) a.findViewById(R.id.footerTV)).getText().toString());
    }

    /** Opens the screen against a server giving every request this 200 body; returns what escaped its threads uncaught. */
    private static List<Throwable> openFailing(Class<? extends Activity> screen, String body, List<Activity> opened)
            throws Exception {
        // Sends every request of the screen to a server that answers 200 with this body, so only
        // the body differs from a working reply.
        ClientContext.setURL_PREFIX("http://" + TestSupport.brokenServer(200, body));
        return TestSupport.crashesDuring(() -> {
            // The lambda cannot return a value, so the opened activity is handed back through the
            // list.
            opened.add(open(screen));
            // Joins each thread running code from the screen's nested or anonymous classes, for up
            // to 5 s each. A crash in a worker then happens before crashesDuring restores the
            // handler, so it is counted.
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : t.getValue()) {
                    if (frame.getClassName().startsWith(screen.getName() + "$")) {
                        t.getKey().join(5000); // its worker, ending
                        break;
                    }
                }
            }
            // Delivers anything the workers posted back to the main thread, where a failing update
            // would also throw.
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void diaryDetailWithFailingServer() throws Exception {
        // Tests three bodies: an empty JSON array, an empty body and an HTML error page. The body
        // is also the assertion message, so a failure names its case.
        for (String body : new String[] {"[]", "", "<html>500 服务器错误</html>"}) {
            List<Activity> opened = new ArrayList<>();
            assertEquals(body, new ArrayList<Throwable>(), openFailing(DiaryDetailActivity.class, body, opened));
            Activity a = opened.get(0);
            // No store comes back in any of the three cases, so the store spinner is empty.
            assertEquals(body, 0, ((Spinner) a.findViewById(R.id.spinner1)).getCount());
            if (!body.startsWith("<")) {
                assertEquals(body, NO_DATA, ((TextView) a.findViewById(R.id.footerTV_1)).getText().toString());
            }
        }
    }

    @Test
    public void scheduleWithFailingServer() throws Exception {
        List<Activity> opened = new ArrayList<>();
        // On this screen an HTML body shows the network error text, while an empty body shows no
        // data; opened keeps both screens, at index 0 and index 1.
        assertEquals(new ArrayList<Throwable>(), openFailing(MyScheduleActivity.class, "<html>500 服务器错误</html>", opened));
        assertEquals("网络异常，请检查网络！", ((TextView) opened.get(0).findViewById(R.id.footerTV)).getText().toString());
        assertEquals(new ArrayList<Throwable>(), openFailing(MyScheduleActivity.class, "", opened));
        assertEquals(NO_DATA, ((TextView) opened.get(1).findViewById(R.id.footerTV)).getText().toString());
    }

    @Test
    public void diaryStoresLoadWithoutHoldingTheMainThread() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean heldTooLong = new AtomicBoolean();
        // Only the store-list path gets the one-store JSON; every other request gets NODATA.
        HttpServer server = TestSupport.heldServer(release, heldTooLong, "/getCompAndCasher.action",
                "[{\"compid\":\"009\",\"casherNo\":\"C01\",\"caserName\":\"王芳\",\"compName\":\"新店\"}]");
        try {
            ClientContext.setURL_PREFIX("http://localhost:" + server.getAddress().getPort());
            ShadowDialog.reset();
            // setup() returns while the store request is still held. If the screen waited for that
            // reply on the main thread, setup would block until the server's 5 s limit, and
            // heldTooLong would be set.
            DiaryDetailActivity a = Robolectric.buildActivity(DiaryDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity.class)).setup().get();
            release.countDown(); // the store server answers only now
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            waitLoaded();
            assertFalse("the screen waited on the store list", heldTooLong.get());
            Spinner stores = a.findViewById(R.id.spinner1);
            assertEquals(1, stores.getCount());
            // The spinner shows the compid 009 taken from the reply.
            assertEquals("009", stores.getSelectedItem().toString());
            // Lets the store selection be handled before the cashier spinner is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, ((Spinner) a.findViewById(R.id.spinner2)).getCount());
            // Every query other than the store list got NODATA, which the screen shows as no data.
            assertEquals(NO_DATA, ((TextView) a.findViewById(R.id.footerTV_1)).getText().toString());
        } finally {
            // Stops the listener so the server's port does not stay open after the test.
            server.stop(0);
        }
    }
}
