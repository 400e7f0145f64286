package com.example.zalrenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Survey lines and their parameter screens, each job from the app's start with the
 * instrument stand-in answering. Files are read back through the app's FileReadAndWrite.
 */
@RunWith(RobolectricTestRunner.class)
public class LineJobsTest {
	private AppHost host;

	@Before
	public void start() throws Exception {
		ElecApplication.StatFlag = false;
		ElecApplication.DevBtnClickFlag = false;
		ElecApplication.reMeContext = null;
		host = AppHost.connected();
	}

	@Test
	public void createLine() throws Exception {
		host.instrument.powerMode = 0;
		host.instrument.cycle = 0;
		host.main.findViewById(R.id.btn_new).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String name = text(d.findViewById(R.id.edit_test_name));
		((EditText) d.findViewById(R.id.edit_test_measurplace)).setText("Hill 3");
		((EditText) d.findViewById(R.id.edit_test_employee)).setText("Ann");
		((EditText) d.findViewById(R.id.edit_test_remark)).setText("dry");
		((Spinner) d.findViewById(R.id.spinner_test_dev)).setSelection(1);
		host.settle(50);
		((CheckBox) d.findViewById(R.id.checkbox_psb_choise)).setChecked(false);
		ok(d);
		next(TestLineParam.class);
		assertFalse(d.isShowing());
		assertEquals(3, host.instrument.powerMode);
		assertEquals(1, host.instrument.cycle);
		ListView list = (ListView) host.main.findViewById(R.id.listview1);
		assertTrue(list.getAdapter().getItem(list.getCount() - 1).toString().contains(name));
		byte[] bin = Files.readAllBytes(new File(path(name)).toPath());
		assertEquals(7 * 4500, bin.length);
		assertEquals("EDJD-1P", new String(bin, 2, 7));
		assertArrayEquals(new int[] {0x7E, 0xEB}, new int[] {bin[4500] & 0xFF, bin[7 * 4500 - 1] & 0xFF});
		TLine back = readBack(name);
		assertEquals(name, back.testLineName);
		assertEquals("Hill 3", back.MeasurePlace);
		assertEquals("Ann", back.EmployeeName);
		assertEquals("dry", back.Remark);
		assertEquals(1, back.mHeadInfo.mHEAD.testDev);
		assertEquals(1, back.mHeadInfo.mHEAD.CpFlag);
	}

	@Test
	public void openSavedLine() throws Exception {
		String name = newLine(2);
		TestLineParam point = next(TestLineParam.class);
		setPoint(point);
		point.findViewById(R.id.btn_polar_ok).performClick();
		assertTrue(host.await(() -> host.onPage(MainActivity.ENUM_MEASURE), 3000));
		host.settle(600);
		host.main.findViewById(R.id.btn_ps_param).performClick();
		File bin = new File(path(name));
		assertTrue(host.await(() -> bin.length() == 8 * 4500, 10000));
		host.settle(100);
		newLine(2);
		next(TestLineParam.class);
		host.instrument.powerMode = 0;
		host.instrument.cycle = 0;
		ok(menu(name, 0));
		TestLineParam p = next(TestLineParam.class);
		TLine line = host.main.getTestLine().currentTline;
		assertEquals(name, line.testLineName);
		assertEquals("Site 2", line.MeasurePlace);
		assertEquals(1, line.DataList.size());
		assertEquals("15.0", text(p.findViewById(R.id.edit_test_position)));
		assertEquals(3, host.instrument.powerMode);
		assertEquals(1, host.instrument.cycle);
		XYMultipleSeriesDataset chart = ReflectionHelpers.getField(host.main.getMeasure(), "mDataset");
		XYSeries curve = chart.getSeriesAt(0);
		assertEquals(1, curve.getItemCount());
		assertEquals(10.0, curve.getX(0), 0);
	}

