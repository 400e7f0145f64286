/*
 * Runs the app's measuring jobs in Robolectric against the simulated instrument that
 * host.instrument exposes, and checks what the screens show and what lands in the line's binary
 * file. setUp gives each test a fresh connected host and the Measure page. newLine and enter then
 * create a line and fill its parameter screen, and measure, tap and highLow trigger readings and
 * wait for them. shown, text, field, rec and records read the results back. Tests change
 * host.instrument fields between readings so that a new value shows which reading produced a
 * record.
 */
package com.example.zalrenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The measuring jobs, each from the app's start, connected to the instrument stand-in, on a line
 * the app created (test-line page: New line, dialog, OK, parameter screen, OK).
 * Stand-in model at its defaults: I = 100 V / 500 Ω = 200 mA, VP = I * 0.25 Ω = 50 mV, SP = 12 mV,
 * decay 3 % * exp(-t / 0.5 s).
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureJobsTest {
	/**
	 * Size in bytes of one record block in the line file: the first seven blocks are not points,
	 * and each later block is one point, so a file of 8 * 4500 = 36000 bytes holds one point.
	 */
	private static final int REC = 4500;
	private AppHost host;
	private Measure measure;

	@Before
	public void setUp() throws Exception {
		ElecApplication.mRecvTimes = 0; // as in a fresh process; the app keeps it in a static
		host = AppHost.connected();
		measure = host.main.getMeasure();
		// getNextStartedActivityForResult removes each entry it returns, so draining the queue
		// leaves next() to find only activities that the test itself triggers.
		while (shadowOf(host.main).getNextStartedActivityForResult() != null) {
			// Splash's start of MainActivity
		}
	}

	/** Taps New line, picks the device, OK; returns the parameter screen the app opens. */
	private Activity newLine(int dev) throws Exception {
		// dev is a spinner position: the tests use 2 for the polar screen, 12 for the one filled
		// with the only-SP ids and 11 for the quadrupole job.
		host.main.getTestLine().getView().findViewById(R.id.btn_new).performClick();
		((Spinner) dialog().findViewById(R.id.spinner_test_dev)).setSelection(dev);
		// press lets the looper deliver the click before next() starts polling for the started
		// activity.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		return next(host.main);
	}

	/** Fills the parameter screen (position, distance, then the array values) and presses OK. */
	private void enter(Activity param, String... fields) throws Exception {
		// Values map by position onto the ids: position, distance, then MN on the only-SP screen
		// or the two array values on the other. Fields not given keep their text, and more values
		// than ids would throw.
		boolean sp = param instanceof OnlySpParamSet;
		int[] ids = sp ? new int[] {R.id.edit_onlysp_position, R.id.edit_onlysp_dis, R.id.edit_onlysp_mn}
				: new int[] {R.id.edit_test_position, R.id.edit_test_dis, R.id.edit_test_poParamA, R.id.edit_test_poParamB};
		for (int i = 0; i < fields.length; i++) {
			((EditText) param.findViewById(ids[i])).setText(fields[i]);
		}
		param.findViewById(sp ? R.id.btn_onlysp_ok : R.id.btn_polar_ok).performClick();
		// OK returns to MainActivity; the wait holds until it shows the measure page.
		assertTrue(host.await(() -> host.onPage(MainActivity.ENUM_MEASURE), 3000));
		host.settle(500); // taps closer than 500 ms apart are dropped as double clicks
	}

	private void toMeasurePage() throws InterruptedException {
		shadowOf(host.main).clickMenuItem(R.id.action_measure);
		assertTrue(host.await(() -> host.onPage(MainActivity.ENUM_MEASURE), 3000));
		host.settle(500);
	}

	/** The activity that from started for a result, started as the system would. */
	private Activity next(Activity from) throws Exception {
		// peek leaves the entry queued until the await succeeds, and get then takes it.
		// Robolectric does not launch it, so the class named in the intent is built and run
		// through setup().
		assertTrue(host.await(() -> shadowOf(from).peekNextStartedActivityForResult() != null, 5000));
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	private TLine line() {
		return host.main.getTestLine().currentTline;
	}

	private void tap(int id) throws InterruptedException {
		measure.getView().findViewById(id).performClick();
	}

	/** Taps a Measure button and waits until the line holds n points. */
	private void measure(int id, int n) throws InterruptedException {
		tap(id);
		// The latest toast goes into the failure message because the app reports a refused
		// measurement that way.
		assertTrue("no point " + n + "; " + ShadowToast.getTextOfLatestToast(),
				host.await(() -> line().DataList.size() == n, 8000));
		host.settle(500);
	}

	private String shown(int id) {
		return ((TextView) measure.getView().findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Point record k of the line's file: Date[0..45], DT2, K, Polar[0..4], pNum. */
	private float[] rec(int k) throws Exception {
		// readFloat is big-endian. Record k begins after the seven leading blocks, and its floats
		// after 6 more bytes, so k = 1 seeks to 8 * 4500 + 6 = 36006. In the returned array, index
		// 46 is DT2, 47 is K, 48..52 are Polar and 53 is pNum.
		try (RandomAccessFile f = new RandomAccessFile(line().filePath, "r")) {
			f.seek((7 + k) * REC + 6);
			float[] v = new float[54];
			for (int i = 0; i < v.length; i++) {
				v[i] = f.readFloat();
			}
			return v;
		}
	}

	private int records() {
		// Integer division drops any partial trailing block.
		return (int) (new File(line().filePath).length() / REC) - 7;
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) throws Exception {
		Field f = Measure.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(measure);
	}

	private AlertDialog dialog() {
		// Null when no dialog has been shown yet, which groundResistance allows for.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a dialog button; the dialog hands the click to its listener through the looper. */
	private void press(AlertDialog d, int which) throws InterruptedException {
		d.getButton(which).performClick();
		host.settle(100);
	}

	@Test
	public void groundResistance() throws Exception {
		toMeasurePage();
		tap(R.id.btn_R_param);
		assertTrue(host.await(() -> shown(R.id.txt_value_view).length() > 0, 3000));
		// At the default 500 Ω only the value is shown and no warning dialog opens.
		assertEquals(" Rg = 500.0 Ω", shown(R.id.txt_value_view));
		assertTrue(dialog() == null || !dialog().isShowing());
		// 8000 Ω brings up the msg_r_excessive dialog, which the test expects to close by itself
		// within 2.1 s.
		host.instrument.groundR = 8000f;
		host.settle(500);
		tap(R.id.btn_R_param);
		assertTrue(host.await(() -> shown(R.id.txt_value_view).contains("8000"), 3000));
		assertEquals(host.main.getString(R.string.msg_r_excessive), shadowOf(dialog()).getMessage());
		assertTrue(dialog().isShowing());
		host.settle(2100);
		assertFalse(dialog().isShowing());
	}

	@Test
	public void measurePoint() throws Exception {
		// Position 1, distance 2 and array values 10 and 1 give K = π * 99 / 2 ≈ 155.51.
		enter(newLine(2), "1", "2", "10", "1");
		float k = line().mHeadInfo.mHEAD.Polar[4];
		assertEquals(Math.PI * (100 - 1) / 2, k, 1e-3);
		measure(R.id.btn_ps_param, 1);
		String v = shown(R.id.txt_value_view);
		assertTrue(v, v.startsWith(" SP: 12.000 mV\n VP: 50.000 mV\n IP: 200.000 mA\n"));
		// ρs = VP * K / I = 50 * 155.51 / 200 ≈ 38.88. For M1 and M2, with m = 3 %, the averaged
		// decays are 3 * 0.971 ≈ 2.91 and 3 * 0.764 ≈ 2.29.
		assertTrue(v, v.contains(String.format(" ρs: %.2f Ω.m\n", 50 * k / 200)));
		// M1, M2: 100 * m * exp(-t / tau) averaged over 0-30 ms and 100-170 ms after switch-off
		assertTrue(v, v.contains(" M1: 2.91\n M2: 2.29\n"));
		// The SP chart holds one point: x is the position 1 and y is SP in mV.
		XYSeries sp = field("mCurrentSeries");
		assertEquals(1, sp.getItemCount());
		assertEquals(1.0, sp.getX(0), 0);
		assertEquals(12.0, sp.getY(0), 1e-3);
		assertEquals(1, records());
		float[] r = rec(0);
		assertEquals(12f, r[0], 1e-3);
		assertEquals(50f, r[1], 1e-3);
		assertEquals(200f, r[2], 1e-3);
		assertEquals(50 * k / 200, r[3], 1e-3);
		assertEquals(1f, r[53], 0);
		assertEquals(3f, line().mHeadInfo.mHEAD.pNum, 0);
	}

	@Test
	public void measureRefusesWithoutLineOrK() throws Exception {
		// With no line the app refuses with msg_ask_creatline. With a line whose parameter screen
		// was cancelled it refuses with msg_ask_polar, and it writes no record in either case.
		toMeasurePage();
		tap(R.id.btn_ps_param);
		assertEquals(host.main.getString(R.string.msg_ask_creatline), ShadowToast.getTextOfLatestToast());
		Activity param = newLine(2);
		param.findViewById(R.id.btn_polar_cancel).performClick();
		toMeasurePage();
		tap(R.id.btn_ps_param);
		assertEquals(host.main.getString(R.string.msg_ask_polar), ShadowToast.getTextOfLatestToast());
		host.settle(1000);
		assertEquals(0, records());
	}

	@Test
	public void reMeasurePoint() throws Exception {
		enter(newLine(2), "1", "2", "10", "1");
		measure(R.id.btn_ps_param, 1);
		// Doubles the earth resistance, so VP becomes 0.2 A * 0.5 Ω = 100 mV and the new reading
		// can be told apart from the old one.
		host.instrument.earthR = 0.5f;
		tap(R.id.btn_reMeasure);
		AlertDialog d = dialog();
		EditText pos = (EditText) d.findViewById(R.id.edit_re_position);
		assertEquals("1.0", pos.getText().toString());
		// A position that is not a number leaves the dialog open with msg_check_pos.
		pos.setText("abc");
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals(host.main.getString(R.string.msg_check_pos), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		pos.setText("1");
		press(d, DialogInterface.BUTTON_POSITIVE);
		// Re-measuring position 1 appends a second record for the same position, and the first
		// record keeps its 50 mV.
		assertTrue(host.await(() -> line().DataList.size() == 2, 8000));
		host.settle(200);
		assertTrue(shown(R.id.txt_value_view).contains(" VP: 100.000 mV"));
		assertEquals(2, records());
		assertEquals(1f, rec(1)[53], 0);
		assertEquals(100f, rec(1)[1], 1e-3);
		assertEquals(50f, rec(0)[1], 1e-3);
		assertEquals(3f, line().mHeadInfo.mHEAD.pNum, 0);
	}

	@Test
	public void selfPotentialOnly() throws Exception {
		// Position 1, distance 1 and MN 2. MN lands in record float 48, the first Polar value.
		enter(newLine(12), "1", "1", "2");
		measure(R.id.btn_ps_param, 1);
		assertTrue(shown(R.id.txt_value_view), shown(R.id.txt_value_view).contains("SP: 12.000 mV"));
		assertEquals(12f, rec(0)[0], 1e-3);
		assertEquals(2f, rec(0)[48], 0);
		tap(R.id.btn_reMeasure);
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.edit_onlysp_reposition)).setText("5");
		EditText mn = (EditText) d.findViewById(R.id.edit_onlysp_remn);
		// MN 0 is refused with msg_ask_polar and the dialog stays open.
		mn.setText("0");
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals(host.main.getString(R.string.msg_ask_polar), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		// -0.004 V is shown as -4 mV, which proves the record comes from the second reading.
		host.instrument.sp = -0.004f;
		mn.setText("4");
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertTrue(host.await(() -> line().DataList.size() == 2, 8000));
		host.settle(200);
		assertTrue(shown(R.id.txt_value_view), shown(R.id.txt_value_view).contains("SP: -4.000 mV"));
		assertEquals(2, records());
		assertEquals(-4f, rec(1)[0], 1e-3);
		assertEquals(4f, rec(1)[48], 0);
		assertEquals(5f, rec(1)[53], 0);
	}

	/** Measures the high side at the stand-in's supply, then the low side at half of it. */
	private void highLow(Activity q) throws InterruptedException {
		// High side: 100 V / 500 Ω = 200 mA and VP = 50 mV. Low side: 50 V gives 100 mA and 25 mV.
		// The K view fills once the low side is done.
		host.instrument.supply = 100f;
		q.findViewById(R.id.btn_h).performClick();
		assertTrue(host.await(() -> text(q, R.id.txt_h_view).length() > 0, 8000));
		host.instrument.supply = 50f;
		q.findViewById(R.id.btn_l).performClick();
		assertTrue(host.await(() -> text(q, R.id.txt_k_view).length() > 0, 8000));
		host.settle(500);
	}

	@Test
	public void quadrupoleIp() throws Exception {
		// For device 11 the Measure button opens a separate activity, q, which holds the high,
		// low, save and point buttons.
		enter(newLine(11), "2", "0", "10", "1");
		tap(R.id.btn_ps_param);
		Activity q = next(host.main);
		host.settle(500);
		highLow(q);
		assertTrue(text(q, R.id.txt_h_view), text(q, R.id.txt_h_view).contains(" VP_h: 50.000 mV\n IP_h: 200.000 mA\n"));
		assertTrue(text(q, R.id.txt_l_view), text(q, R.id.txt_l_view).contains(" VP_l: 25.000 mV\n IP_l: 100.000 mA\n"));
		// K = ln(I_h * U_h / (I_l * U_l)) = ln(200 * 50 / (100 * 25))
		assertEquals(String.format("K=%.6f", Math.log(4)), text(q, R.id.txt_k_view));
		assertEquals("DT2=0.0", text(q, R.id.txt_dt2_view)); // TH needs 20 cycles or more
		q.findViewById(R.id.btn_s).performClick();
		host.settle(100);
		assertEquals(1, records());
		// K is stored in record float 47: ln 4 ≈ 1.386294.
		assertEquals(Math.log(4), rec(0)[47], 1e-5);
		// a second point, number 1, listed before the first; then it is measured again and covered,
		// which must replace its own record, not the one at its place in the list
		q.findViewById(R.id.btn_p).performClick();
		// The next point's parameters are entered on a fresh screen, and its result is handed back
		// to q as the system would on return.
		Activity param = next(q);
		enter(param, "1");
		shadowOf(q).receiveResult(shadowOf(param).getResultIntent(), Activity.RESULT_OK, null);
		highLow(q);
		q.findViewById(R.id.btn_s).performClick();
		host.settle(100);
		assertEquals(2, records());
		// Saving point 1 again asks msg_if_cover. Accepting it rewrites record 1, which belongs to
		// point 1, with VP = 100 mV and leaves record 0 of point 2 at 50 mV, while the list puts
		// point 1 first.
		host.instrument.earthR = 0.5f;
		highLow(q);
		q.findViewById(R.id.btn_s).performClick();
		host.settle(100);
		assertEquals(host.main.getString(R.string.msg_if_cover), shadowOf(dialog()).getMessage());
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, records());
		assertEquals(2f, rec(0)[53], 0);
		assertEquals(50f, rec(0)[1], 1e-3);
		assertEquals(1f, rec(1)[53], 0);
		assertEquals(100f, rec(1)[1], 1e-3);
		assertEquals(2, line().DataList.size());
		assertEquals(1, line().DataList.get(0).order);
	}

	@Test
	public void quadrupoleSaveFailureIsReported() throws Exception {
		enter(newLine(11), "2", "1", "10", "1");
		tap(R.id.btn_ps_param);
		Activity q = next(host.main);
		host.settle(500);
		highLow(q);
		File dir = new File(line().filePath).getParentFile(); // the line's folder is gone, e.g. removed over USB
		for (File f : dir.listFiles()) {
			f.delete();
		}
		dir.delete();
		q.findViewById(R.id.btn_s).performClick();
		host.settle(100);
		// A failed save adds no point, leaves pNum at 2, shows msg_save_failed and keeps the save
		// button enabled for another try.
		assertEquals(0, line().DataList.size());
		assertEquals(2f, line().mHeadInfo.mHEAD.pNum, 0);
		assertEquals(q.getString(R.string.msg_save_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(q.findViewById(R.id.btn_s).isEnabled());
	}

	@Test
	public void multiPointSp() throws Exception {
		enter(newLine(2), "1", "2", "10", "1");
		tap(R.id.btn_muti_func);
		Activity sp = next(host.main);
		host.settle(500);
		sp.findViewById(R.id.btn_m_sp).performClick();
		assertTrue(host.await(() -> text(sp, R.id.txt_sp_max).length() > 0, 5000));
		// sp + drift * t for t = 0.01 .. 5.00 s
		assertEquals("13.000mv", text(sp, R.id.txt_sp_max));
		assertEquals("12.002mv", text(sp, R.id.txt_sp_min));
		assertEquals("0.998mv", text(sp, R.id.txt_sp_ff));
		String path = line().filePath;
		// The CSV sits beside the line file and is named by replacing ".bin" with "_sp.csv".
		String csv = new String(Files.readAllBytes(new File(path.replace(".bin", "_sp.csv")).toPath()),
				StandardCharsets.US_ASCII);
		assertTrue(csv.startsWith("12.002,12.004,"));
		assertTrue(csv.endsWith("13.000,\r\n"));
		// Ten parts of 50 samples, each value followed by a comma: 500 commas split into 501
		// pieces.
		assertEquals(500, csv.split(",").length - 1);
	}

	@Test
	public void curveType() throws Exception {
		enter(newLine(2), "1", "2", "10", "1");
		measure(R.id.btn_ps_param, 1);
		// The second point gets other VP and chargeability values, so the two points differ for
		// most curve types.
		host.instrument.earthR = 0.5f;
		host.instrument.m = 0.05f;
		measure(R.id.btn_ps_param, 2);
		Spinner pic = (Spinner) measure.getView().findViewById(R.id.spinner_pic_select);
		XYSeries s = field("mCurrentSeries");
		XYMultipleSeriesRenderer r = field("mRenderer");
		String[] title = {"SP", "ps", "M1", "G1", "TH", "D", "r", "ZP", "J"};
		int[] date = {0, 3, 4, 11, 18, 19, 20, 21, 22}; // where each type's value sits in a record
		// The property is set only around the loop, and the finally block clears it so that it
		// cannot reach later tests.
		System.setProperty("robolectric.useRealSpinnerSelection", "true"); // select as the widget does
		try {
			for (int type : new int[] {1, 2, 3, 4, 5, 6, 7, 8, 0}) {
				pic.setSelection(type);
				host.settle(50);
				assertEquals(title[type], r.getChartTitle());
				assertEquals(2, s.getItemCount());
				assertEquals(rec(0)[date[type]], s.getY(0), 1e-4);
				assertEquals(rec(1)[date[type]], s.getY(1), 1e-4);
				double lo = Math.min(s.getY(0), s.getY(1)), hi = Math.max(s.getY(0), s.getY(1));
				// The axis is padded by 20 % of the span, or by 5 on each side when both values
				// are equal. For SP, both points are 12, so the axis runs from 7 to 17.
				double pad = lo == hi ? 5 : (hi - lo) * 0.2;
				assertEquals(lo - pad, r.getMyYAxisMin(), 1e-4);
				assertEquals(hi + pad, r.getMyYAxisMax(), 1e-4);
			}
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}
}
