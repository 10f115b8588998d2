/*
 * Drives a card reader through the native easypost library and reports each card read to an
 * IBrushBrandCallBack. A receive thread polls receiverLoopNative every 30 ms, and an optional find
 * thread polls autoFindCardNative every 1200 ms. Whichever loop sees data first sets bSet and
 * sends msg_get to mHandle. The handler then pulls the frame into m_RecvBuf with getRecvNative,
 * acts on its cmd, and clears bSet so polling resumes. initNative runs in init and initHardware,
 * and uninitNative runs in uninitHardware, destroy and finalize.
 */
package com.evtatro.activity.employee;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

public class HandTitleActivity {

    /**
     * One buffer, reused for every frame; getRecvNative fills cmd and buf, and only the handler
     * reads it.
     */
    private RecvBuf m_RecvBuf = new RecvBuf();

    private Handler mHandle = null;

    private final int msg_get = 1323;

    private volatile boolean bCanRun = true;

    private volatile boolean bFindRun = false;
    private Thread mTh;
    private Thread mFindTh;
    private IBrushBrandCallBack mObs;
    /**
     * Set by a loop when a frame is ready and cleared by the handler, so both loops stop polling
     * until the pending frame has been handled.
     */
    private volatile boolean bSet = false;
    /**
     * False between uninitHardware and initHardware; the loops keep sleeping but skip the native
     * polls.
     */
    private volatile boolean isInit = true;
    private SoundPool mSp;
    private int sSucc;
    private HandTitleActivity self;
    Context mCtx;

