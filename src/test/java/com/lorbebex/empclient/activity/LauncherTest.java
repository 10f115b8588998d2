/*
 * Checks the app's entry points under Robolectric. The first test resolves the package's launcher
 * intent, confirms it lands on the login screen, and checks that screen's input fields,
 * remember-password checkbox and buttons. The second test clicks every cell of the main menu grid
 * in order and checks which screen each click starts.
 */
package com.lorbebex.empclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherIntentStartsLoginWithItsFields() throws Exception {
        // Builds the MAIN/LAUNCHER intent a home screen sends, limited to this package, so that
        // resolving it shows which activity the manifest marks as the entry point.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
        // Pointing the intent at the resolved class starts the activity the same way a launcher
        // tap would deliver it.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(login.findViewById(R.id.compId_editText) instanceof EditText);
        assertNotNull(login.findViewById(R.id.userId_editText));
        assertNotNull(login.findViewById(R.id.userPwd_editText));
        assertTrue(login.findViewById(R.id.pwd_checkbox) instanceof CheckBox);
        assertTrue(login.findViewById(R.id.login_button).isShown());
        assertTrue(login.findViewById(R.id.ipSet_ImageButton).isShown());
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        Activity menu = Robolectric.buildActivity(MainIconActivity.class).setup().get();
        GridView grid = (GridView) menu.findViewById(R.id.myGrid);
        Class<?>[] screens = { GHA12RActivity.class, GMA08RActivity.class, GWA20IActivity.class,
                GWA22IActivity.class, GWA23IActivity.class, GWA25RActivity.class, Gib07rDataActivity.class,
                DiaryDetailActivity.class, MyScheduleActivity.class, ChangePasswordActivity.class,
                MainActivity.class };
        // Position i of the grid must open screens[i], so the grid has to hold exactly as many
        // entries as the array.
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the screen started by its own click.
            Intent next = Shadows.shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }
}
