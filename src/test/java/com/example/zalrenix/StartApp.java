package com.example.zalrenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app headless, paired with the instrument stand-in: Splash, MainActivity with its
 * three pages, then a tap on the instrument's row and the connected test-line page. Each screen's
 * texts are printed and drawn to screens/ in the build directory.
 * Run with: mvn -B -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		show(host.startSplash(), "1-splash");
		MainActivity main = host.toMain();
		assertEquals(3, main.mViewPager.getAdapter().getCount());
		for (int page = 2; page >= 0; page--) {
			main.mViewPager.setCurrentItem(page, false);
			host.settle(100);
			show(main, "2-page" + page);
		}
		host.connect();
		show(main, "3-connected");
		assertTrue(main.getTitle().toString().contains(main.getString(R.string.title_connected_to) + AppHost.NAME));
	}

	private static void show(Activity a, String name) throws Exception {
		System.out.println("== " + name + ": " + a.getClass().getSimpleName() + " \"" + a.getTitle() + "\" -> "
				+ AppHost.screenshot(a, name));
		for (String text : AppHost.texts(a)) {
			System.out.println("   " + text.replace("\n", " / "));
		}
	}
}
