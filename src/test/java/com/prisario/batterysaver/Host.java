package com.prisario.batterysaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowTelephonyManager;

import powersaver.master.batterydoctor.R;

/** The device's part under Robolectric: what a device does and Robolectric does not. */
public final class Host {
	/**
	 * Controllers by service class name, kept so a second startService reaches the already created
	 * service, as on a device.
	 */
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * Robolectric gives each test a new application, so controllers kept for an older one are
	 * dropped.
	 */
	private static Application servicesOf;

	/** A device ignores startForeground with id 0; Robolectric's shadow would read the null notification. */
	@Implements(Service.class)
	public static class DeviceService extends ShadowService {
		@Implementation
		protected void startForeground(int id, Notification notification) throws Exception {
			if (id != 0) super.startForeground(id, notification);
		}
	}

	/** System.exit as the app calls it, turned into this exception while {@link #trapExit} runs. */
	public static final class ExitTrapped extends SecurityException {
		/**
		 * trapExit catches this type; an action that catches SecurityException itself would
		 * swallow it, and trapExit would then return null.
		 */
		public final int status;
		ExitTrapped(int status) { super("System.exit(" + status + ")"); this.status = status; }
	}

	/** A person's tap on "Continue" of the splash ad's banner dialog, when it shows. */
	public static void tapContinue() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a dialog with a negative button counts as the banner dialog; others are left alone,
		// and the looper idles either way.
		if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.ad_dialog_negative) != null)
			dialog.findViewById(R.id.ad_dialog_negative).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs every service the app asked for with startService, as a device would. */
	public static void runServices(Context context) {
		Application app = (Application) context.getApplicationContext();
		if (servicesOf != app) { services.clear(); servicesOf = app; }
		Intent intent;
		// Loops until the queue is empty, so services started from another service's
		// onStartCommand also run in this call.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> controller = services.get(name);
			try {
				if (controller == null) {
					// Created once per class; later intents only deliver another start command to
					// it.
					controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
					services.put(name, controller);
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			// Every start gets startId 1, so stopSelf(int) with the latest id would match any
			// start.
			controller.withIntent(intent).startCommand(0, 1);
		}
		// Runs what the services posted to the main looper before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The sticky battery broadcast a device sends. */
	public static void sendBattery(Context context, int level, int status, int plugged) {
		// Scale 100 makes level a percentage; temperature 315 is in tenths of a degree, 31.5 °C,
		// and voltage 3987 is in millivolts.
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_VOLTAGE, 3987)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
		// Sticky, so a receiver registered later still gets this last value, as on a device.
		context.sendStickyBroadcast(battery);
		shadowOf(Looper.getMainLooper()).idle();
		// Runs services that receivers of the broadcast started.
		runServices(context);
	}

	/** Runs the action with System.exit trapped; returns the exit status, or null when it did not exit. */
	@SuppressWarnings("removal")
	public static Integer trapExit(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything so only exit is blocked; from Java 18 on, setting a
		// SecurityManager throws unless the JVM runs with -Djava.security.manager=allow.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission perm) { }
			@Override public void checkExit(int status) { throw new ExitTrapped(status); }
		});
		try {
			action.run();
			// null means the action returned without calling System.exit.
			return null;
		} catch (ExitTrapped e) {
			return e.status;
		} finally {
			// Restored even when the action throws something else, so later code can exit
			// normally.
			System.setSecurityManager(before);
		}
	}

	/** The texts a person sees on the screen, one line each. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// An invisible or gone view hides its whole subtree, so its children are skipped too.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	/** Draws the activity's window into a PNG file. */
	public static void savePng(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A window never laid out has size 0; 480 × 800 is used then.
		int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Destroys every service that runs and that the app stopped with stopService, as a device would. */
	public static void stopServices(Context context) {
		Application app = (Application) context.getApplicationContext();
		Intent intent;
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			// Only services this class created for the current application are destroyed; stops of
			// others are drained and ignored.
			ServiceController<? extends Service> controller = servicesOf == app ? services.remove(intent.getComponent().getClassName()) : null;
			// Removed from the map, so a later start creates the service anew.
			if (controller != null) controller.destroy();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A device's TelephonyManager.createForSubscriptionId gives a manager for any subscription; Robolectric's
	 * gives null for one it was not told of (ConnectivityManager.getMobileDataEnabled then throws), so this
	 * gives the manager itself. robolectric.properties gives it, with DeviceService, to every run.
	 */
	@Implements(TelephonyManager.class)
	public static class DeviceTelephony extends ShadowTelephonyManager {
		@Implementation
		@Override
		protected TelephonyManager createForSubscriptionId(int subId) {
			TelephonyManager manager = super.createForSubscriptionId(subId);
			return manager != null ? manager : realTelephonyManager;
		}
	}
}
