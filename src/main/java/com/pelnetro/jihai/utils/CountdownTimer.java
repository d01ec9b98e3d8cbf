/*
 * Counts down a fixed span on a Handler tied to the constructing thread's Looper, calling onTick
 * about once per interval and onFinish after the deadline. startWithDelay sets the deadline and
 * posts the first message, and handleMessage re-posts itself until time runs out. cancel sets a
 * flag and drops pending messages; cancel, start and handleMessage all run under the instance
 * lock.
 */
package com.pelnetro.jihai.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountdownTimer {

	private final long millisInFuture;
	private final long countDownInterval;
	
	private long endTimeMillis;
	
	private boolean cancelled = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			synchronized (CountdownTimer.this) {
				if (cancelled) {
					return;
				}
				final long millisLeft = endTimeMillis - SystemClock.elapsedRealtime();

				if (millisLeft <= 0) {
					onFinish();
				} else if (millisLeft < countDownInterval) {
					// no tick, just delay until done
					sendMessageDelayed(obtainMessage(1), millisLeft);
				} else {
					// The time onTick takes is subtracted from the next delay. With interval 1000
					// and an onTick taking 2300 ms the delay is -1300, stepped up to 700, so
					// missed ticks are skipped.
					long lastTickStart = SystemClock.elapsedRealtime();
					onTick(millisLeft);

					// take into account user's onTick taking time to execute
					long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

					// special case: user's onTick took more than interval to
					// complete, skip to next interval
					while (delay < 0) delay += countDownInterval;

					if (!cancelled) {
						sendMessageDelayed(obtainMessage(1), delay);
					}
				}
			}
		}
	};

	public CountdownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	public synchronized final void cancel() {
		cancelled = true;
		handler.removeMessages(1);
	}

	public synchronized final CountdownTimer start() {
		return startWithDelay(0);
	}

	public synchronized final CountdownTimer startWithDelay(long delayMillis) {
		if (millisInFuture <= 0) {
			onFinish();
		} else {
			// The deadline counts from now, so a start delay eats into the countdown.
			endTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
			handler.sendMessageDelayed(handler.obtainMessage(1), delayMillis);
			cancelled = false;
		}
		return this;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();
}
