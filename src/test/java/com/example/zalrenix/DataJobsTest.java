/*
 * Runs the app's data screens from start to finish under Robolectric. Each test starts connected,
 * makes a line through the new-line dialog and its point screen, measures points while the
 * instrument answers, then opens an item of the data menu and checks screens, toasts and written
 * files. The helpers must run in the order newLine, measure, dataMenu, because each acts on the
 * page and line the one before leaves. tap spaces clicks in real time, and settle or await run the
 * main looper so replies and timers come due.
 */
package com.example.zalrenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Playback, export, sharing and log curves, each run from the app's start on a line made
 * and measured as a user does it, with the instrument stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
	/**
	 * The line file holds HEAD bytes before any point and gains REC per point: two points make
	 * 31500 + 2 × 4500 = 40500 bytes.
	 */
	private static final int REC = 4500, HEAD = 7 * REC;
	private AppHost host;
	private MainActivity main;
	/**
	 * Wall-clock time of the last tap, which tap reads; it starts at 0, so the first tap never
	 * waits.
	 */
	private long lastTap;

	@Before
	public void setUp() throws Exception {
		// Cleared so that nothing an earlier test left in this static carries into this one.
		ElecApplication.reMeContext = null;
		host = AppHost.connected();
		main = host.main;
	}

	@Test
	public void playBackShowsPointsStepsJumpsAndMarksTheWaveform() throws Exception {
		// Device 2 at position 0 with dis 10 and polar values 10 and 1; the second point then sits
		// at 10.0.
		TLine line = newLine(2, "0", "10", "10", "1");
		measure(line, 2);
		PlayBack pb = dataMenu(0, PlayBack.class);
		assertEquals(line.testLineName, text(pb, R.id.txt_mlinename));
		assertEquals(pb.getResources().getStringArray(R.array.arr_test_dev)[2], text(pb, R.id.txt_mdev));
		// Two measured points, so the total reads /2 and point 1 is shown first.
		assertEquals("/2", text(pb, R.id.txt_totalpointnum));
		assertEquals("1", text(pb, R.id.edit_mpointnum));
		// earth 0.25 ohm under K = pi (10^2 - 1^2) / 2
		assertTrue(text(pb, R.id.txt_playbackv_view), text(pb, R.id.txt_playbackv_view).contains(" ρs: 38.88 Ω.m"));
		// Right steps forward and wraps from point 2 to point 1; left from point 1 wraps to point
		// 2.
		pb.findViewById(R.id.Image_right_back).performClick();
		assertEquals("2", text(pb, R.id.edit_mpointnum));
		assertTrue(text(pb, R.id.txt_playbackv_view).startsWith(pb.getString(R.string.word_pos) + " 10.0"));
		pb.findViewById(R.id.Image_right_back).performClick();
		assertEquals("1", text(pb, R.id.edit_mpointnum));
		pb.findViewById(R.id.Image_left_back).performClick();
		assertEquals("2", text(pb, R.id.edit_mpointnum));
		jump(pb, "1");
		assertTrue(text(pb, R.id.txt_playbackv_view).startsWith(pb.getString(R.string.word_pos) + " 0.0"));

		// A touch on the chart marks the sample under it; the title tells its value in mV, as stored.
		GraphicalView chart = (GraphicalView) ((ViewGroup) pb.findViewById(R.id.playback_chart)).getChildAt(0);
		// Drawn once into an off-screen bitmap, so the chart has been rendered before it is
		// touched.
		chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
		touch(chart, chart.getWidth() / 3f, chart.getHeight() / 2f);
		int x = (int) chart.getCurrentSeriesAndPoint().getXValue();
		// The chart's x is the 1-based point number, so secData is read at x - 1.
		float mV = line.mContent.mData.secData[x - 1];
		// sample x - 1 lies x - 21 steps of 10 ms into the decay: 50 mV * m 0.03 * exp(-t / 0.5 s)
		assertEquals(1.5 * Math.exp(-(x - 21) * 0.02), mV, 0.01);
		// Locale.ENGLISH keeps a decimal point in the expected title whatever the default locale
		// is.
		assertEquals(String.format(Locale.ENGLISH, "点: %d.0\n值: %.2f mV\n", x, mV),
				((XYMultipleSeriesRenderer) field(pb, "mRenderer")).getChartTitle());
	}

	@Test
	public void playBackRefusesPointNumbersOutsideTheLine() throws Exception {
		TLine line = newLine(2, "0", "10", "10", "1");
		// Only one point is measured, so 2 lies past the end and 0 before the start.
		measure(line, 1);
		PlayBack pb = dataMenu(0, PlayBack.class);
		jump(pb, "2");
		// The maximum message carries the count, here 1, and a refused number leaves the field
		// empty.
		assertEquals(pb.getString(R.string.msg_can_querymax) + " 1", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(pb, R.id.edit_mpointnum));
		jump(pb, "0");
		assertEquals(pb.getString(R.string.msg_can_querymin), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playBackDeletesThePointFromFileAndChart() throws Exception {
		TLine line = newLine(2, "0", "10", "10", "1");
		measure(line, 2);
		PlayBack pb = dataMenu(0, PlayBack.class);
		// confirm checks the question before answering OK, so a wrong dialog fails here.
		confirm(pb.findViewById(R.id.btn_delete_one), R.string.msg_sure_delete);
		assertEquals(pb.getString(R.string.msg_delpoint_success), ShadowToast.getTextOfLatestToast());
		// One of two records is removed, leaving 31500 + 4500 = 36000 bytes; the list and the
		// measure chart each keep one point.
		assertEquals(HEAD + REC, new File(line.filePath).length());
		assertEquals(1, line.DataList.size());
		assertEquals(1, ((XYSeries) field(main.getMeasure(), "mCurrentSeries")).getItemCount());
		assertEquals("/1", text(pb, R.id.txt_totalpointnum));
		// Point 1 at 0.0 was the one shown and deleted, so the point at 10.0 is shown now.
		assertTrue(text(pb, R.id.txt_playbackv_view).startsWith(pb.getString(R.string.word_pos) + " 10.0"));
		// read back as opening the line does
		assertEquals(0, ElecApplication.FileRW.fileReadAndWrite("r", (byte) 6, line));
		assertEquals(1, line.DataList.size());
	}

	/** A number past the line, even past int range, shows the last point: the one delete and re-measure take. */
	@Test
	public void playBackShowsTheLastPointForANumberPastTheLine() throws Exception {
		TLine line = newLine(2, "0", "10", "10", "1");
		measure(line, 2);
		PlayBack pb = dataMenu(0, PlayBack.class);
		jump(pb, "3");
		assertTrue(text(pb, R.id.txt_playbackv_view).startsWith(pb.getString(R.string.word_pos) + " 10.0"));
		jump(pb, "1");
		// Eleven digits overflow int, yet the toast still names the maximum 2 and point 2 stays
		// shown.
		jump(pb, "99999999999");
		assertEquals(pb.getString(R.string.msg_can_querymax) + " 2", ShadowToast.getTextOfLatestToast());
		assertTrue(text(pb, R.id.txt_playbackv_view).startsWith(pb.getString(R.string.word_pos) + " 10.0"));
	}

	/** A sounding (device 0) draws only the layer of the current stake: deleting there must find its chart point. */
	@Test
	public void playBackDeletesFromTheCurrentLayerOfASounding() throws Exception {
		// Device 0 with an empty dis; two points are measured at position 1 before the next stake.
		TLine line = newLine(0, "1", "", "10", "1");
		measure(line, 2);
		// btn_measure_point opens a new point screen; position 2 begins the next stake, which gets
		// one point.
		tap(main.findViewById(R.id.btn_measure_point));
		fill(next(), "2", "", "10", "1");
		measure(line, 1);
		// Only the one point of the current stake is charted, not all three in the file.
		assertEquals(1, ((XYSeries) field(main.getMeasure(), "mCurrentSeries")).getItemCount());
		PlayBack pb = dataMenu(0, PlayBack.class);
		// Point 3 is the last in the file and the only one charted, so deleting it gives the
		// end-point message.
		jump(pb, "3");
		confirm(pb.findViewById(R.id.btn_delete_one), R.string.msg_sure_delete);
		assertEquals(pb.getString(R.string.msg_delendpoint_success), ShadowToast.getTextOfLatestToast());
		// Three records less one: 31500 + 2 × 4500 = 40500 bytes.
		assertEquals(HEAD + 2 * REC, new File(line.filePath).length());
		assertEquals(0, ((XYSeries) field(main.getMeasure(), "mCurrentSeries")).getItemCount());
	}

	@Test
	public void playBackReMeasuresTheChosenPoint() throws Exception {
		TLine line = newLine(2, "0", "10", "10", "1");
		measure(line, 2);
		PlayBack pb = dataMenu(0, PlayBack.class);
		// Re-measure opens TestLineParam filled with point 1's position and polar values, and OK
		// accepts them unchanged.
		confirm(pb.findViewById(R.id.btn_reMeasure), R.string.msg_sure_retest);
		Intent next = shadowOf(pb).getNextStartedActivity();
		TestLineParam param = Robolectric.buildActivity(TestLineParam.class, next).setup().get();
		assertEquals("0.0", text(param, R.id.edit_test_position));
		assertEquals("10.0", text(param, R.id.edit_test_poParamA));
		assertEquals("1.0", text(param, R.id.edit_test_poParamB));
		param.findViewById(R.id.btn_polar_ok).performClick();
		host.settle(50);
		assertTrue(pb.isFinishing());
		// The line's head now holds 0, point 1's number, and the new record takes the same number.
		assertEquals(0f, line.mHeadInfo.mHEAD.pNum, 0f);
		measure(line, 1);
		assertEquals(0f, line.CurPointData.PNum, 0f);
		// The new record is still appended: 31500 + 3 × 4500 = 45000 bytes.
		assertEquals(HEAD + 3 * REC, new File(line.filePath).length());
	}

	@Test
	public void onlySpPlayBackListsAndDeletesPoints() throws Exception {
		// Device 12 opens OnlySpParamSet with position 5, dis 10, mn 2 and auto-add on, so the
		// second point lies at 5 + 10 = 15.0.
		TLine line = newLine(12, "5", "10", "2");
		measure(line, 2);
		OnlySpPlayBack pb = dataMenu(0, OnlySpPlayBack.class);
		ListView list = (ListView) pb.findViewById(R.id.lv_Value);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(line.testLineName, text(pb, R.id.txt_line));
		// getView builds row 1 directly, so its texts are read without laying out the list.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("2", ((TextView) row.findViewById(R.id.txt_order)).getText().toString());
		assertEquals("15.0", ((TextView) row.findViewById(R.id.txt_point)).getText().toString());
		assertEquals("2.0", ((TextView) row.findViewById(R.id.txt_mn)).getText().toString());
		assertEquals(String.format("%.3f", line.DataList.get(1).SP[0]), ((TextView) row.findViewById(R.id.txt_sp)).getText().toString());
		// Item 0 of the row's dialog, then its positive button, deletes the first row.
		list.performItemClick(row, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle(50);
		assertEquals(pb.getString(R.string.msg_delpoint_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1", text(pb, R.id.txt_total));
		// One row left: 31500 + 4500 = 36000 bytes.
		assertEquals(HEAD + REC, new File(line.filePath).length());
	}

	@Test
	public void convertWritesTheLineFiles() throws Exception {
		TLine line = newLine(2, "0", "10", "10", "1");
		measure(line, 2);
		// Item 1 converts and starts no screen; the toasts come later, so the test waits up to 5 s
		// for the VES one and then checks the CSV one.
		dataMenu(1, null);
		assertTrue(host.await(() -> ShadowToast.showedToast(main.getString(R.string.msg_data2VES_success)), 5000));
		assertTrue(ShadowToast.showedToast(main.getString(R.string.msg_data2CSV_success)));
		// Each export shares the .bin path minus its four-character extension: …/L.bin gives
		// L.csv, L_suf.dat, L.dat and L_ves.dat.
		String base = line.filePath.substring(0, line.filePath.length() - 4);
		List<String> csv = lines(base + ".csv");
		assertTrue(csv.get(0).endsWith("," + line.testLineName));
		// The last CSV row begins with point number 2, and _suf.dat ends with that same row.
		assertTrue(csv.get(csv.size() - 1).startsWith("2,"));
		assertEquals(csv.get(csv.size() - 1), last(base + "_suf.dat"));
		assertTrue(last(base + ".dat").startsWith("2,10.00,10.00,1.00,10.00,0.00,38.877,"));
		List<String> ves = lines(base + "_ves.dat");
		// _ves.dat has five lines; the last holds the point's 10.00 10.00 1.00 and its 38.8 value.
		assertEquals(5, ves.size());
		assertTrue(ves.get(4), ves.get(4).startsWith("10.00 10.00 1.00 38.8"));
	}

	@Test
	public void convertWritesDecimalPointsOnACommaLocale() throws Exception {
		TLine line = newLine(2, "0", "10", "10", "1");
		measure(line, 2);
		// The German locale writes decimal commas; the files must still use points, and finally
		// restores the old default for later tests.
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			dataMenu(1, null);
			assertTrue(host.await(() -> ShadowToast.showedToast(main.getString(R.string.msg_data2VES_success)), 5000));
		} finally {
			Locale.setDefault(before);
		}
		String base = line.filePath.substring(0, line.filePath.length() - 4);
		assertTrue(last(base + ".dat").startsWith("2,10.00,10.00,1.00,10.00,0.00,38.877,"));
		assertTrue(lines(base + "_ves.dat").get(4).startsWith("10.00 10.00 1.00 38.8"));
	}

	@Test
	public void convertOfALineWithoutPointsTellsTheFailure() throws Exception {
		// With no measured point, the conversion shows the VES failure toast.
		newLine(2, "0", "10", "10", "1");
		dataMenu(1, null);
		assertTrue(host.await(() -> ShadowToast.showedToast(main.getString(R.string.msg_data2VES_failed)), 5000));
	}

	@Test
	public void packZipsTheLineFolderAndOffersItForSharing() throws Exception {
		TLine line = newLine(2, "0", "10", "10", "1");
		measure(line, 1);
		dataMenu(2, null);
		assertEquals(main.getString(R.string.msg_file_compress_suc), ShadowToast.getTextOfLatestToast());
		// The zip is named after the line and sits in m_FirstFileDir, with the line folder as its
		// top level.
		File zip = new File(ElecApplication.m_FirstFileDir, line.testLineName + ".zip");
		ZipFile z = new ZipFile(zip);
		ZipEntry bin = z.getEntry(line.testLineName + "/" + line.testLineName + ".bin");
		// One point gives 31500 + 4500 = 36000 uncompressed bytes.
		assertEquals(HEAD + REC, bin.getSize());
		z.close();
		// Sharing uses a chooser around ACTION_SEND, and its stream is a content Uri whose path
		// ends in the EDJD folder and the zip's name.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertTrue(uri.getPath(), uri.getPath().endsWith("/EDJD/" + zip.getName()));
	}

	@Test
	public void logCurvesDrawTheChosenCurvesAndSaveThePicture() throws Exception {
		// Device 13 with position 10, dis 5 and polar values 1.6 and 0.4.
		TLine line = newLine(13, "10", "5", "1.6", "0.4");
		measure(line, 2);
		LogingCurveActivity curves = dataMenu(3, LogingCurveActivity.class);
		Object view = curves.findViewById(R.id.logcurveview);
		// The view shows three curves at first; curves reads them by reflection while await polls.
		assertTrue(host.await(() -> curves(view).size() == 3, 2000));
		// Unchecking ck_ps and ck_m1 leaves a single curve, titled SP.
		tap(curves.findViewById(R.id.btn_chose));
		((CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.ck_ps)).setChecked(false);
		((CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.ck_m1)).setChecked(false);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(host.await(() -> curves(view).size() == 1, 2000));
		assertEquals("SP", field(curves(view).get(0), "title"));
		curves.findViewById(R.id.btn_save).performClick();
		assertEquals(curves.getString(R.string.msg_save_complete), ShadowToast.getTextOfLatestToast());
		// Saving writes a JPEG beside the line file, with _log.jpg in place of .bin.
		File jpg = new File(line.filePath.replace(".bin", "_log.jpg"));
		assertTrue(jpg.length() > 0);
	}

	/** Measure passes its ranges as they stand, null before it has any: the curves then take the view's default ranges. */
	@Test
	public void logCurvesDrawWithoutRanges() throws Exception {
		TLine line = newLine(13, "10", "5", "1.6", "0.4");
		measure(line, 2);
		// Started from a bare Intent, so the activity gets no ranges from Measure.
		LogingCurveActivity curves = Robolectric.buildActivity(LogingCurveActivity.class,
				new Intent(main, LogingCurveActivity.class)).setup().get();
		Object view = curves.findViewById(R.id.logcurveview);
		assertTrue(host.await(() -> curves(view).size() == 3, 2000));
	}

	/** TestLine page: btn_new, the device chosen in the dialog, OK, then the point screen the app opens filled in. */
	private TLine newLine(int dev, String pos, String dis, String... polar) throws Exception {
		// Goes through tap, so this click also keeps the spacing from the one before.
		tap(main.findViewById(R.id.btn_new));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((Spinner) dialog.findViewById(R.id.spinner_test_dev)).setSelection(dev);
		// Lets any callback posted for the selection run before OK is pressed.
		host.settle(50);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// peekNextStartedActivity leaves the intent in place, so next can still take it.
		assertTrue("no point screen; toast " + ShadowToast.getTextOfLatestToast(),
				host.await(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
		fill(next(), pos, dis, polar);
		// This line, now held by the test-line page, is the one later helpers measure.
		return main.getTestLine().currentTline;
	}

	/** The screen the app started last, built as the system would. */
	private Activity next() throws Exception {
		// getNextStartedActivity consumes the intent, and the class to build comes from its
		// component.
		Intent next = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	/** Fills the point screen (TestLineParam, LogLineParam or OnlySpParamSet) and presses its OK. */
	private void fill(Activity param, String pos, String dis, String... polar) throws Exception {
		// OnlySpParamSet has its own ids and takes polar[0] as mn; the other two screens share ids
		// and take up to two polar values, A then B.
		if (param instanceof OnlySpParamSet) {
			((EditText) param.findViewById(R.id.edit_onlysp_position)).setText(pos);
			((CompoundButton) param.findViewById(R.id.sb_if_aotoadd)).setChecked(true);
			((EditText) param.findViewById(R.id.edit_onlysp_dis)).setText(dis);
			((EditText) param.findViewById(R.id.edit_onlysp_mn)).setText(polar[0]);
			param.findViewById(R.id.btn_onlysp_ok).performClick();
		} else {
			((EditText) param.findViewById(R.id.edit_test_position)).setText(pos);
			((EditText) param.findViewById(R.id.edit_test_dis)).setText(dis);
			int[] ids = { R.id.edit_test_poParamA, R.id.edit_test_poParamB };
			for (int i = 0; i < polar.length; i++) {
				((EditText) param.findViewById(ids[i])).setText(polar[i]);
			}
			param.findViewById(R.id.btn_polar_ok).performClick();
		}
		// OK finishes the screen only when the values are accepted; the toast tells why not.
		assertTrue("point screen stays; toast " + ShadowToast.getTextOfLatestToast(), param.isFinishing());
		host.settle(50);
	}

	/** Measure page: btn_ps_param once per point, each time until the instrument's record is saved. */
	private void measure(TLine line, int points) throws Exception {
		for (int i = 0; i < points; i++) {
			// Size before the tap; the point counts as saved once DataList grows past it, with up
			// to 15 s for the instrument's record.
			int n = line.DataList.size();
			tap(main.findViewById(R.id.btn_ps_param));
			assertTrue("no point saved; toast " + ShadowToast.getTextOfLatestToast(),
					host.await(() -> line.DataList.size() > n, 15000));
		}
	}

	/** Measure page: btn_Date_param, then the item of the data menu; the screen it starts, if cls is given. */
	private <T extends Activity> T dataMenu(int item, Class<T> cls) throws Exception {
		tap(main.findViewById(R.id.btn_Date_param));
		// Items are picked by index; these tests use 0 for playback, 1 for convert, 2 for pack and
		// 3 for log curves.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		host.settle(50);
		if (cls == null) {
			return null;
		}
		Intent next = shadowOf(main).getNextStartedActivity();
		// The started screen must be of the expected class before it is built.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Taps a button that asks first, checks the question, and answers OK. */
	private void confirm(View button, int question) throws Exception {
		tap(button);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message must equal the question string, so a different prompt fails.
		assertEquals(button.getContext().getString(question), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle(50);
	}

	/** Types a point number in PlayBack and touches the screen outside the views. */
	private static void jump(PlayBack pb, String number) {
		EditText edit = (EditText) pb.findViewById(R.id.edit_mpointnum);
		// the user's tap on the field focuses it; Robolectric's activity tells the focus its shadow holds
		edit.requestFocus();
		shadowOf(pb).setCurrentFocus(edit);
		edit.setText(number);
		long t = SystemClock.uptimeMillis();
		// Sent to the activity's onTouchEvent rather than through a view, so no view takes it
		// first.
		pb.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
	}

	private static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// A down and, 50 ms later, an up at the same spot, with no move between them.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A tap as a user gives it: not within the app's 500 ms double-click guard of the last one. */
	private void tap(View v) throws Exception {
		// 520 is the 500 ms guard plus 20 ms; a tap 300 ms after the last settles 220 ms first.
		long wait = lastTap + 520 - System.currentTimeMillis();
		if (wait > 0) {
			host.settle(wait);
		}
		// performClick returns true only when a click listener ran.
		assertTrue(v.performClick());
		lastTap = System.currentTimeMillis();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The curves LogCurveView has drawn. */
	private static List<?> curves(Object logCurveView) {
		try {
			List<?> curves = (List<?>) field(logCurveView, "curveInfoList");
			// A null list before any drawing counts as no curves, so await keeps polling.
			return curves == null ? Collections.emptyList() : curves;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only in the object's own class, so the field must be declared
		// there.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static List<String> lines(String path) throws Exception {
		// Every line is decoded as GB2312.
		return Files.readAllLines(new File(path).toPath(), Charset.forName("GB2312"));
	}

	private static String last(String path) throws Exception {
		List<String> l = lines(path);
		// An empty file throws here rather than returning a line.
		return l.get(l.size() - 1);
	}
}