	@Test
	public void deleteLines() throws Exception {
		String first = newLine(2);
		next(TestLineParam.class);
		newLine(2);
		next(TestLineParam.class);
		ListView list = (ListView) host.main.findViewById(R.id.listview1);
		int rows = list.getCount();
		AlertDialog ask = menu(first, 1);
		assertEquals(host.app.getString(R.string.msg_ifdelete_line), shadowOf(ask).getMessage().toString());
		host.settle(600);
		ok(ask);
		assertEquals(host.app.getString(R.string.msg_ask_addclick), ShadowToast.getTextOfLatestToast());
		assertTrue(ask.isShowing() && new File(path(first)).exists());
		host.settle(600);
		ok(ask);
		assertFalse(ask.isShowing());
		assertFalse(new File(path(first)).exists());
		assertEquals(rows - 1, list.getCount());
		ask = menu(list.getAdapter().getItem(0).toString(), 2);
		assertEquals(host.app.getString(R.string.msg_ifdelete_allline), shadowOf(ask).getMessage().toString());
		host.settle(600);
		ok(ask);
		host.settle(600);
		ok(ask);
		assertEquals(0, list.getCount());
		assertEquals(0, new File(ElecApplication.m_FirstFileDir).list().length);
		assertNull(host.main.getTestLine().currentTline);
	}

	@Test
	public void setNextPoint() throws Exception {
		String name = newLine(2);
		TestLineParam p = next(TestLineParam.class);
		setPoint(p);
		p.findViewById(R.id.btn_polar_ok).performClick();
		assertTrue(p.isFinishing());
		TLine.HeadInfo.HEAD head = readBack(name).mHeadInfo.mHEAD;
		assertArrayEquals(new float[] {10, 5, 20, 2}, new float[] {head.pNum, head.dis, head.Polar[0], head.Polar[1]}, 0);
		assertEquals(Math.PI * (20 * 20 - 2 * 2) / (2 * 2), head.Polar[4], 1e-3);
		assertTrue(host.await(() -> host.onPage(MainActivity.ENUM_MEASURE), 3000));
		assertEquals(host.app.getString(R.string.word_nextpoint) + "10.0", text(host.main.findViewById(R.id.txt_pre_title)));
		assertEquals("AB/2: 20.0\nMN/2: 2.0", text(host.main.findViewById(R.id.txt_pre)));
		assertTrue(text(host.main.findViewById(R.id.txt_const_view)).contains(name));
	}

