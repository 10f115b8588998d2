/*
 * Finds the launcher activity through the package manager rather than by name, so it follows
 * whatever the manifest declares. Native graphics mode is needed so that drawing the decor view
 * fills the bitmap with real pixels.
 */
package com.lorbebex.empclient;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorbebex.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not part of the test run): starts the stub server, starts the manifest's
 * launcher activity from its launcher Intent under Robolectric and saves its window as
 * target/screen.png. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // setPackage limits resolution to activities of this app's own package.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // The resolved name is set on the Intent so the activity gets an explicit launch Intent,
        // as it would from a launcher.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup() runs create, start and resume and makes the window visible, so the decor view
        // has been laid out and has a size for the bitmap below.
        Activity activity = (Activity) Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("started " + info.activityInfo.name + "; window saved as " + png.getAbsolutePath());
    }
}
