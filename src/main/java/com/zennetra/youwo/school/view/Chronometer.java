package com.zennetra.youwo.school.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time since start() as m:ss, ticking each second until stop(); start() begins at 0:00.
 */
public class Chronometer extends TextView {
	private long base;
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (running) {
				update();
				postDelayed(this, 1000);
			}
		}
	};

	public Chronometer(Context context) {
		this(context, null);
	}

	public Chronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("0:00");
	}

	public void start() {
		base = SystemClock.elapsedRealtime();
		running = true;
		removeCallbacks(tick);
		tick.run();
	}

	public void stop() {
		running = false;
		removeCallbacks(tick);
	}

	private void update() {
		long seconds = (SystemClock.elapsedRealtime() - base) / 1000;
		setText(String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60));
	}
}
