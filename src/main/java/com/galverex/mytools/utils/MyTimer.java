/*
 * Sends periodic messages by reposting one Runnable on the caller's Handler, so the messages are
 * handled on that Handler's thread.
 */
package com.galverex.mytools.utils;

import android.os.Handler;

/**
 * 定时器: 延时delay后, 每隔period向给定的Handler发送一条消息(what为0), 直到stopTimer
 */
public class MyTimer {
	private Handler handler;
	private long delay;
	private long period;

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
			// Reposting from inside the tick keeps the cycle going; period is read on each pass,
			// so setPeriod takes effect from the next tick.
			handler.postDelayed(this, period);
		}
	};

	public MyTimer(Handler handler) {
		this.handler = handler;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void setPeriod(long period) {
		this.period = period;
	}

	public void startTimer() {
		// Removing any pending tick first stops a second startTimer from running two cycles at
		// once.
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, delay);
	}

	public void stopTimer() {
		handler.removeCallbacks(tick);
		// Also drops every queued message with what 0 on this Handler, including any not sent by
		// this timer.
		handler.removeMessages(0);
	}
}
