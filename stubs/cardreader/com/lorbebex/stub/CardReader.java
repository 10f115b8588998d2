/*
 * Stand-in for the card reader device behind HandTitleActivity's native methods (library
 * "easypost"), which is not rebuilt. A Robolectric shadow: list it in @Config(shadows = CardReader.class).
 * A card put on the reader is reported by receiverLoopNative and handed over by getRecvNative
 * as the device hands it: cmd 2 = RFID card CSN (4 bytes), cmd 3 = bank card SN (ASCII digits).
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

    private static volatile RecvBuf current;

    /** Puts an RFID card with this 4-byte CSN on the reader. */
    public static void putRfidCard(byte[] csn) {
        put(2, csn);
    }

    /** Swipes a bank card with this number. */
    public static void putBankCard(String number) {
        put(3, number.getBytes(StandardCharsets.US_ASCII));
    }

    /** Makes the next read fail. */
    public static void putFailedRead() {
        reads.add(FAILED);
    }

    private static void put(int cmd, byte[] buf) {
        RecvBuf r = new RecvBuf();
        r.cmd = (byte) cmd;
        r.buf = buf.clone();
        reads.add(r);
    }

    @Implementation
    protected int initNative() {
        return 0;
    }

    /** Closing the reader drops what it held. */
    @Implementation
    protected int uninitNative() {
        reads.clear();
        current = null;
        return 0;
    }

    @Implementation
    protected int testNative() {
        return 0;
    }

    /** The find command: a card found is reported through receiverLoopNative. */
    @Implementation
    protected int autoFindCardNative() {
        return 0;
    }

    /** 1 when the reader has data (a card) waiting, else 0. */
    @Implementation
    protected int receiverLoopNative() {
        current = reads.poll();
        return current == null ? 0 : 1;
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