	@Test
	public void electrodeTable() throws Exception {
		String name = newLine(0);
		TestLineParam p = next(TestLineParam.class);
		type(p, R.id.edit_test_position, "1");
		((CheckBox) p.findViewById(R.id.checkbox_test_choise)).setChecked(true);
		p.findViewById(R.id.btn_set_polar).performClick();
		Intent toTable = shadowOf(p).getNextStartedActivityForResult().intent;
		MyDatabaseHelper db = new MyDatabaseHelper(host.app, 1);
		db.getWritableDatabase().execSQL("delete from t_4p_ves");
		db.close();
		CreatJiju t = Robolectric.buildActivity(CreatJiju.class, toTable).setup().get();
		ListView list = (ListView) t.findViewById(R.id.show);
		// OK on the empty table keeps the screen open; the list then still follows the table.
		t.findViewById(R.id.ok).performClick();
		assertEquals(host.app.getString(R.string.msg_no_polar),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(t.isFinishing());
		t.findViewById(R.id.btn_test_initv).performClick();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(22, list.getCount());
		type(t, R.id.a_edit, "1200");
		t.findViewById(R.id.btn_addnum).performClick();
		assertEquals(host.app.getString(R.string.msg_check_input), ShadowToast.getTextOfLatestToast());
		type(t, R.id.a_edit, "1200");
		type(t, R.id.b_edit, "400");
		t.findViewById(R.id.btn_addnum).performClick();
		host.settle(50);
		assertEquals(23, list.getCount());
		assertEquals(Math.PI * (1200 * 1200 - 400 * 400) / (2 * 400), ((Cursor) list.getAdapter().getItem(22)).getFloat(3), 0.1);
		list.getChildAt(0).findViewById(R.id.my_del).performClick();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(host.app.getString(R.string.msg_delete_suc), ShadowToast.getTextOfLatestToast());
		assertEquals(22, list.getCount());
		assertEquals(2.5f, ((Cursor) list.getAdapter().getItem(0)).getFloat(1), 0);
		list.getChildAt(2).findViewById(R.id.my_oka).performClick();
		((Spinner) t.findViewById(R.id.spinner_increase)).setSelection(3);
		host.settle(50);
		assertEquals("3", text(t.findViewById(R.id.text_choseNum)));
		t.findViewById(R.id.ok).performClick();
		assertTrue(t.isFinishing());
		shadowOf(p).receiveResult(toTable, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		assertEquals("5.0", text(p.findViewById(R.id.edit_test_poParamA)));
		assertEquals("1.7", text(p.findViewById(R.id.edit_test_poParamB)));
		p.findViewById(R.id.btn_polar_ok).performClick();
		TLine.HeadInfo.HEAD head = readBack(name).mHeadInfo.mHEAD;
		assertArrayEquals(new int[] {1, 3, 2}, new int[] {head.JudgeFlag, head.startnum, head.increnum});
		assertArrayEquals(new float[] {5, 1.7f}, new float[] {head.Polar[0], head.Polar[1]}, 0);
		assertEquals(Math.PI * (25 - 1.7 * 1.7) / (2 * 1.7), head.Polar[4], 1e-3);
	}

	@Test
	public void logLineSetup() throws Exception {
		String name = newLine(13);
		LogLineParam p = next(LogLineParam.class);
		assertEquals("1.6", text(p.findViewById(R.id.edit_test_poParamA)));
		assertEquals("0.4", text(p.findViewById(R.id.edit_test_poParamB)));
		((Spinner) p.findViewById(R.id.spinner_logcable_type)).setSelection(2);
		host.settle(50);
		type(p, R.id.edit_test_position, "100");
		type(p, R.id.edit_test_dis, "0.5");
		type(p, R.id.edit_test_poParamA, "2");
		type(p, R.id.edit_test_poParamB, "0.5");
		p.findViewById(R.id.btn_polar_ok).performClick();
		assertTrue(p.isFinishing());
		TLine.HeadInfo.HEAD head = readBack(name).mHeadInfo.mHEAD;
		assertEquals(2, head.Logcable);
		assertArrayEquals(new float[] {100, 0.5f, 2, 0.5f}, new float[] {head.pNum, head.dis, head.Polar[0], head.Polar[1]}, 0);
		assertEquals(4 * Math.PI * 2 * 2.5 / 0.5, head.Polar[4], 1e-3);
	}

	@Test
	public void selfPotentialLineSetup() throws Exception {
		host.instrument.powerMode = 0;
		String name = newLine(12);
		OnlySpParamSet p = next(OnlySpParamSet.class);
		View auto = p.findViewById(R.id.sb_if_aotoadd);
		View step = p.findViewById(R.id.lay_onlysp_dis);
		auto.performClick();
		assertEquals(View.GONE, step.getVisibility());
		auto.performClick();
		assertEquals(View.VISIBLE, step.getVisibility());
		type(p, R.id.edit_onlysp_position, "-20");
		type(p, R.id.edit_onlysp_dis, "2.5");
		type(p, R.id.edit_onlysp_mn, "1");
		p.findViewById(R.id.btn_onlysp_ok).performClick();
		assertTrue(p.isFinishing());
		TLine.HeadInfo.HEAD head = readBack(name).mHeadInfo.mHEAD;
		assertArrayEquals(new int[] {12, 1}, new int[] {head.testDev, head.AutoAdd});
		assertArrayEquals(new float[] {-20, 2.5f, 1}, new float[] {head.pNum, head.dis, head.Polar[0]}, 0);
		assertEquals(0, host.instrument.powerMode);
		assertEquals("MN: 1.0", text(host.main.findViewById(R.id.txt_pre)));
	}

	@Test
	public void instrumentParameters() throws Exception {
		String name = newLine(2);
		DevParamActivity p = devParam();
		((Spinner) p.findViewById(R.id.spinner_powsupplymod_type)).setSelection(0);
		p.findViewById(R.id.Image_supply_time).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(7));
		assertEquals("8", text(p.findViewById(R.id.edit_supply_time)));
		type(p, R.id.edit_abnormal_current, "0.5");
		((RadioButton) p.findViewById(R.id.radio_automatic)).setChecked(true);
		host.settle(50);
		((Spinner) p.findViewById(R.id.spinner_mstart_time)).setSelection(4);
		((Spinner) p.findViewById(R.id.spinner_m1width_time)).setSelection(1);
		host.settle(50);
		withText(p.getWindow().getDecorView(), p.getString(R.string.title_chose_viewparam)).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) choice.findViewById(R.id.checkboxVP)).setChecked(false);
		((CheckBox) choice.findViewById(R.id.checkboxJ)).setChecked(true);
		ok(choice);
		p.findViewById(R.id.btn_param_ok).performClick();
		assertTrue(host.await(p::isFinishing, 5000));
		assertEquals(1, host.instrument.powerMode);
		assertEquals(8, host.instrument.cycle);
		TLine.HeadInfo.HEAD head = readBack(name).mHeadInfo.mHEAD;
		assertArrayEquals(new int[] {1, 32, 3, 300, (2047 & ~2) | (1 << 22)},
				new int[] {head.iPowerMod, head.iPowerCycle, head.iSampMod, head.iSampStartT, head.setViewBits});
		assertEquals(0.5f, head.AbnormalCur, 0);
	}

	@Test
	public void lineDialogRefusesBadNames() throws Exception {
		String taken = newLine(2);
		next(TestLineParam.class);
		host.main.findViewById(R.id.btn_new).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText edit = (EditText) d.findViewById(R.id.edit_test_name);
		for (String bad : new String[] {"", "123456789"}) {
			edit.setText(bad);
			edit.setError(null);
			ok(d);
			assertEquals(host.app.getString(R.string.msg_Name_limit), String.valueOf(edit.getError()));
			assertTrue(d.isShowing());
		}
		edit.setText(taken);
		ok(d);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(host.app.getString(R.string.msg_filename_exist), shadowOf(notice).getMessage().toString());
		assertTrue(d.isShowing());
		// The user then gives the new line a free name: that line is made, and the other is left as it was.
		String free = "Z" + taken.substring(1);
		edit.setText(free);
		ok(d);
		next(TestLineParam.class);
		assertTrue(new File(path(free)).exists());
		assertEquals(free, host.main.getTestLine().currentTline.testLineName);
		assertEquals(2, readBack(taken).mHeadInfo.mHEAD.testDev);
	}

	@Test
	public void pointScreensRefuseBadInput() throws Exception {
		String name = newLine(2);
		TestLineParam p = next(TestLineParam.class);
		setPoint(p);
		refused(p, R.id.edit_test_poParamB, R.id.btn_polar_ok, R.string.msg_check_polar);
		refused(p, R.id.edit_test_position, R.id.btn_polar_ok, R.string.msg_check_pos);
		refused(p, R.id.edit_test_dis, R.id.btn_polar_ok, R.string.msg_check_dis);
		assertEquals(0f, readBack(name).mHeadInfo.mHEAD.Polar[4], 0);
		newLine(13);
		LogLineParam log = next(LogLineParam.class);
		type(log, R.id.edit_test_position, "1");
		type(log, R.id.edit_test_dis, "1");
		((Spinner) log.findViewById(R.id.spinner_logcable_type)).setSelection(2);
		host.settle(50);
		type(log, R.id.edit_test_poParamA, "0");
		log.findViewById(R.id.btn_polar_ok).performClick();
		assertEquals(host.app.getString(R.string.msg_check_polar), ShadowToast.getTextOfLatestToast());
		assertFalse(log.isFinishing());
		newLine(12);
		OnlySpParamSet sp = next(OnlySpParamSet.class);
		type(sp, R.id.edit_onlysp_position, "1");
		type(sp, R.id.edit_onlysp_dis, "1");
		refused(sp, R.id.edit_onlysp_mn, R.id.btn_onlysp_ok, R.string.msg_check_mndis);
	}

	@Test
	public void instrumentParametersRefuseBadTime() throws Exception {
		newLine(2);
		DevParamActivity p = devParam();
		host.instrument.powerMode = 0;
		type(p, R.id.edit_supply_time, "");
		p.findViewById(R.id.btn_param_ok).performClick();
		assertEquals(host.app.getString(R.string.msg_ask_powertime), ShadowToast.getTextOfLatestToast());
		type(p, R.id.edit_supply_time, "75");
		assertEquals(host.app.getString(R.string.msg_powertime_range),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("60", text(p.findViewById(R.id.edit_supply_time)));
		host.settle(200);
		assertEquals(0, host.instrument.powerMode);
		assertFalse(p.isFinishing());
	}

	/** Creates a line of the device type in the new-line dialog with its proposed name; returns that name. */
	private String newLine(int dev) throws InterruptedException {
		host.main.findViewById(R.id.btn_new).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.edit_test_measurplace)).setText("Site " + dev);
		((Spinner) d.findViewById(R.id.spinner_test_dev)).setSelection(dev);
		host.settle(50);
		String name = text(d.findViewById(R.id.edit_test_name));
		ok(d);
		return name;
	}

	private static void setPoint(TestLineParam p) {
		type(p, R.id.edit_test_position, "10");
		type(p, R.id.edit_test_dis, "5");
		type(p, R.id.edit_test_poParamA, "20");
		type(p, R.id.edit_test_poParamB, "2");
	}

	/** Leaves the line's parameter screen as it is and opens the instrument parameters from the measure page. */
	private DevParamActivity devParam() throws InterruptedException {
		next(TestLineParam.class);
		host.settle(600);
		host.main.findViewById(R.id.btn_device_param).performClick();
		return next(DevParamActivity.class);
	}

	/** Empties one field, presses the button and expects the message with the screen kept open; then restores the field. */
	private void refused(Activity a, int field, int button, int message) {
		String was = text(a.findViewById(field));
		type(a, field, "");
		a.findViewById(button).performClick();
		assertEquals(host.app.getString(message), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		type(a, field, was);
	}

	/** Taps the line's row in the list and picks the item of the line menu; returns the dialog it opens. */
	private AlertDialog menu(String line, int item) throws InterruptedException {
		ListView list = (ListView) host.main.findViewById(R.id.listview1);
		int row = 0;
		while (!list.getAdapter().getItem(row).toString().contains(line)) {
			row++;
		}
		list.performItemClick(null, row, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		host.settle(20);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void ok(AlertDialog d) throws InterruptedException {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.settle(20);
	}

	private <T extends Activity> T next(Class<T> cls) throws InterruptedException {
		assertTrue(host.await(() -> shadowOf(host.main).peekNextStartedActivity() != null, 5000));
		Intent i = shadowOf(host.main).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	private static View withText(View v, String s) {
		if (v instanceof TextView && s.equals(text(v))) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), s);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The line's file, as the app names it. */
	private static String path(String name) {
		return ElecApplication.m_FirstFileDir + "/" + name + "/" + name + ".bin";
	}

	/** The line's information and header, read back through the app's FileReadAndWrite. */
	private static TLine readBack(String name) throws Exception {
		TLine t = new TLine();
		t.filePath = path(name);
		ElecApplication.FileRW.fileReadAndWrite("r", (byte) 1, t);
		ElecApplication.FileRW.fileReadAndWrite("r", (byte) 2, t);
		return t;
	}
}
