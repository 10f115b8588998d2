/*
 * Stand-in for the card reader device behind HandTitleActivity's native methods (library
 * "easypost"), which is not rebuilt. A Robolectric shadow: list it in @Config(shadows = CardReader.class).
 * A card put on the reader is reported by receiverLoopNative and handed over by getRecvNative
 * as the device hands it: cmd 2 = RFID card CSN (4 bytes), cmd 3 = bank card SN (ASCII digits).
 * A card held in the reader's field is found only by the find command (autoFindCardNative).
 */
package com.lorbebex.stub;

import com.evtatro.activity.employee.HandTitleActivity;
import com.evtatro.activity.employee.RecvBuf;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HandTitleActivity.class)
public class CardReader {

    /** A read that fails: the reader signals data, but none can be fetched. */
    private static final RecvBuf FAILED = new RecvBuf();

    private static final ConcurrentLinkedQueue<RecvBuf> reads = new ConcurrentLinkedQueue<RecvBuf>();

    private static final ConcurrentLinkedQueue<RecvBuf> field = new ConcurrentLinkedQueue<RecvBuf>();

    private static volatile RecvBuf current;

    /** Puts an RFID card with this 4-byte CSN on the reader. */
    public static void putRfidCard(byte[] csn) {
        put(reads, 2, csn);
    }

    /** Holds an RFID card with this 4-byte CSN in the reader's field, for the find command. */
    public static void holdRfidCard(byte[] csn) {
        put(field, 2, csn);
    }

    /** Swipes a bank card with this number. */
    public static void putBankCard(String number) {
        put(reads, 3, number.getBytes(StandardCharsets.US_ASCII));
    }

    /** Makes the next read fail. */
    public static void putFailedRead() {
        reads.add(FAILED);
    }

    private static void put(ConcurrentLinkedQueue<RecvBuf> to, int cmd, byte[] buf) {
        RecvBuf r = new RecvBuf();
        r.cmd = (byte) cmd;
        r.buf = buf.clone();
        to.add(r);
    }

    @Implementation
    protected int initNative() {
        return 0;
    }

    /** Closing the reader drops what it held. */
    @Implementation
    protected int uninitNative() {
        reads.clear();
        field.clear();
        current = null;
        return 0;
    }

    @Implementation
    protected int testNative() {
        return 0;
    }

    /** The find command: 1 when it found a card in the field, whose data then waits to be fetched, else 0. */
    @Implementation
    protected int autoFindCardNative() {
        return take(field);
    }

    /** 1 when the reader has data (a card) waiting, else 0. */
    @Implementation
    protected int receiverLoopNative() {
        return take(reads);
    }

    private static int take(ConcurrentLinkedQueue<RecvBuf> from) {
        RecvBuf r = from.poll();
        if (r == null)
            return 0;
        current = r;
        return 1;
    }

    /** Fills the buffer with the waiting data; returns its length, 0 when the read failed. */
    @Implementation
    protected int getRecvNative(RecvBuf mRecvBuf) {
        RecvBuf r = current;
        current = null;
        if (r == null || r == FAILED)
            return 0;
        mRecvBuf.cmd = r.cmd;
        mRecvBuf.buf = r.buf;
        return r.buf.length;
    }
}
