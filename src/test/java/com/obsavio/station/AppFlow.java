package com.obsavio.station;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import parcelserver.CourierApi;
import parcelserver.ParcelServer;

/**
 * Test helper: starts the server stand-in once and points the app at it (parcel.server), starts
 * activities the way the system does, follows the ones they start, and idles the main looper while
 * the app's HTTP (HttpLoader's pool, answered through HandlerMgr) is under way.
 */
public final class AppFlow {
	private static ParcelServer server;
	private static Object testApp;

	private AppFlow() {
	}

	public static synchronized ParcelServer server() {
		if (testApp != RuntimeEnvironment.getApplication()) { // a new test: the app's statics still hold the last one's screens
			testApp = RuntimeEnvironment.getApplication();
			forgetEarlierTests();
		}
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
		// as the system does, screens finished by the last idle are destroyed (one idle later, so what
		// they posted still runs)
		List<Activity> gone = new ArrayList<>();
		for (Activity finished : new ArrayList<>(CONTROLLERS.keySet())) {
			if (finished.getApplication() != RuntimeEnvironment.getApplication()) {
				forget(finished); // an earlier test's screen: its app is gone
			} else if (FINISHED.contains(finished) && !finished.isDestroyed()) {
				gone.add(finished);
			}
		}
		leave(gone);
		FINISHED.clear();
		for (Activity a : CONTROLLERS.keySet()) {
			if (a.isFinishing()) {
				FINISHED.add(a);
			}
		}
	}

	private static final java.util.Set<Activity> FINISHED = new java.util.HashSet<>();

	/**
	 * Idles until the app's HTTP calls under way have answered and their answers are handled, as a
	 * user waits for a screen to load before going on (HttpLoader drops a call while one with the same
	 * message id is under way).
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 10000;
		idle(0);
		while (httpBusy() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			idle(0);
		}
		idle(0);
	}

	private static boolean httpBusy() {
		try {
			java.lang.reflect.Field pool = droid.frame.utils.http.HttpLoader.class.getDeclaredField("executorService");
			java.lang.reflect.Field text = droid.frame.utils.http.HttpLoader.class.getDeclaredField("textReq");
			pool.setAccessible(true);
			text.setAccessible(true);
			return ((java.util.concurrent.ThreadPoolExecutor) pool.get(droid.frame.utils.http.HttpLoader.getInstance())).getActiveCount() > 0
					|| !((java.util.List<?>) text.get(null)).isEmpty();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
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
		return start(type, intent, null);
	}

	/** As above, for the given screen's startActivityForResult (its calling activity). */
	private static <T extends Activity> T start(Class<T> type, Intent intent, Activity caller) {
		server();
		cover(floating(type));
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		if (caller != null) {
			shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
		}
		controller.setup();
		CONTROLLERS.put(controller.get(), controller);
		settle();
		return controller.get();
	}

	/** The screens started, oldest first; those paused / stopped because a newer one covers them. */
	private static final Map<Activity, ActivityController<?>> CONTROLLERS = new java.util.LinkedHashMap<>();
	private static final java.util.Set<Activity> PAUSED = new java.util.HashSet<>();
	private static final java.util.Set<Activity> STOPPED = new java.util.HashSet<>();

	/**
	 * As the system does when a screen opens over the others: the one on top pauses and, when the new one
	 * is full-screen (not a dialog), all below it stop (Robolectric's controllers don't). Done before the
	 * new one is created, so the answers to the calls made in its onCreate don't reach the screens below.
	 */
	private static void cover(boolean dialog) {
		for (Activity a : live()) {
			if (PAUSED.add(a)) {
				CONTROLLERS.get(a).pause();
			}
			if (!dialog && STOPPED.add(a)) {
				CONTROLLERS.get(a).stop();
			}
		}
	}

