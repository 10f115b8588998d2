/*
 * Drives the login screen against a local stub server. It covers setting the server by code or by
 * keyword search, logging in through the welcome screen to the menu, input checks, remembered
 * fields and cleanup of background threads. Each test starts from a fresh login activity and reads
 * the preferences file the screen writes to. Results that come from the network are polled with
 * TestSupport.waitUntil. Input checks done before any request, such as an empty code, are asserted
 * right after the click. Two tests swap a stub endpoint or the URL prefix for a failing one and
 * put the original back in a finally block.
 */
package com.lorbebex.empclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorbebex.empclient.TestSupport;
import com.lorbebex.empclient.service.ClientContext;
import com.lorbebex.empclient.service.ServiceImp;
import com.lorbebex.stub.StubServer;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private LoginActivity login;
    private SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        // The stub is started and reset before every test, so data changed by one test, such as
        // the saved server code, does not affect the next.
        StubServer.start();
        StubServer.reset();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This is the preferences file the login screen saves its server address, server code and
        // remembered fields in. The assertions below read it directly.
        sp = login.getSharedPreferences("EmpClient", Context.MODE_PRIVATE);
    }

    /**
     * Polls until the most recent toast has exactly this text. This is needed because toasts that
     * follow a server reply appear some time after the click.
     */
    private static void waitForToast(String text) {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The settings image button opens a popup window. Its content view is fetched from the
     * application's record of the latest popup.
     */
    private View openPopup() {
        login.findViewById(R.id.ipSet_ImageButton).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Closing the popup is taken as the sign that the code was accepted. An unknown code leaves
     * the popup open, so this helper suits only codes the stub knows.
     */
    private void setServerCode(String code) {
        View popup = openPopup();
        type(popup, R.id.ip_set_TextView, code);
        popup.findViewById(R.id.confirm_ip_set_button).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestSupport.waitUntil(() -> !window.isShowing());
    }

    /**
     * All three fields are typed before the click. An empty string is written as is, which lets
     * the error tests reach the empty-field checks.
     */
    private void login(String comp, String user, String pwd) {
        type(login.getWindow().getDecorView(), R.id.compId_editText, comp);
        type(login.getWindow().getDecorView(), R.id.userId_editText, user);
        type(login.getWindow().getDecorView(), R.id.userPwd_editText, pwd);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void serverCodeSavesItsAddress() throws Exception {
        setServerCode("8001");
        // With code 8001 the screen is expected to store both the resolved host:port and the code
        // itself.
        assertEquals("localhost:22002", sp.getString("ipAndPort", ""));
        assertEquals("8001", sp.getString("serverCode", ""));
    }

    @Test
    public void serverCodeUnknownOrEmpty() throws Exception {
        View popup = openPopup();
        type(popup, R.id.ip_set_TextView, "7777");
        popup.findViewById(R.id.confirm_ip_set_button).performClick();
        // An unknown code shows a toast after the server replies and must leave ipAndPort unset,
        // so the default "" comes back.
        waitForToast("服务器代码不存在");
        assertEquals("", sp.getString("ipAndPort", ""));
        type(popup, R.id.ip_set_TextView, "");
        popup.findViewById(R.id.confirm_ip_set_button).performClick();
        // An empty code is rejected before any request, so the toast can be checked straight away
        // without waiting.
        assertEquals("请输入服务器代码！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keywordSearchListsServersAndPickingOneSetsIt() throws Exception {
        View popup = openPopup();
        popup.findViewById(R.id.open_search_btn).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.server_search_lyt).getVisibility());
        type(popup, R.id.server_search_et, "丽人");
        popup.findViewById(R.id.server_search_btn).performClick();
        ListView list = popup.findViewById(R.id.server_code_listView);
        TestSupport.waitUntil(() -> list.getCount() == 3); // two servers and the footer
        // Position 1 is asked for directly through the adapter. This builds a row view without
        // needing a layout pass, so its two text fields can be read.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("8002", ((TextView) row.findViewById(R.id.server_code_tv)).getText().toString());
        assertEquals("丽人美容连锁", ((TextView) row.findViewById(R.id.comp_name_tv)).getText().toString());
        String before = sp.getString("serverCode", "");
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2); // the footer picks nothing
        assertEquals(before, sp.getString("serverCode", ""));
        // Picking row 1 (code 8002) stores that code together with its address. Here that is the
        // same localhost:22002 that code 8001 gives.
        list.performItemClick(row, 1, 1);
        assertEquals("服务器设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("8002", sp.getString("serverCode", ""));
        assertEquals("localhost:22002", sp.getString("ipAndPort", ""));
    }

    @Test
    public void keywordSearchNoMatchOrEmpty() throws Exception {
        View popup = openPopup();
        popup.findViewById(R.id.open_search_btn).performClick();
        type(popup, R.id.server_search_et, "无此公司");
        popup.findViewById(R.id.server_search_btn).performClick();
        waitForToast("没有查到数据");
        // A keyword made only of a space is treated like an empty one and rejected at once.
        type(popup, R.id.server_search_et, " ");
        popup.findViewById(R.id.server_search_btn).performClick();
        assertEquals("请输入查找关键字！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginPreloadsThenOpensMenu() throws Exception {
        setServerCode("8001");
        login("001", "101", "123");
        // Login does not open the menu directly. It starts the welcome screen and passes the store
        // id as the compid extra.
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent welcome = shadowOf(login).getNextStartedActivity();
        assertEquals(WelcomActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("001", welcome.getStringExtra("compid"));

        // Running the welcome screen with the intent it was given performs the preload and then
        // moves on to the menu.
        WelcomActivity splash = Robolectric.buildActivity(WelcomActivity.class, welcome).setup().get();
        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainIconActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // After the preload, the project names, the store list and a session record on the stub
        // are all filled. The record joins server code, store and staff, giving 8001/001/101.
        assertTrue(ClientContext.createClientContext().getPrjNameList().contains("精油按摩"));
        assertEquals("[001, 002]", ServiceImp.comp.toString());
        JsonObject state = StubServer.rows("states").get(0);
        assertEquals("8001/001/101", state.get("custId").getAsString() + "/"
                + state.get("compId").getAsString() + "/" + state.get("userId").getAsString());
    }

    @Test
    public void loginErrors() throws Exception {
        setServerCode("8001");
        // A wrong password is refused by the server, so its toast is awaited. The two empty-field
        // cases that follow are refused locally and checked at once.
        login("001", "101", "999");
        waitForToast("门店或工号或密码错误");
        login("", "101", "123");
        assertEquals("请输入门店编号！", ShadowToast.getTextOfLatestToast());
        login("001", "", "123");
        assertEquals("请输入员工工号！", ShadowToast.getTextOfLatestToast());
        // None of the three failed attempts may start another screen.
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void checkboxesRememberWhatTheySay() throws Exception {
        ((CheckBox) login.findViewById(R.id.comp_checkbox)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.pwd_checkbox)).setChecked(true);
        login("001", "101", "123");
        // No server code has been set in this test, so login stops at the first-login toast. The
        // checked boxes are saved anyway.
        assertEquals("您是第一次登录，请设置服务器代码", ShadowToast.getTextOfLatestToast());

        // A new login screen restores only the fields whose boxes were checked. The staff id box
        // was left unchecked, so that field comes back empty.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("001", ((EditText) again.findViewById(R.id.compId_editText)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.userId_editText)).getText().toString());
        assertEquals("123", ((EditText) again.findViewById(R.id.userPwd_editText)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.comp_checkbox)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.user_checkbox)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.pwd_checkbox)).isChecked());
    }

    /** Threads other than the main one that sit in Looper.loop. */
    private static int loopingThreads() {
        // A thread is counted once, even if Looper.loop appears more than once in its stack,
        // because of the break. The main looper's thread is skipped.
        int n = 0;
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement f : e.getValue()) {
                if (e.getKey() != Looper.getMainLooper().getThread()
                        && "android.os.Looper".equals(f.getClassName()) && "loop".equals(f.getMethodName())) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    @Test
    public void serverCodeSearchAndLoginLeaveNoThreadBehind() throws Exception {
        // The baseline is taken first because Robolectric or earlier tests may already have looper
        // threads running.
        int before = loopingThreads();
        setServerCode("8001");
        View popup = openPopup();
        popup.findViewById(R.id.open_search_btn).performClick();
        type(popup, R.id.server_search_et, "丽人");
        popup.findViewById(R.id.server_search_btn).performClick();
        ListView list = popup.findViewById(R.id.server_code_listView);
        TestSupport.waitUntil(() -> list.getCount() == 3);
        login("001", "101", "999");
        waitForToast("门店或工号或密码错误");
        // After a save, a search and a failed login, the number of looping threads must drop back
        // to the baseline. Each job's looper thread therefore has to quit once its work is done.
        TestSupport.waitUntil(() -> loopingThreads() == before);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void keywordSearchBadReplyShowsMessage() throws Exception {
        // ENDPOINTS is a private static map from request path to handler. Reflection gives direct
        // access so one handler can be swapped for the length of the test.
        Field field = StubServer.class.getDeclaredField("ENDPOINTS");
        field.setAccessible(true);
        Map<String, StubServer.Endpoint> endpoints = (Map<String, StubServer.Endpoint>) field.get(null);
        String path = "/ClientManagement/loadDeploymentByKeywords.action";
        StubServer.Endpoint real = endpoints.get(path);
        try {
            View popup = openPopup();
            popup.findViewById(R.id.open_search_btn).performClick();
            type(popup, R.id.server_search_et, "丽人");
            // An HTML page where the reply should be data leads to the network-error toast. The
            // empty reply set next is instead treated as "no data".
            endpoints.put(path, params -> "<html><body>Service Unavailable</body></html>");
            popup.findViewById(R.id.server_search_btn).performClick();
            waitForToast("网络异常,请检查网络连接是否正常");
            endpoints.put(path, params -> "");
            popup.findViewById(R.id.server_search_btn).performClick();
            waitForToast("没有查到数据");
        } finally {
            // The real handler is put back even when an assertion fails, because the map is static
            // and outlives this test.
            endpoints.put(path, real);
        }
    }

    @Test
    public void welcomeGoesOnWhenPreloadFails() throws Exception {
        String prefix = ClientContext.getURL_PREFIX();
        // The broken server answers status 200 with an HTML body. The preload therefore gets a
        // reply it cannot use, not a connection failure.
        ClientContext.setURL_PREFIX("http://" + TestSupport.brokenServer(200, "<html><body>Error</body></html>"));
        try {
            Intent intent = new Intent(login, WelcomActivity.class).putExtra("compid", "001");
            // One welcome screen gets the store extra and one does not. Both must still move on to
            // the menu.
            for (WelcomActivity splash : new WelcomActivity[] {
                    Robolectric.buildActivity(WelcomActivity.class, intent).setup().get(),
                    Robolectric.buildActivity(WelcomActivity.class).setup().get() }) { // no compid extra
                TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
                assertEquals(MainIconActivity.class.getName(),
                        shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            }
        } finally {
            ClientContext.setURL_PREFIX(prefix);
        }
    }
}
