package com.lorbebex.empclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.lorbebex.empclient.TestSupport;
import com.lorbebex.empclient.database.DatabaseHelper;
import com.lorbebex.empclient.service.ClientContext;
import com.lorbebex.stub.StubServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Before
    public void login() {
        // Store 001, staff 102 and password 456 here match the values the empLogin checks below
        // send to the stub.
        TestSupport.loggedIn("001", "102", "456");
    }

    /**
     * Each screen is started with an explicit intent from the application context and driven
     * through setup, so onCreate, onStart and onResume have all run when it is returned.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Takes alternating key and value arguments and posts them as a form body. For example,
     * ("compid","001","userid","102") becomes compid=001&userid=102. Only the values are
     * URL-encoded.
     */
    private static String post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:22002" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Leading and trailing whitespace is trimmed from the reply, so a plain-text answer can be
        // compared with "OK" exactly.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
    }

    private static List<String> column(SQLiteDatabase db, String table) {
        List<String> out = new ArrayList<>();
        // Rows are read in _id order, which is the order they were inserted. This lets the lists
        // be compared in sequence with the server's reply.
        try (Cursor c = db.rawQuery("select name from " + table + " order by _id", null)) {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        }
        return out;
    }

    private static List<String> field(String reply, String name, String whereField, String whereValue) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(reply).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            // If whereField is null, every element is kept. Otherwise an element is kept only when
            // its whereField value equals whereValue.
            if (whereField == null || whereValue.equals(o.get(whereField).getAsString())) {
                out.add(o.get(name).getAsString());
            }
        }
        return out;
    }

    @Test
    public void refreshSyncsTheFourTables() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.refresh_ImageButton).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The refresh shows a progress dialog while it syncs. Its closing is taken as the sign
        // that all four tables are written.
        TestSupport.waitUntil(() -> !progress.isShowing());

        List<String> staff = new ArrayList<>();
        for (JsonObject s : StubServer.rows("staff")) {
            if ("001".equals(s.get("comp").getAsString())) {
                staff.add(s.get("name").getAsString());
            }
        }
        String gsm02 = post("/loadGsm02.action", "compId", "001");
        // Card states are the gsm02 rows whose gsb04c is the card-state category. Their gsb03c
        // values are the names expected in the cardstate table.
        List<String> states = field(gsm02, "gsb03c", "gsb04c", "会员卡状态");
        List<String> classes = field(post("/loadGam10.action", "compId", "001"), "gak02c", null, null);
        // The gsb02c codes of the gsm02 rows with gsb01c "L" are the class codes used to filter
        // projects. Only projects whose gda04c is one of them are expected locally.
        List<String> lClasses = field(gsm02, "gsb02c", "gsb01c", "L");
        List<String> projects = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(post("/loadGdm01.action", "compId", "001")).getAsJsonArray()) {
            if (lClasses.contains(e.getAsJsonObject().get("gda04c").getAsString())) {
                projects.add(e.getAsJsonObject().get("gda03c").getAsString());
            }
        }
        // An empty expected list would make a comparison pass without checking anything, so each
        // one must have at least one entry.
        assertFalse(states.isEmpty() || classes.isEmpty() || projects.isEmpty());

        SQLiteDatabase db = new DatabaseHelper(main, 1).getReadableDatabase();
        List<String> employ = column(db, "employ");
        // Both staff lists are sorted before comparing because the order of the employ table is
        // not being tested. The other three tables are compared in order.
        staff.sort(null);
        employ.sort(null);
        assertEquals(staff, employ);
        assertEquals(states, column(db, "cardstate"));
        assertEquals(classes, column(db, "cardclass"));
        assertEquals(projects, column(db, "allproject"));
        db.close();
    }

    @Test
    public void backOpensExitDialogAndCancelKeepsTheApp() {
        MainActivity main = start(MainActivity.class);
        // A single ACTION_DOWN for the back key is enough to open the exit dialog. No ACTION_UP is
        // sent.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定要退出吗?", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog, and the activity must not start finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitUntil(() -> !dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void icon6OpensPerformance() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.icon6).performClick();
        assertEquals(EmpPerformActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void pickDate(Activity a, int field, int y, int m, int d) {
        a.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // m is a calendar month from 1 to 12. The picker counts months from 0, hence m - 1.
        picker.updateDate(y, m - 1, d);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date is written to the field by the picker's callback, which runs on the main
        // looper. Idling the looper lets it run before the assertion below.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView search(EmpPerformActivity perf, String from, String to) {
        ListView list = perf.findViewById(R.id.emp_perform_listView);
        TextView footer = perf.findViewById(R.id.footerTV_1);
        // The screen loads once on its own when it opens. Waiting for the loading text to go away
        // keeps that first reply from being taken for the search result.
        TestSupport.waitUntil(() -> !"数据加载中...".equals(footer.getText().toString()));
        String[] f = from.split("-"), t = to.split("-");
        pickDate(perf, R.id.dataFrom, Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
        pickDate(perf, R.id.dateTo, Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]));
        assertEquals(from, ((EditText) perf.findViewById(R.id.dataFrom)).getText().toString());
        // Each finished search installs a new adapter, so a change in the adapter reference is
        // what shows the search has replied.
        ListAdapter before = list.getAdapter();
        perf.findViewById(R.id.emp_performace_search).performClick();
        TestSupport.waitUntil(() -> list.getAdapter() != before);
        return list;
    }

    @Test
    public void performanceListsRowsAndOpensDetail() {
        EmpPerformActivity perf = start(EmpPerformActivity.class);
        ListView list = search(perf, "2026-11-25", "2026-11-30");
        List<String> bills = new ArrayList<>();
        for (JsonObject s : StubServer.rows("sales")) {
            String date = s.get("date").getAsString();
            if ("001".equals(s.get("comp").getAsString()) && "102".equals(s.get("staff").getAsString())
                    && date.compareTo("2026-11-25") >= 0 && date.compareTo("2026-11-30") <= 0) {
                bills.add(s.get("bill").getAsString());
            }
        }
        // The expected rows are the stub's sales for this store and staff within the inclusive
        // date range. They are compared as yyyy-MM-dd strings. The extra 1 in the count is the
        // footer row.
        assertEquals(bills.size() + 1, list.getAdapter().getCount());
        assertEquals("已到最后一条记录！", ((TextView) perf.findViewById(R.id.footerTV_1)).getText().toString());
        // A ListView only creates child views during layout. Measuring and laying it out at
        // 480x800 is what makes getChildAt return rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        TextView bill = list.getChildAt(0).findViewById(R.id.billId_textView);
        assertTrue(bills.contains(bill.getText().toString()));

        // Clicking a row opens a detail popup showing that row's bill id. Its cancel button must
        // close it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(bill.getText().toString(),
                ((TextView) popup.getContentView().findViewById(R.id.emp_pop_billid_tv)).getText().toString());
        popup.getContentView().findViewById(R.id.my_schedule_popup_btn_cancel).performClick();
        assertFalse(popup.isShowing());

        list.performItemClick(list.getChildAt(1), 1, 1);
        PopupWindow second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        second.dismiss(); // Back closes it
        // After the second popup is closed with dismiss, a new click must open a new popup window,
        // not show the dismissed one again.
        list.performItemClick(list.getChildAt(0), 0, 0);
        PopupWindow third = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(third != second && third.isShowing());

        perf.findViewById(R.id.emp_performace_back_imagebutton).performClick();
        assertTrue(perf.isFinishing());
    }

    @Test
    public void performanceEmptyRangeShowsNoDataFooter() {
        EmpPerformActivity perf = start(EmpPerformActivity.class);
        ListView list = search(perf, "2020-01-01", "2020-01-31");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("没有数据！请更换查询条件，点击查询",
                ((TextView) perf.findViewById(R.id.footerTV_1)).getText().toString());
    }

    /**
     * Starts a fresh change-password screen, fills old, new and repeated password, and presses
     * confirm. The screen is returned so the test can check its toast and the intent it starts.
     */
    private static ChangePasswordActivity changePassword(String old, String pass, String again) {
        ChangePasswordActivity a = start(ChangePasswordActivity.class);
        ((EditText) a.findViewById(R.id.oldpass_editText)).setText(old);
        ((EditText) a.findViewById(R.id.newpass_editText)).setText(pass);
        ((EditText) a.findViewById(R.id.newpassagain_editText)).setText(again);
        a.findViewById(R.id.confirm_change_button).performClick();
        return a;
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
        ChangePasswordActivity a = changePassword("456", "abc9", "abc9");
        assertTrue(ShadowToast.showedToast(a.getString(R.string.success)));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The stub is asked directly: after a successful change the old password must no longer
        // log in, and the new one must.
        assertNotEquals("OK", post("/empLogin.action", "compid", "001", "userid", "102", "pwd", "456"));
        assertEquals("OK", post("/empLogin.action", "compid", "001", "userid", "102", "pwd", "abc9"));
    }

    @Test
    public void wrongOldPasswordGivesPsstips() throws Exception {
        ChangePasswordActivity a = changePassword("999", "abc9", "abc9");
        assertEquals(a.getString(R.string.psstips), ShadowToast.getTextOfLatestToast());
        // After a wrong old password, the stub still accepts the original password, so nothing was
        // changed on the server.
        assertEquals("OK", post("/empLogin.action", "compid", "001", "userid", "102", "pwd", "456"));
    }

    @Test
    public void differentNewPasswordsGivePssagain() {
        ChangePasswordActivity a = changePassword("456", "abc9", "abc8");
        assertEquals(a.getString(R.string.pssagain), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        // Mismatched new passwords may start no screen at all, or some other screen, but never the
        // login screen.
        assertTrue(next == null || !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void cancelReturnsToTheMenu() {
        ChangePasswordActivity a = start(ChangePasswordActivity.class);
        a.findViewById(R.id.cancel_change_button).performClick();
        assertEquals(MainIconActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** A store server that holds every request until released, then answers as the stub does. */
    private static HttpServer heldServer(CountDownLatch release) throws Exception {
        // Binding to port 0 lets the system pick a free port. The test reads it back from
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each request its own thread, so several requests can wait on the
        // latch together without blocking each other.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                // Every request waits here until the test counts the latch down. It is then
                // forwarded unchanged to the stub, and the stub's status and body are passed back.
                release.await();
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:22002"
                        + exchange.getRequestURI()).openConnection();
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                byte[] reply = c.getInputStream().readAllBytes();
                exchange.sendResponseHeaders(c.getResponseCode(), reply.length);
                exchange.getResponseBody().write(reply);
            } catch (InterruptedException e) {
                // An HttpHandler may only throw IOException, so an interrupt while waiting is
                // wrapped in one.
                throw new java.io.IOException(e);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static boolean syncRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement f : stack) {
                // The prefix match also covers classes nested inside the listener. The sync counts
                // as running while any thread has such a frame on its stack.
                if (f.getClassName().startsWith(MainActivity.class.getName() + "$refreshBtnOnClickListener")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void refreshAgainAfterCancelFinishesBothSyncs() throws Exception {
        MainActivity main = start(MainActivity.class);
        CountDownLatch release = new CountDownLatch(1);
        HttpServer held = heldServer(release);
        try {
            // From here on every request goes through the holding server. Both refreshes below
            // therefore stay pending until the latch is released.
            ClientContext.setURL_PREFIX("http://localhost:" + held.getAddress().getPort());
            // The refresh is cancelled and then started again while the first one is still held.
            // Once released, both syncs must finish, with no crash recorded and the second dialog
            // closed.
            assertEquals("[]", TestSupport.crashesDuring(() -> {
                main.findViewById(R.id.refresh_ImageButton).performClick();
                ShadowDialog.getLatestDialog().cancel();
                main.findViewById(R.id.refresh_ImageButton).performClick();
                ProgressDialog second = (ProgressDialog) ShadowDialog.getLatestDialog();
                release.countDown();
                TestSupport.waitUntil(() -> !syncRunning());
                assertFalse(second.isShowing());
            }).toString());
            SQLiteDatabase db = new DatabaseHelper(main, 1).getReadableDatabase();
            // After both syncs, employ must hold exactly one row per staff record of store 001.
            // Two overlapping syncs must not leave duplicate rows.
            assertEquals(StubServer.rows("staff").stream()
                    .filter(r -> "001".equals(r.get("comp").getAsString())).count(), column(db, "employ").size());
            db.close();
        } finally {
            held.stop(0);
        }
    }

    @Test
    public void performanceBadReplyShowsErrorOrNoData() {
        EmpPerformActivity perf = start(EmpPerformActivity.class);
        TextView footer = perf.findViewById(R.id.footerTV_1);
        TestSupport.waitUntil(() -> !"数据加载中...".equals(footer.getText().toString()));
        // The first search gets an HTML body with status 200 and must show the network error. The
        // empty body set next must show the no-data footer.
        ClientContext.setURL_PREFIX("http://" + TestSupport.brokenServer(200, "<html><body>Error</body></html>"));
        perf.findViewById(R.id.emp_performace_search).performClick();
        TestSupport.waitUntil(() -> "网络异常，请检查网络！".equals(footer.getText().toString()));
        ClientContext.setURL_PREFIX("http://" + TestSupport.brokenServer(200, ""));
        perf.findViewById(R.id.emp_performace_search).performClick();
        TestSupport.waitUntil(() -> "没有数据！请更换查询条件，点击查询".equals(footer.getText().toString()));
    }

    @Test
    public void refusedPasswordChangeShowsFailure() throws Exception {
        for (int status : new int[] {200, 500}) {
            // The saved server address points at a server that answers "ERROR", first with status
            // 200 and then with 500. commit writes it right away, before the screen reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("EmpClient", 0).edit()
                    .putString("ipAndPort", TestSupport.brokenServer(status, "ERROR")).commit();
            ShadowToast.reset();
            // Each call removes one queued intent. The loop ends when the queue is empty.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // drop the screens started before this change
            }
            ChangePasswordActivity a = changePassword("456", "abc9", "abc9");
            // Any toast or screen start posted by the reply runs once the main looper is idled, so
            // the checks below see the final state.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowToast.showedToast(a.getString(R.string.success)));
            assertEquals(null, shadowOf(a).getNextStartedActivity());
        }
        // Neither refused change reached the stub, which still accepts the original password.
        assertEquals("OK", post("/empLogin.action", "compid", "001", "userid", "102", "pwd", "456"));
    }

    @Test
    public void databaseHelperFindsProjectsByNumberAndCloses() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Inserts one project with number P01 so both lookups below have a known row to find.
        db.execSQL("insert into allproject(name,compid,number,money,classnumber,classname) values(?,?,?,?,?,?)",
                new Object[] {"精油按摩", "001", "P01", "198", "L1", "按摩"});
        // getNumber answers whether a project with this number exists: true for P01, false for
        // P99. getSearchNumber returns that project's row in a cursor.
        assertTrue(helper.getNumber("P01"));
        assertFalse(helper.getNumber("P99"));
        try (Cursor c = helper.getSearchNumber("P01")) {
            assertTrue(c.moveToFirst());
            assertEquals("精油按摩", c.getString(c.getColumnIndexOrThrow("name")));
            assertEquals("198", c.getString(c.getColumnIndexOrThrow("money")));
        }
        // closeSqlHelper is expected to close the database the helper handed out, which is checked
        // through the earlier reference.
        DatabaseHelper.closeSqlHelper();
        assertFalse(db.isOpen());
    }
}