	/** As the system does when the top screen has gone: the screens now shown start again and the top one resumes. */
	private static void uncover() {
		List<Activity> live = live();
		for (int i = live.size() - 1; i >= 0; i--) {
			Activity a = live.get(i);
			if (STOPPED.remove(a)) {
				CONTROLLERS.get(a).restart();
			}
			if (i == live.size() - 1 && PAUSED.remove(a)) {
				CONTROLLERS.get(a).resume();
			}
			if (!floating(a.getClass())) {
				break;
			}
		}
	}

	/** This test's screens not finishing, oldest first. */
	private static List<Activity> live() {
		List<Activity> out = new ArrayList<>();
		for (Activity a : CONTROLLERS.keySet()) {
			if (a.getApplication() == RuntimeEnvironment.getApplication() && !a.isFinishing() && !a.isDestroyed()) {
				out.add(a);
			}
		}
		return out;
	}

	/** Whether the screen's theme (manifest) is a dialog / translucent one, which leaves the screens below visible. */
	private static boolean floating(Class<?> type) {
		android.app.Application app = RuntimeEnvironment.getApplication();
		try {
			int style = app.getPackageManager().getActivityInfo(new android.content.ComponentName(app, type), 0).getThemeResource();
			android.content.res.Resources.Theme theme = app.getResources().newTheme();
			theme.applyStyle(style, true);
			android.content.res.TypedArray a = theme.obtainStyledAttributes(
					new int[] { android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent });
			try {
				return a.getBoolean(0, false) || a.getBoolean(1, false);
			} finally {
				a.recycle();
			}
		} catch (android.content.pm.PackageManager.NameNotFoundException | RuntimeException e) {
			return false;
		}
	}

	/**
	 * As the system does with finished screens: they pause, the screen now shown comes back, then they stop
	 * and are destroyed (so no answer finds the one below still stopped once they have gone).
	 */
	private static void leave(List<Activity> finished) {
		for (Activity a : finished) {
			if (PAUSED.add(a)) {
				CONTROLLERS.get(a).pause();
			}
		}
		if (!finished.isEmpty()) {
			uncover();
		}
		for (Activity a : finished) {
			destroy(a);
		}
	}

	/** The system pauses, stops and destroys a finished screen (what it has not done yet). */
	private static void destroy(Activity a) {
		ActivityController<?> c = CONTROLLERS.get(a);
		if (!PAUSED.contains(a)) {
			c.pause();
		}
		if (!STOPPED.contains(a)) {
			c.stop();
		}
		c.destroy();
		forget(a);
	}

	private static void forget(Activity a) {
		CONTROLLERS.remove(a);
		PAUSED.remove(a);
		STOPPED.remove(a);
	}

	/** The user leaves the screen (back): it finishes and the system pauses, stops and destroys it. */
	public static void back(Activity activity) {
		activity.finish();
		if (CONTROLLERS.containsKey(activity)) {
			leave(java.util.Collections.singletonList(activity));
		}
		idle(0);
	}

