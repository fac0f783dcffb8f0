package com.obsavio.station;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import parcelserver.ParcelServer;

/**
 * Test helper: starts the server stand-in once and points the app at it (parcel.server), starts
 * activities the way the system does, follows the ones they start, and idles the main looper while
 * the app's HTTP (HttpLoader's pool, answered through HandlerMgr) is under way.
 */
public final class AppFlow {
	private static ParcelServer server;

	private AppFlow() {
	}

	public static synchronized ParcelServer server() {
		if (server == null) {
			try {
				server = new ParcelServer(0).start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("parcel.server", server.baseUrl());
		}
		return server;
	}

	/** Runs the main looper's due tasks and moves its clock on by the given time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Idles the main looper until the condition holds or the time is up; answers the condition. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			idle(50);
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		} while (System.currentTimeMillis() < end);
		return condition.getAsBoolean();
	}

	/** Creates, starts and resumes an activity with the given intent, as the system does. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		controller.setup();
		idle(0);
		return controller.get();
	}

	/** The launcher's start of the app's launcher activity. */
	public static Activity launch() {
		server();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.obsavio.station", "com.brividor.SplashActivity");
		return follow(start(com.brividor.SplashActivity.class, intent), 3000);
	}

	/**
	 * Follows the activities that the given one starts (waiting up to the given time for each),
	 * starting each in turn; answers the last one reached.
	 */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity from, long millis) {
		Activity current = from;
		while (true) {
			Activity at = current;
			Intent[] next = new Intent[1];
			waitFor(() -> (next[0] = shadowOf(at).getNextStartedActivity()) != null, millis);
			if (next[0] == null) {
				return current;
			}
			try {
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
				current = start(type, next[0]);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The texts shown on the activity's screen, in view order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Clicks the view with the given id and idles the looper. */
	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle(0);
	}
}
