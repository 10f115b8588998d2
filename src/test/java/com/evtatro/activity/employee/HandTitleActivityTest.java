/*
 * Tests the card reader's callback under Robolectric with the CardReader shadow in place: each
 * test stages a read on the shadow, waits for the next recorded callback and compares it as one
 * string. The last test also turns searching on and checks that destroy leaves no thread running
 * the reader's inner classes.
 */
package com.evtatro.activity.employee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorbebex.empclient.activity.R;
import com.lorbebex.stub.CardReader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardReader.class)
public class HandTitleActivityTest {
    /**
     * A CopyOnWriteArrayList, so the test can read it while another thread adds to it, with no
     * locking.
     */
    private final List<String> got = new CopyOnWriteArrayList<String>();
    private HandTitleActivity reader;

    @Before
    public void open() {
        // Records each callback as "success number type"; a failed read prints its null number as
        // null.
        reader = new HandTitleActivity(RuntimeEnvironment.getApplication(), R.raw.beep,
                (obj, bSuccess, cardNo, cardType) -> got.add(bSuccess + " " + cardNo + " " + cardType));
    }

    @After
    public void close() {
        reader.destroy();
    }

    /**
     * Waits up to 100 × 50 ms = 5 s for one new callback, idling the main looper on each round so
     * that callbacks posted there are delivered. It returns the first new entry, or "no callback",
     * so a miss shows up as an assertion diff.
     */
    private String next() throws InterruptedException {
        int n = got.size();
        for (int i = 0; i < 100 && got.size() == n; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.size() > n ? got.get(n) : "no callback";
    }

    @Test
    public void rfidCardGivesTenDigitNumber() throws Exception {
        CardReader.putRfidCard(new byte[] {(byte) 0xDE, (byte) 0xAD, (byte) 0xBE, (byte) 0xEF});
        // 0xDEADBEEF read as an unsigned big-endian number is 3735928559, which already has ten
        // digits.
        assertEquals("true 3735928559 2", next());
    }

    @Test
    public void bankCardGivesItsDigits() throws Exception {
        CardReader.putBankCard("6222020200112233445");
        assertEquals("true 6222020200112233445 1", next());
    }

    @Test
    public void failedReadGivesFalseThenNextCardIsRead() throws Exception {
        CardReader.putFailedRead();
        assertEquals("false null 0", next());
        CardReader.putRfidCard(new byte[] {0x12, 0x34, 0x56, 0x78});
        // 0x12345678 is 305419896, which has nine digits, so the expected text is padded with one
        // leading zero to reach ten.
        assertEquals("true 0305419896 2", next());
    }

    @Test
    public void cardFoundBySearchIsReadAndSearchEndsOnDestroy() throws Exception {
        reader.setStartFind(true);
        CardReader.holdRfidCard(new byte[] {0x12, 0x34, 0x56, 0x78});
        assertEquals("true 0305419896 2", next());
        CardReader.putBankCard("6222020200112233445");
        assertEquals("true 6222020200112233445 1", next());

        reader.setStartFind(true);
        reader.destroy();
        for (int i = 0; i < 100 && readerThreads() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, readerThreads());
    }

    /**
     * Counts threads that have any stack frame in a nested or anonymous class of
     * HandTitleActivity; the break counts each thread only once.
     */
    private static int readerThreads() {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(HandTitleActivity.class.getName() + "$")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }
}