    private Runnable mReceiveDataRun = new Runnable() {
        @Override
        public void run() {
            while (bCanRun) {
                if (isInit && !bSet) {
                    // Only a return of exactly 1 counts as a ready frame here, while the find loop
                    // accepts any positive result.
                    if (receiverLoopNative() == 1) {
                        bSet = true;
                        LogUtils.i("HandTitleActivity", "------getRecvNative >>>>0 !-----");
                        if (mHandle != null)
                            mHandle.sendEmptyMessage(msg_get);
                    }
                }
                try {
                    // The pause limits the poll rate and also sets how long the thread may take to
                    // exit after bCanRun goes false.
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Runnable mFindCardRun = new Runnable() {
        @Override
        public void run() {
            while (bFindRun) {
                if (isInit && !bSet) {
                    if (autoFindCardNative() > 0) {
                        bSet = true;
                        LogUtils.i("HandTitleActivity", "------autoFindCardNative >>>>0 !-----");
                        if (mHandle != null)
                            mHandle.sendEmptyMessage(msg_get);
                    }
                }
                try {
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Runnable soundRun = new Runnable() {
        @Override
        public void run() {
            // Plays the loaded sound once: full volume on both channels, priority 0, no loop,
            // normal rate.
            if (mSp != null)
                mSp.play(sSucc, 1, 1, 0, 0, 1);
        }
    };

    static {
        try {
            System.loadLibrary("easypost");
        } catch (Exception e) {
            LogUtils.i("HandTitleActivity", "------Load so library error!-----");
        }
    }

    public HandTitleActivity(Context ctx, int afterSound, IBrushBrandCallBack obs) {
        mObs = obs;
        init(true, ctx, afterSound);
    }

    /**
     * Sets up native and sound but leaves polling off until start supplies a callback.
     */
    public HandTitleActivity(Context ctx, int afterSound) {
        init(false, ctx, afterSound);
    }

    private void init(boolean bStart, Context ctx, int afterSound) {

        initNative();
        LogUtils.i("HandTitleActivity", "------start Brand!-----");
        // The handler is built here with no Looper argument, so this object must be created on a
        // thread that has a Looper, and messages are handled on that thread.
        createHandler();
        if (bStart && mTh == null) {
            mTh = new Thread(mReceiveDataRun);
            mTh.start();
        }
        self = this;

        mSp = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        sSucc = mSp.load(ctx, afterSound, 1);
        mCtx = ctx;
    }

    public void start(IBrushBrandCallBack obs) {
        mObs = obs;
        // The null check stops a second receive thread from starting when one is already set.
        if (mTh == null) {
            mTh = new Thread(mReceiveDataRun);
            mTh.start();
        }
    }

    public void setStartFind(boolean bFind) {
        // Example: true while stopped creates a thread; true while running keeps the existing one;
        // false leaves no thread, and the running loop ends at its next check, up to 1200 ms
        // later.
        if (bFind && !bFindRun)
            mFindTh = new Thread(mFindCardRun);
        else mFindTh = null;

        bFindRun = bFind;

        if (mFindTh != null)
            mFindTh.start();
    }

    private void createHandler() {
        if (mHandle == null) {
            mHandle = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String titlestr;
                    switch (msg.what) {
                        case msg_get:
                            // A non-positive result reports failure with card type 0; cmd 0 and 1
                            // are only logged and give no callback.
                            if (getRecvNative(m_RecvBuf) > 0) {
                                switch (m_RecvBuf.cmd) {
                                    case 0:
                                        // 硬件机身相关状态指令
                                        titlestr = String.format("Status:%d", m_RecvBuf.buf[0]);
                                        LogUtils.i("HandTitleActivity", "------status====.--" + titlestr);
                                        break;
                                    case 1:
                                        titlestr = String.format("CardType:0x%02x%02x", m_RecvBuf.buf[0], m_RecvBuf.buf[1]);
                                        LogUtils.i("HandTitleActivity", "------CardTypedata====.--" + titlestr);
                                        break;
                                    case 2:
                                        try {
                                            playSound();
                                            // Stops the find thread once a physical card has been
                                            // read.
                                            bFindRun = false;
                                            // 物理卡 CSN
                                            titlestr = String.format("%02x%02x%02x%02x",
                                                    m_RecvBuf.buf[0],
                                                    m_RecvBuf.buf[1],
                                                    m_RecvBuf.buf[2],
                                                    m_RecvBuf.buf[3]);

                                            // The four bytes, each printed as two unsigned hex
                                            // digits, are read as one hex number and printed as
                                            // ten decimal digits: bytes 00 00 01 00 give 00000100,
                                            // then 256, then 0000000256.
                                            long temp = Long.valueOf(titlestr, 16).longValue();
                                            titlestr = String.format("%010d", temp);
                                            if (mObs != null)
                                                mObs.onCompleteBrand(self, true, titlestr, 2);
                                            LogUtils.i("HandTitleActivity", "------RFID cardNo====.--" + titlestr);
                                        } catch (Exception e) {
                                            // Any exception above, such as a buf shorter than four
                                            // bytes, reports a failed type 2 read.
                                            if (mObs != null)
                                                mObs.onCompleteBrand(self, false, null, 2);
                                        }
                                        break;
                                    case 3:
                                        playSound();
                                        titlestr = String.format("");
                                        for (int i = 0; i < m_RecvBuf.buf.length; i++) {
                                            // Keeps only ASCII digit bytes, so the bytes '6', '2',
                                            // ' ', '1' give 621.
                                            if (m_RecvBuf.buf[i] >= 0x30 && m_RecvBuf.buf[i] <= 0x39)
                                                titlestr += String.format("%c", m_RecvBuf.buf[i]);
                                        }
                                        LogUtils.i("HandTitleActivity", "------BankCardSN cardNo====.--" + titlestr);
                                        if (mObs != null)
                                            mObs.onCompleteBrand(self, true, titlestr, 1);
                                        break;
                                }
                            } else if (mObs != null)
                                mObs.onCompleteBrand(self, false, null, 0);
                            // Cleared whether or not the read worked, so both loops poll again.
                            bSet = false;
                            super.handleMessage(msg);
                            break;
                        default:
                            super.handleMessage(msg);
                    }
                }
            };
        }
    }

    private void playSound() {
        new Thread(soundRun).start();
    }

    public void destroy() {
        // The flags are cleared first so that both loops exit at their next check.
        bCanRun = false;
        setStartFind(false);
        bSet = false;
        mTh = null;
        mHandle = null;
        uninitNative();
        testNative();
        self = null;
        if (mSp != null)
            mSp.release();
        mSp = null;
        mCtx = null;
    }


    @Override
    public void finalize() throws Throwable {
        bCanRun = false;
        bSet = false;
        mTh = null;
        mHandle = null;
        uninitNative();
        super.finalize();
    }

    public void uninitHardware() {
        // Unlike destroy, this keeps the SoundPool, handler and callback, so initHardware can
        // resume polling.
        isInit = false;
        bCanRun = false;
        setStartFind(false);
        mTh = null;
        uninitNative();
        testNative();
    }

    public void initHardware() {
        initNative();
        // Set before the thread starts so that its loop does not exit at once.
        bCanRun = true;
        if (mTh == null) {
            mTh = new Thread(mReceiveDataRun);
            mTh.start();
        }
        isInit = true;
    }

    private native int initNative();

    private native int uninitNative();

    private native int receiverLoopNative();

    /**
     * Fills the given RecvBuf; the handler treats a result above 0 as a frame that was read.
     */
    private native int getRecvNative(RecvBuf mRecvBuf);

    private native int getCardSnNative();

    private native int getCardTypeNative();

    private native int autoFindCardNative();

    private native int testNative();

}
