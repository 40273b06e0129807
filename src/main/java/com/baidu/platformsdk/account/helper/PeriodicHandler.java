/*
 * Runs a repeating timer on a Handler that holds only a weak reference to its target. start posts
 * the first message after the interval. Each handled message calls onTick with the count and then
 * reposts with the count raised by one, until stop clears running or the target is collected.
 */
package com.baidu.platformsdk.account.helper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class PeriodicHandler<T> extends Handler {
    private long intervalMillis = 1000;
    public boolean running;
    private int tickCount = 0;
    protected WeakReference<T> targetRef;

    public PeriodicHandler(T target) {
        this.targetRef = new WeakReference<>(target);
    }

    protected abstract void onStop(T t);

    protected abstract void onTick(T t, int count);

    public final void start() {
        if (this.targetRef.get() != null) {
            this.running = true;
            Message message = obtainMessage();
            message.what = 0;
            // tickCount is never changed, so every start counts from 0.
            message.arg1 = this.tickCount;
            sendMessageDelayed(message, this.intervalMillis);
        }
    }

    public final void stop() {
        this.running = false;
        // Removing the pending message stops the next tick. Clearing running stops one that has
        // already been dispatched.
        removeMessages(0);
        T t = this.targetRef.get();
        if (t != null) {
            onStop(t);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        T t = this.targetRef.get();
        if (t != null && this.running) {
            onTick(t, msg.arg1);
            msg.arg1++;
            // msg is recycled after handleMessage returns, so the incremented count is copied into
            // a fresh message. For example, ticks receive 0, 1, 2, and so on.
            Message newMsg = obtainMessage();
            newMsg.copyFrom(msg);
            sendMessageDelayed(newMsg, this.intervalMillis);
        }
    }
}
