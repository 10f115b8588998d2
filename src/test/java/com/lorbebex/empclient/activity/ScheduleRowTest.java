/*
 * Builds one schedule row from a single Gicm14 through MyScheduleAdapter, lays it out at a fixed
 * width and checks that the phone number fits on one line and that start time "1000" shows as
 * "10:00".
 */
package com.lorbebex.empclient.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.lorbebex.empclient.difinition.MyScheduleAdapter;
import com.lorbebex.empclient.entities.Gicm14;
import com.lorbebex.empclient.service.ClientContext;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The schedule row as drawn: text is measured only in native graphics mode, whose sandbox can't
 * share the stub server's port with the other tests', so this test uses no server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScheduleRowTest {

    @Test
    public void phoneNumberStaysOnOneLineInItsColumn() {
        Gicm14 bean = new Gicm14();
        bean.setGicn02v("孙丽");
        bean.setGicn03v("13800000001");
        bean.setGicn08t("1000");
        bean.setGicn09t("1100");
        bean.setGicn12v("P001");
        // The bean's item code is mapped in the client context so the adapter can find its name.
        ClientContext.createClientContext().setGdm01MapA(Collections.singletonMap("P001", "洗剪吹"));
        View row = new MyScheduleAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(bean),
                R.layout.my_schedule_item).getView(0, null, null);
        // Exactly 320 pixels wide with unspecified height, so the row takes a narrow width while
        // its height follows its content; layout must follow before getLineCount reports real
        // lines.
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 320, row.getMeasuredHeight());
        assertEquals(1, ((TextView) row.findViewById(R.id.phone_textView)).getLineCount());
        assertEquals("10:00", ((TextView) row.findViewById(R.id.start_time_textView)).getText().toString());
    }
}
