package com.example.zalrenix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import instrument.Instrument;

/**
 * The host's part of a run under Robolectric: a phone with Bluetooth on, paired with one instrument
 * (the stand-in, on the shared RFCOMM socket), the app started from its launcher, and the main
 * looper run alongside real time while the instrument answers.
 */
public class AppHost {
	public static final String NAME = "JD-1";
	public static final String ADDRESS = "00:15:83:0A:10:01";
	private static final long STEP = 10;
	private static AppHost last;

	public final Application app = RuntimeEnvironment.getApplication();
	public final BluetoothDevice device;
	public final Instrument instrument;
	public Activity splash;
	public MainActivity main;
	private ActivityController<? extends Activity> splashCtl;
	private Canvas display;

	/**
	 * Mounts the storage, grants what Splash asks for, turns Bluetooth on with the instrument paired,
	 * and powers the instrument on.
	 */
	public AppHost() throws IOException, InterruptedException {
		if (last != null) {
			last.instrument.drop();
			last.ended();
		}
		last = this;
		// A fresh process starts unconnected; the app keeps this in a static, which outlives a test here.
		ElecApplication.mBluetoothState = ElecApplication.STATE_NONE;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The app keeps its storage root in a static final taken at its first start; a phone's storage
		// stays where it was, so the next tests' storage is that folder too (FileProvider reads it).
		ShadowEnvironment.setExternalStorageDirectory(new File(ElecApplication.m_RootFileDir).getParentFile().toPath());
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName(NAME);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(
				UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		instrument = new Instrument(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
	}

	/**
	 * Lets the last test's app end: its receive thread (interrupted when Robolectric terminates the
	 * app) reports the lost link to the MainActivity of its time; that report is delivered now, not
	 * later to the next test's activity.
	 */
	private void ended() throws InterruptedException {
		try {
			java.lang.reflect.Field f = ElecApplication.class.getDeclaredField("mRecvThread");
			f.setAccessible(true);
			Thread recv = (Thread) f.get(app);
			if (recv != null) {
				recv.join(3000);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A started app on the Bluetooth page of MainActivity, not yet connected. */
	public static AppHost started() throws Exception {
		AppHost host = new AppHost();
		host.startSplash();
		host.toMain();
		return host;
	}

	/** A started app connected to the instrument, on the test-line page. */
	public static AppHost connected() throws Exception {
		AppHost host = started();
		host.connect();
		return host;
	}

	/** Starts the activity of the launcher intent (Splash). */
	public Activity startSplash() throws ClassNotFoundException {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		splashCtl = Robolectric.buildActivity(cls, launch).setup();
		splash = splashCtl.get();
		return splash;
	}

	/** Lets Splash's 3 s pass and starts the activity it asks for (MainActivity). */
	public MainActivity toMain() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("Splash started nothing; toast " + ShadowToast.getTextOfLatestToast());
		}
		if (splash.isFinishing()) {
			splashCtl.pause().stop().destroy();
		}
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		return main;
	}

	/** Taps the instrument's row on the Bluetooth page. */
	public void tapDevice() {
		ListView list = (ListView) main.findViewById(R.id.paired_devices);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row).getText().toString().endsWith(ADDRESS)) {
				int pos = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				return;
			}
		}
		throw new AssertionError("no row for " + NAME);
	}

	/** Taps the instrument's row and waits until the handshake has brought up the test-line page. */
	public void connect() throws InterruptedException {
		tapDevice();
		if (!await(() -> onPage(MainActivity.ENUM_TEST_LINE), 10000)) {
			throw new AssertionError("no connection; title " + main.getTitle() + ", page " + main.mViewPager.getCurrentItem());
		}
	}

	/** True once the pager shows the page fully. */
	public boolean onPage(int page) {
		return main.mViewPager.getCurrentItem() == page && main.mViewPager.getScrollX() == page * main.mViewPager.getWidth();
	}

	/** Runs the main looper alongside real time for ms, so the app's timers and the instrument's replies both come due. */
	public void settle(long ms) throws InterruptedException {
		await(() -> false, ms);
	}

	/** Like settle, but stops as soon as done holds; false if it never did within ms. */
	public boolean await(BooleanSupplier done, long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += STEP) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
			if (main != null) {
				frame(main.getWindow().getDecorView());
			}
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(STEP);
		}
		return false;
	}

	/** The host's display: draws a frame when the window asks for one, so scrolls and animations go on. */
	private void frame(View root) {
		if (display == null) {
			display = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		}
		if (root.isDirty()) {
			root.draw(display);
		}
	}

	/** Texts of the shown TextViews on screen in the activity's window, in layout order. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into screens/name.png in the build directory. */
	public static File screenshot(Activity a, String name) throws IOException {
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		Properties config = new Properties();
		InputStream in = AppHost.class.getResourceAsStream("/com/android/tools/test_config.properties");
		config.load(in);
		in.close();
		File dir = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		OutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