	/** A fresh start for a test: nobody signed in (the cache as a sign-out leaves it) and no screen of an earlier test open. */
	public static void signOut() {
		settle(); // the answers under way reach the screens that asked for them before those go
		droid.frame.activity.ActivityMgr.finishAll();
		idle(0);
		idle(0); // the screens have gone before the cache is cleared (an answer still on its way finds none of them)
		com.brividor.guojiang.app.AppCache.setUser(null);
		com.brividor.guojiang.app.AppCache.setOrder(null);
		com.brividor.guojiang.app.AppCache.setStationOpenInfoBean(null);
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

	/** The texts on the dialog shown last (ShadowDialog's latest), in view order. */
	public static List<String> dialogTexts() {
		List<String> out = new ArrayList<>();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), out);
		}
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
		settle();
	}

	/**
	 * Signs a station user in by SMS code through the launcher's login (as StartRoutingTest); answers the station home.
	 * A new one's station data is sent first as RegVerifyActivity1 sends it (passing the server's check, 3005), and he
	 * signs in again, which hands him his station (the server gives no stationId before).
	 */
	public static Activity stationLogin(String phone) {
		Activity home = newStationLogin(phone);
		if (com.brividor.guojiang.app.AppCache.getUser().getStationId() != null) {
			return home;
		}
		java.util.function.Supplier<Object> open = () -> {
			synchronized (server) {
				Map<String, Object> u = server.table("users").stream().filter(r -> phone.equals(r.get("phone")) && Boolean.TRUE.equals(r.get("yiZhan")))
						.findFirst().get();
				return server.find("stations", "id", u.get("stationId")).get("openStatus");
			}
		};
		retry(() -> com.brividor.guojiang.logic.AppHttp.getInstance().submitStationInfoData("驿站" + phone.substring(7), "店长", phone, "北京市",
				"北京市", "东城区", "幸福路" + phone.substring(7) + "号", "39.9087", "116.4605"), () -> Integer.valueOf(3005).equals(open.get()), 5000);
		signOut();
		synchronized (server) {
			server.table("codes").removeIf(c -> phone.equals(c.get("phone")));
		}
		return newStationLogin(phone);
	}

	/** Signs a station user in by SMS code through the launcher's login; a new one is registered, his station not yet filled in (3007). */
	public static Activity newStationLogin(String phone) {
		server();
		Activity login = start(com.brividor.login.LoginChooseActivity.class, new Intent()); // the launcher's screen when signed out
		((android.widget.EditText) login.findViewById(R.id.login_mobile_edit))
				.setText(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7));
		click(login, R.id.login_method);
		click(login, R.id.login_get_code);
		waitFor(() -> server().lastCode(phone) != null, 5000);
		((android.widget.EditText) login.findViewById(R.id.login_code_edit)).setText(server().lastCode(phone));
		return follow(login, 5000);
	}

	/** Starts the activity that the given one asked for last (startActivity / startActivityForResult). */
	@SuppressWarnings("unchecked")
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new IllegalStateException(from.getClass().getSimpleName() + " started no activity");
		}
		org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(from).peekNextStartedActivityForResult();
		if (forResult != null && forResult.intent.filterEquals(intent)) {
			shadowOf(from).getNextStartedActivityForResult();
		} else {
			forResult = null;
		}
		try {
			return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent,
					forResult == null ? null : from);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts the activity that the given one asked for last with FLAG_ACTIVITY_CLEAR_TOP, as the system does: the
	 * screens above an open one of its class finish, and that one takes the intent (onNewIntent) unless its
	 * manifest launch mode is standard, which puts a new one in its place.
	 */
	@SuppressWarnings("unchecked")
	public static Activity nextClearingTop(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		List<Activity> live = live();
		int at = live.size() - 1;
		while (at >= 0 && !live.get(at).getClass().getName().equals(intent.getComponent().getClassName())) at--;
		for (int i = live.size() - 1; i > at; i--) {
			live.get(i).finish();
			destroy(live.get(i));
		}
		if (at < 0 || RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
				== android.content.pm.ActivityInfo.LAUNCH_MULTIPLE) {
			if (at >= 0) {
				live.get(at).finish();
				destroy(live.get(at));
			}
			return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		}
		CONTROLLERS.get(live.get(at)).newIntent(intent);
		uncover();
		settle();
		return live.get(at);
	}

	/** Hands the result that the finished activity set back to the one that started it for a result. */
	public static void returnResult(Activity from, Activity finished) {
		if (STOPPED.remove(from)) { // the system starts it again before it hands it the result (it resumes after that)
			CONTROLLERS.get(from).restart();
		}
		shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		if (finished.isFinishing() && CONTROLLERS.containsKey(finished)) { // the screen below comes back before the answers to what the result asked
			leave(java.util.Collections.singletonList(finished));
		}
		idle(0);
	}

	/** Services the app started, by class, as the system runs them (see {@link #runServices()}). */
	private static final Map<Class<?>, ServiceController<? extends Service>> SERVICES = new HashMap<>();
	private static android.app.Application servicesOf;

	/**
	 * Runs the services the app started or stopped since the last call, as the system does: a new one
	 * is created, each start command is delivered to the running instance, a stopped one is destroyed.
	 * Answers the running service of the given class, or null.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Service> T runServices(Class<T> type) {
		if (servicesOf != RuntimeEnvironment.getApplication()) { // a new test: the services of an earlier one are gone
			SERVICES.clear();
			servicesOf = RuntimeEnvironment.getApplication();
		}
		org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// stops first: Robolectric keeps starts and stops apart, and a service stopped and started again
		// since the last call (e.g. the home's state answers) is meant to run
		for (Intent in; (in = app.getNextStoppedService()) != null;) {
			for (Class<?> c : new ArrayList<>(SERVICES.keySet())) {
				if (c.getName().equals(in.getComponent().getClassName())) {
					SERVICES.remove(c).destroy();
				}
			}
		}
		for (Intent in; (in = app.getNextStartedService()) != null;) {
			try {
				Class<? extends Service> c = (Class<? extends Service>) Class.forName(in.getComponent().getClassName());
				ServiceController<? extends Service> sc = SERVICES.get(c);
				if (sc == null) {
					SERVICES.put(c, sc = Robolectric.buildService(c, in).create());
				}
				sc.withIntent(in).startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			idle(0);
		}
		ServiceController<? extends Service> sc = SERVICES.get(type);
		return sc == null ? null : (T) sc.get();
	}

	/**
	 * Signs the courier of this phone in through the courier login screen (SMS code), opened by its entry on the
	 * launcher's screen when signed out; answers the screen reached.
	 */
	public static Activity courierLogin(String phone) {
		server();
		Activity choose = start(com.brividor.login.LoginChooseActivity.class, new Intent());
		choose.findViewById(R.id.login_courier).performClick();
		Activity login = next(choose);
		((android.widget.EditText) login.findViewById(R.id.login_phone_edit))
				.setText(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7));
		synchronized (server) {
			server.table("codes").removeIf(c -> phone.equals(c.get("phone")));
		}
		click(login, R.id.login_code_tv);
		waitFor(() -> server.lastCode(phone) != null, 15000);
		((android.widget.EditText) login.findViewById(R.id.login_code_edit)).setText(server.lastCode(phone));
		com.brividor.guojiang.app.AppCache.setUser(null);
		click(login, R.id.login_tv);
		waitFor(() -> phone.equals(com.brividor.guojiang.app.AppCache.getUser().getPhone()), 15000);
		Activity next = follow(login, 1000);
		dropFinished();
		return next;
	}

	/** The server's user row of the courier with this phone. */
	public static Map<String, Object> courier(String phone) {
		synchronized (server) {
			return server.table("users").stream().filter(u -> phone.equals(u.get("phone")) && !Boolean.TRUE.equals(u.get("yiZhan")))
					.findFirst().orElse(null);
		}
	}

	/**
	 * A new courier of this phone, signed in and opened (state 6) the way the app does it: the courier
	 * login, then the registration steps' HTTP calls (ID card, training booking, material order, payment
	 * return) with the server's training record and the payment provider's notice between them, then a
	 * second login. Answers the courier home (com.brividor.guojiang.MainActivity).
	 */
	public static Activity openCourier(String phone) {
		forgetEarlierTests();
		courierLogin(phone).finish(); // he leaves the "join us" offer for the registration steps below
		dropFinished();
		com.brividor.guojiang.logic.AppHttp http = com.brividor.guojiang.logic.AppHttp.getInstance();
		com.brividor.guojiang.model.IDCardInfoBean card = new com.brividor.guojiang.model.IDCardInfoBean();
		card.setName("张三");
		card.setGender("1");
		card.setEthnic("汉");
		card.setAddress("北京市朝阳区");
		card.setIdNumber("11010519900101" + phone.substring(7));
		card.setiDCardImagePath("upload/face.jpg");
		card.setInHandCardImagePath("upload/back.jpg");
		http.courierSubmitIdCardInfo(card);
		waitFor(() -> state(phone) >= 2, 15000);
		http.courierBusinessTraining("朝阳交接点", "北京市朝阳区建国路88号", 116.4605, 39.9087);
		waitFor(() -> state(phone) >= 3, 15000);
		CourierApi.of(server).completeTraining(phone);
		http.courierRegisterMateralPay(2);
		Object[] order = new Object[1];
		waitFor(() -> (order[0] = orderOf(courier(phone).get("id"))) != null, 15000);
		CourierApi.of(server).confirmPayment((String) order[0]);
		http.courierPayCallBack((String) order[0], 0);
		waitFor(() -> state(phone) == 6, 15000);
		return courierLogin(phone);
	}

	private static int state(String phone) {
		Object s = courier(phone).get("state");
		return s instanceof Number ? ((Number) s).intValue() : 0;
	}

	private static Object orderOf(Object userId) {
		synchronized (server) {
			return server.table("courierOrders").stream().filter(o -> userId.equals(o.get("userId"))).map(o -> o.get("orderId"))
					.findFirst().orElse(null);
		}
	}

	/**
	 * Enters a parcel into the signed-in station's stock through the app's intake call (AppHttp.takeParcelInput,
	 * answered by take/takeParcel/submit2) on the station's first shelf, made through the app's shelf call when
	 * there is none; answers the server's parcel record.
	 */
	public static Map<String, Object> enterParcel(String company, String number, String receiverPhone, String storageCode,
			int takeType, String takePrice) {
		ParcelServer s = server();
		Object station = com.brividor.guojiang.app.AppCache.getUser().getStationId();
		java.util.function.Supplier<Map<String, Object>> shelf = () -> s.find("shelves", "stationId", station);
		if (shelf.get() == null) {
			com.brividor.guojiang.logic.AppHttp.getInstance().addShelf("A", null);
			waitFor(() -> shelf.get() != null, 5000);
		}
		// HttpLoader drops a call while one with the same message id is still under way: send again until it is stored
		long end = System.currentTimeMillis() + 5000;
		do {
			com.brividor.guojiang.logic.AppHttp.getInstance().takeParcelInput(company, String.valueOf(shelf.get().get("id")), storageCode,
					number, receiverPhone, false, takeType, "#", null, null, takePrice);
		} while (!waitFor(() -> s.find("parcels", "expressNumber", number) != null, 500) && System.currentTimeMillis() < end);
		if (s.find("parcels", "expressNumber", number) == null) {
			throw new IllegalStateException("parcel " + number + " not entered; shelves " + s.table("shelves"));
		}
		return s.find("parcels", "expressNumber", number);
	}

	/**
	 * A new opened courier on his home, at work and taking orders: the home's first location fix is
	 * delivered, then he taps 开工 and the order toggle. Answers the courier home.
	 */
	public static Activity courierAtWork(String phone) {
		Activity home = openCourier(phone);
		runServices(com.brividor.guojiang.loc.CourierLocationService.class);
		waitFor(() -> texts(home).contains("开工"), 5000);
		click(home, R.id.start_task_iv);
		waitFor(() -> Boolean.TRUE.equals(courier(phone).get("startWork")), 5000);
		retry(() -> click(home, R.id.accept_tb), () -> Boolean.TRUE.equals(courier(phone).get("receiverOrder")), 6000);
		waitFor(() -> texts(home).contains("新任务接收中,点击可关闭"), 5000);
		return home;
	}

	/**
	 * The courier's work services report his position (DealTaskService, CourierLocationService), which
	 * hands him the waiting tasks; he confirms each new-task dialog; answers the home's task list once
	 * it shows the given number of tasks.
	 */
	public static android.widget.ListView takeTasks(Activity home, int count) {
		android.widget.ListView list = home.findViewById(R.id.listview_in_scrollview);
		runServices(com.brividor.guojiang.newcabinet.DealTaskService.class);
		runServices(com.brividor.guojiang.loc.CourierLocationService.class);
		java.util.function.IntSupplier shown = () -> {
			int tasks = 0;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				tasks += list.getItemAtPosition(i) != null ? 1 : 0;
			}
			return tasks;
		};
		waitFor(() -> {
			Activity top = droid.frame.activity.ActivityMgr.peek();
			Activity a = follow(top == null ? home : top, 50);
			if (a instanceof com.brividor.guojiang.passport.TaskPassportDialogActivity) {
				click(a, R.id.confirm_iv);
				dropFinished();
			}
			if (shown.getAsInt() < count) {
				((com.brividor.guojiang.MainActivity) home).refreshHomeData(); // he pulls the list to refresh it
			}
			return shown.getAsInt() >= count;
		}, 8000);
		return list;
	}

	/** Finished activities leave the app's ActivityMgr as the system destroys them. */
	public static void dropFinished() {
		idle(0);
		for (Activity a : droid.frame.activity.ActivityMgr.getAllActivitys()) {
			if (a.isFinishing()) {
				droid.frame.activity.ActivityMgr.remove(a);
			}
		}
	}

	/**
	 * The app's own registries (droid.frame's ActivityMgr, FragmentMgr, ServiceMgr; the static
	 * AppCache user) outlive a test in the JVM; earlier tests' screens would take this test's answers.
	 * Drops them, as a new process of the app starts without them.
	 */
	public static void forgetEarlierTests() {
		for (Activity a : droid.frame.activity.ActivityMgr.getAllActivitys()) {
			droid.frame.activity.ActivityMgr.remove(a);
			if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(a)) {
				org.greenrobot.eventbus.EventBus.getDefault().unregister(a);
			}
		}
		try { // all of them, the fragments of stopped screens too
			java.lang.reflect.Field fragments = droid.frame.fragment.FragmentMgr.class.getDeclaredField("instances");
			fragments.setAccessible(true);
			((java.util.Map<?, ?>) fragments.get(null)).clear();
			java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
			roots.setAccessible(true); // FileProvider keeps the folders of the test that first asked, each test has its own
			((java.util.Map<?, ?>) roots.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		for (Service sv : droid.frame.service.ServiceMgr.getAllServices()) {
			droid.frame.service.ServiceMgr.remove(sv);
		}
		SERVICES.clear();
		try { // EventBus's default instance posts MAIN events through the main looper of the test that made it
			java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
			bus.setAccessible(true);
			bus.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		com.brividor.guojiang.logic.AppLogic.getPassportList().clear();
		com.brividor.guojiang.logic.AppLogic.getAppBackgroundPassportList().clear();
		com.brividor.guojiang.app.AppCache.setUser(null);
		com.brividor.guojiang.app.AppCache.setBluetoothDeviceBean(null); // the printer an earlier test's courier chose
	}

	/** Clicks the view that shows this text (for example a title bar action) and idles the looper. */
	public static void clickText(Activity activity, String text) {
		View v = withText(activity.getWindow().getDecorView(), text);
		if (v == null) {
			throw new IllegalStateException("no view shows " + text);
		}
		v.performClick();
		idle(0);
	}

	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View hit = withText(((ViewGroup) v).getChildAt(i), text);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}

	/** Sends the app's call again (HttpLoader drops one whose message id is under way) until the condition holds; answers it. */
	public static boolean retry(Runnable call, BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			call.run();
		} while (!waitFor(done, 700) && System.currentTimeMillis() < end);
		return done.getAsBoolean();
	}

	/**
	 * A new task (CourierApi.createTask's key/value pairs) run to its end by the signed-in opened courier
	 * through the app's task calls: he goes to work and takes orders, the home's load hands him the task,
	 * he contacts the sender and enters the send code; a same-city task's receiver code is then asked for
	 * and entered. Answers the server's task record (finished).
	 */
	public static Map<String, Object> finishTask(Object... keyValues) {
		ParcelServer s = server();
		com.brividor.guojiang.logic.AppHttp http = com.brividor.guojiang.logic.AppHttp.getInstance();
		Map<String, Object> me = courier(com.brividor.guojiang.app.AppCache.getUser().getPhone());
		Map<String, Object> t = CourierApi.of(s).createTask(keyValues);
		int id = ((Number) t.get("id")).intValue();
		java.util.function.Function<String, Object> task = k -> {
			synchronized (s) {
				return t.get(k);
			}
		};
		java.util.function.Predicate<Integer> status = v -> ((Number) task.apply("status")).intValue() >= v;
		retry(() -> http.courierStartOrCloseWork(true), () -> Boolean.TRUE.equals(me.get("startWork")), 5000);
		retry(() -> http.courierIsReceiverOrderork(true), () -> Boolean.TRUE.equals(me.get("receiverOrder")), 5000);
		retry(() -> http.getCourierHomeData(39.9087, 116.4605), () -> status.test(1), 5000);
		retry(() -> http.updateTaskStepContractData(id), () -> !Integer.valueOf(2).equals(task.apply("stepType")), 5000);
		retry(() -> http.confirmSendCodeData((String) t.get("sendCode"), id), () -> status.test(2), 5000);
		if (Integer.valueOf(3).equals(t.get("taskType"))) {
			retry(() -> http.sameCityGetReceiveCode(id), () -> task.apply("receiverCode") != null, 5000);
			retry(() -> http.confirmReceiverCodeData((String) task.apply("receiverCode"), id), () -> status.test(3), 5000);
		}
		if (!status.test(3)) {
			throw new IllegalStateException("task not finished: " + t);
		}
		return t;
	}

	/**
	 * The device's back camera behind the screen's camera view (com.app.camera.CameraSurfaceView):
	 * the system creates the view's surface, which opens the camera (Robolectric's camera shadow), and
	 * the camera delivers one grey preview frame (NV21) of the chosen preview size.
	 */
	public static void cameraFrame(Activity activity) {
		android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
		back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
		com.app.camera.CameraSurfaceView view = find(activity.getWindow().getDecorView(), com.app.camera.CameraSurfaceView.class);
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = ((org.robolectric.shadows.ShadowSurfaceView) org.robolectric.shadow.api.Shadow
				.extract(view)).getFakeSurfaceHolder();
		for (android.view.SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, 480, 480);
		}
		android.hardware.Camera.Size size = view.getCamera().getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 0x80);
		shadowOf(view.getCamera()).invokePreviewCallback(frame);
		idle(0);
	}

	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T hit = find(((ViewGroup) v).getChildAt(i), type);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}

	/** Bluetooth on and the label printer QR-386A of this address paired (in the phone's settings, outside this app); answers the printer. */
	public static BluetoothDevice printer(String address) {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bt).setEnabled(true);
		BluetoothDevice printer = bt.getRemoteDevice(address);
		shadowOf(printer).setName("QR-386A");
		shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(bt).setBondedDevices(java.util.Collections.singleton(printer));
		return printer;
	}

	/**
	 * The printer settings that this screen opened: the search finds the printer, the user taps it, sees it connected
	 * and goes back (the screen then starts the printer's service again: {@link #runServices}).
	 */
	public static void choosePrinter(Activity screen, BluetoothDevice printer) {
		Activity setting = next(screen);
		if (setting.getClass() != com.brividor.guojiang.print.BluetoothSettingActivity.class) {
			throw new AssertionError("opened " + setting.getClass().getSimpleName());
		}
		setting.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
		setting.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idle(0);
		if (!com.brividor.guojiang.station.Points.tap(setting.findViewById(R.id.listview), BluetoothDevice.class, d -> "QR-386A".equals(d.getName()))) {
			throw new AssertionError("printer not listed");
		}
		runServices(com.brividor.guojiang.print.BluetoothConnectionService.class);
		if (!waitFor(() -> texts(setting).contains("当前打印机: QR-386A"), 5000)) {
			throw new AssertionError("printer not connected");
		}
		back(setting);
		returnResult(screen, setting);
	}
}
