/*
 * Lets the user build and edit a table of numbered rows stored in SQLite, then returns the rows as
 * float arrays to the calling screen. Which SQL statements, hints and display values are used is
 * chosen by the device index dev, which is read from the test line's header in onCreate together
 * with the start number and increment. Rows are added from the edit fields with a computed K
 * value, filled from a fixed table, or deleted and renumbered through confirmation dialogs. Each
 * change re-runs the shared cursor and refreshes the list. The database helper, cursor, adapter
 * and dev are static, so the static helpers UpData, putFileToDatebase and getDatabaseHelper use
 * the state set by the latest onCreate, which must run first.
 */
package com.example.zalrenix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import struct.StructException;

public class CreatJiju extends ElecActivity {

	public static final int MESSAGE_BUTTON_UPDATE = 1;
	public static final int MESSAGE_BUTTON_DELETE = 2;

	/**
	 * Shared with the static helpers; created anew in each onCreate and closed in onDestroy.
	 */
	static MyDatabaseHelper dbHelper;
	static ListView listView;
	static TextView text_choseNum;
	static TextView textfocus = null;
	static MySimpleCursorAdapter adapter = null;
	/**
	 * Query over the table chosen by dev; the list adapter is bound to it, so it is requeried
	 * after deletes and replaced after each insert.
	 */
	static Cursor cursor = null;
	/**
	 * First row number handed back to the caller; set from the header, from a chosen row in
	 * Undata, or to 1 when the table is refilled.
	 */
	public static int startNum = 1;
	/**
	 * Device index that selects the SQL statements, input hints and exported column count;
	 * ExportToList only accepts 0 to 11.
	 */
	public static int dev = 0;
	public static ArrayList<float[]> floatArray = null;

	Button bn = null;
	/**
	 * Spinner position minus one, so position 0 gives -1 and position 2 gives 1.
	 */
	public int Incremental = 1;

	boolean checkFlag = false;

	TLine newTline;
	transJiJu trans;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maketable);

		//显示HOME键 返回箭头图标
		ActionBar actionBar = getSupportActionBar();
		if (null == actionBar) {
			finish();
		}
		actionBar.setDisplayHomeAsUpEnabled(true);
		//显示标题
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getResources().getString(R.string.title_polo_table));

		text_choseNum = (TextView)findViewById(R.id.text_choseNum);

		EditText a_edit = (EditText)findViewById(R.id.a_edit);
		EditText b_edit = (EditText)findViewById(R.id.b_edit);
		EditText c_edit = (EditText)findViewById(R.id.c_edit);
		EditText d_edit = (EditText)findViewById(R.id.d_edit);
		EditText e_edit = (EditText)findViewById(R.id.e_edit);
		
		List<EditText> editTextList = new ArrayList<EditText>();
		editTextList.add(a_edit);
		editTextList.add(b_edit);
		editTextList.add(c_edit);
		editTextList.add(d_edit);
		editTextList.add(e_edit);
		
		dbHelper = new MyDatabaseHelper(this, 1);
		listView = (ListView)findViewById(R.id.show);
		
		// StatFlag false edits the test line's newTline; true edits its currentTline.
		if (!ElecApplication.StatFlag) {
			newTline = ElecApplication.mMainActivity.getTestLine().newTline;
		} else {
			newTline = ElecApplication.mMainActivity.getTestLine().currentTline;
		}
		trans = new transJiJu();
		floatArray = new ArrayList<float[]>();
		Incremental = newTline.mHeadInfo.mHEAD.increnum;
		startNum = newTline.mHeadInfo.mHEAD.startnum;
		dev = newTline.mHeadInfo.mHEAD.testDev;

		text_choseNum.setText(String.valueOf(startNum));

		Spinner spinner_dev_type = (Spinner)findViewById(R.id.spinner_dev_type);
		spinner_dev_type.setSelection(dev,true);

		//Set the selected item of the spinner.
		Spinner spinner_increase = (Spinner)findViewById(R.id.spinner_increase);
		// Inverse of the listener's position - 1, so a header increment of 0 selects position 1.
		spinner_increase.setSelection(Incremental+1,true);

		cursor = dbHelper.getReadableDatabase().rawQuery(ElecApplication.ViewOnDevChange.getSelectTableState(dev), null);
		ElecApplication.ViewOnDevChange.displayHint(dev, editTextList);
		ElecApplication.ViewOnDevChange.setDisplayValue(dev);
		inflateList(cursor);

		spinner_increase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				// The cast applies to position before the subtraction, which is harmless for the
				// few spinner positions.
				Incremental = (byte) position - 1;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});



		bn=(Button)findViewById(R.id.ok);
		bn.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(View v){				
				// Requeries the adapter's own cursor, so the list stays bound to it when the table
				// is empty and the screen stays open.
				cursor.requery();
				// ExportToList fills floatArray from the requeried cursor; ResultToTestLineSuc
				// then either warns about an empty table or returns the rows.
				ExportToList(dev, cursor);
				ResultToTestLineSuc(floatArray);
			}
		});

		bn=(Button)findViewById(R.id.cancle);
		bn.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(View v){				
				// Cancel closes the cursor before finishing with RESULT_CANCELED.
				cursor.close();
				try {
					sendResultToTestLineFil();
				} catch (StructException e) {
					e.printStackTrace();
				}
			}
		});

		// add a new table state.
		bn = (Button) findViewById(R.id.btn_addnum);   
		bn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String[] insertStr = null;  
				String[] insertValues = ElecApplication.ViewOnDevChange.setInsertValues(dev, editTextList);

				// For every dev except T_SET_K the row is [number, values..., K]; with two inputs
				// insertStr has four slots.
				if (ElecApplication.T_SET_K != dev) {
					insertStr = new String[insertValues.length+2];
					for(int n=0; n<insertValues.length+1; n++){
						if (n < insertValues.length){
							// A blank value or one starting with '.' aborts the whole insert with
							// a toast, so no partial row is written.
							if(insertValues[n].trim().equals("") || insertValues[n].charAt(0) == '.' ){
								Toast.makeText(CreatJiju.this, getResources().getString(R.string.msg_check_input), Toast.LENGTH_SHORT).show(); 
								return;
							} else {
								insertStr[n+1] = insertValues[n];
							}
						} else if (n == insertValues.length) {
							// K is computed from the entered values and the header's pNum; its
							// text is rejected when it reads as NaN or Infinity, which would come
							// from a zero or invalid divisor.
							ComputedK GetK = new ComputedK(dev, insertValues, newTline.mHeadInfo.mHEAD.pNum);
							insertStr[n+1] = GetK.KtoString;
							if ("NaN".equals(insertStr[n+1]) || "-NaN".equals(insertStr[n+1]) 
									|| "Infinity".equals(insertStr[n+1]) || "-Infinity".equals(insertStr[n+1])) {
								Toast.makeText(CreatJiju.this, getResources().getString(R.string.msg_check_k), Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
				}else {
					// T_SET_K stores only the first value in slot 1; any further slots stay null.
					if (insertValues[0].trim().equals("") || insertValues[0].charAt(0) == '.' ) {
						Toast.makeText(CreatJiju.this, getResources().getString(R.string.msg_check_input), Toast.LENGTH_SHORT).show(); 
						return;
					}else{
						insertStr = new String[insertValues.length+1];
						insertStr[1] = insertValues[0];
					}
				}
				ElecApplication.ViewOnDevChange.displayHint(dev,editTextList);
				// The requery makes the count current, so with three rows present the new row is
				// numbered 4.
				cursor.requery();
				insertStr[0] = String.valueOf(cursor.getCount()+1);
				insertData(dbHelper.getReadableDatabase(),insertStr, dev);
				// The old cursor is closed and a new query is bound to a new adapter, instead of
				// requerying.
				cursor.close();

				cursor = dbHelper.getReadableDatabase().rawQuery(ElecApplication.ViewOnDevChange.getSelectTableState(dev), null);
				inflateList(cursor);
			}
		});

		bn = (Button) findViewById(R.id.btn_test_initv);
		// Only the T_4P_VES table can be prefilled from the fixed spacings.
		bn.setEnabled(dev==ElecApplication.T_4P_VES);
		pos = false;
		bn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CharSequence[] items = {"  1/3  ","  1/5  "};
				AlertDialog.Builder builder;
				// Reset to match the default checked item 0, so pos is true only if "1/5" is
				// picked.
				pos = false;
				builder = new AlertDialog.Builder(CreatJiju.this).setTitle(getResources().getString(R.string.word_chose_ratio)+"  MN/AB")
						.setIcon(R.drawable.logo)
						.setSingleChoiceItems(items, 0,new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								pos = which==1;  
							}
						})
						.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								startNum = 1;
								// Replaces every T_4P_VES row before the fixed rows are written.
								deleteALLdateData(dbHelper.getReadableDatabase(), ElecApplication.T_4P_VES);

								// Each row holds a first value followed by that value divided by 3
								// and by 5, rounded; for example 1000 gives 333.3 and 200.
								String[][] constPolor = {{"1.5","0.5","0.3"},{"2.5","0.8","0.5"},{"3.5","1.2","0.7"},
										{"5","1.7","1"},{"7","2.3","1.4"},{"10","3.3","2"},{"14","4.7","2.8"},
										{"20","6.7","4"},{"28","9.3","5.6"},{"38","12.7","7.6"},{"50","16.7","10"},
										{"65","21.7","13"},{"80","26.7","16"},{"100","33.3","20"},{"130","43.3","26"},
										{"170","56.7","34"},{"220","73.3","44"},{"280","93.3","56"},{"350","116.7","70"},
										{"500","166.7","100"},{"750","250","150"},{"1000","333.3","200"}};

								// Column 2 holds the 1/5 ratio and column 1 the 1/3 ratio.
								int temp = pos?2:1;
								for(int i=0; i<constPolor.length; i++){
									String[] s = {constPolor[i][0],
											constPolor[i][temp],};
									ComputedK GetK = new ComputedK(dev, s, newTline.mHeadInfo.mHEAD.pNum);
									// The 22 rows are numbered 1 to 22 in table order, with K
									// appended as for manual input.
									String[] insertStr = {String.valueOf(i+1),
											constPolor[i][0],
											constPolor[i][temp],
											GetK.KtoString};
									insertData(dbHelper.getReadableDatabase(),insertStr, ElecApplication.T_4P_VES);
								}
								// The adapter's own cursor is requeried, so the list shows the new
								// rows without being rebound.
								cursor.requery();
								adapter.notifyDataSetChanged();
							}
						})
						.setNegativeButton(getResources().getString(R.string.btn_cancel),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						});
				builder.show();
			}
		});
	}

	/**
	 * Packs the rows, increment and start number into the transJiJu Parcelable under the key
	 * "jiju" and returns it with RESULT_OK.
	 */
	private void sendResultToTestLineSuc() throws StructException {
		Intent intent = new Intent(this, TestLineParam.class);
		Bundle bundle = new Bundle();
		
		trans.floatArray = floatArray;
		trans.Incremental = Incremental;
		trans.startNum = startNum;
		// Caps the start number at the row count; with 6 rows a start number of 10 is sent as 6.
		if(startNum>floatArray.size()) {
			trans.startNum = floatArray.size();
		}
		bundle.putParcelable("jiju", trans);	
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	/**
	 * Returns RESULT_CANCELED with an intent that carries no extras.
	 */
	private void sendResultToTestLineFil() throws StructException {
		Intent intent = new Intent(this, TestLineParam.class);
		setResult(RESULT_CANCELED, intent);
		finish();
	}
	//删改后的插值
	public static String[] UpData(String[] insertValues){
		String[] insertStr = null;
		TLine newTline; 
		if (!ElecApplication.StatFlag) {
			newTline = ElecApplication.mMainActivity.getTestLine().newTline;
		} else {
			newTline = ElecApplication.mMainActivity.getTestLine().currentTline;
		}
		String[] insertS = new String[insertValues.length-1];
		if (ElecApplication.T_SET_K != dev) {
			insertStr = new String[insertValues.length+1];
			for(int n=1; n<insertValues.length+1; n++){
				if (n < insertValues.length){
					if(insertValues[n].trim().equals("") || insertValues[n].charAt(0) == '.' ){
						return null;
					} else {
						insertS[n-1] = insertValues[n];
						insertStr[n-1] = insertValues[n];
					}
				} else if (n == insertValues.length) {
					// K is computed from the values alone, without the row number.
					ComputedK GetK = new ComputedK(dev, insertS, newTline.mHeadInfo.mHEAD.pNum);
					insertStr[n-1] = GetK.KtoString;
				} else {
					insertStr[n-1] =null;
				}
			}
			insertStr[insertValues.length] = insertValues[0];
		}else {
			insertStr = new String[insertValues.length];
			insertStr[0] = insertValues[1];
			insertStr[1] = insertValues[0];
		}
		return insertStr;
	}
	//插值
	public static void insertData(SQLiteDatabase db,String[] insertStr, int dev){
		db.execSQL(ElecApplication.ViewOnDevChange.getInsertDateState(dev),insertStr);
	}
	//删除行数据单项上移
	private static void deletedateData(SQLiteDatabase db,String num, int dev) {
		db.execSQL(ElecApplication.ViewOnDevChange.getDeleteDateState(dev)+" = "+num+';');
		db.execSQL(ElecApplication.ViewOnDevChange.getUpDateTabSequenState(dev)+num+';');
	}
	//清空所有数据
	private static void deleteALLdateData(SQLiteDatabase db, int dev) {
		// The condition "> 0" matches every numbered row, so this clears the table for dev.
		db.execSQL(ElecApplication.ViewOnDevChange.getDeleteDateState(dev)+" > 0;");
	}
	//显示查询赋值   
	public void inflateList(Cursor cursor){   
		// A new adapter is kept in the static field, so the delete and fill dialogs can notify it
		// after a requery.
		adapter = new MySimpleCursorAdapter(this,R.layout.line,cursor,ElecApplication.ViewOnDevChange.getdistCont(),   
				ElecApplication.ViewOnDevChange.getdistId());   
		listView.setAdapter(adapter);   
	}
	//将查询结果导出到列表
	public ArrayList<float[]>  ExportToList(int witch, Cursor cursor){
		// Number of float columns per dev index; for dev 4 four columns are read.
		int[] dimension = {3,3,3,3,4,3,4,4,2,1,3,3};
		int tab = dimension[witch];
		int rowL,colL;		
		rowL = cursor.getCount();
		if(rowL>0){
			colL = tab ;
			float[][] value = new float[rowL][colL];
			cursor.moveToFirst();
			for(int i=0;i<rowL;i++){
				// Column 0 holds the row number and is skipped; columns 1 to tab become the
				// floats.
				for(int j=1;j<=colL;j++){
					value[i][j-1]= cursor.getFloat(j);
				}
				floatArray.add(i, value[i]);
				cursor.moveToNext();
			}
		}
		return floatArray;
	}
	//成功结果传给主界面
	public void  ResultToTestLineSuc(ArrayList<float[]> floatArray){
		// An empty table keeps the activity open and shows a message that closes itself after 2000
		// ms.
		if(floatArray.isEmpty()) {
			final AlertDialog dialog= new AlertDialog.Builder(this).create();
			dialog.setMessage(getResources().getString(R.string.msg_no_polar));
			dialog.setCancelable(true);
			dialog.show();
			Handler handler = new Handler();
			Runnable runnable = new Runnable()
			{
				@Override
				public void run()
				{
					dialog.dismiss();
				}
			};
			handler.postDelayed(runnable, 2000);
		}else{
			try {
				// On success the activity finishes, and the cursor is closed after the result is
				// set.
				sendResultToTestLineSuc();
			} catch (StructException e) {
				e.printStackTrace();				
				cursor.close();
			}
			cursor.close();
		}
	}
	public boolean  setCheckFlag(boolean checkFlag){
		return checkFlag;
	}

	//导入时将文件拷贝到数据库中
	public static void putFileToDatebase(String FILE_NAME) {
		// Each line becomes one row of news_inf numbered from 1. Only text that ends in a comma is
		// stored, so "a,b,c," fills three fields while the text after a line's last comma is
		// dropped. More than five commas on one line overflow the 6-slot array. The exception is
		// caught, which ends the import and keeps the rows already written.
		try(FileInputStream fis = new FileInputStream(FILE_NAME)){
			// Import replaces the table: existing rows are deleted once the file is open, before
			// it is read.
			dbHelper.getReadableDatabase().execSQL("delete from news_inf where _id > 0;");
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String line = null;
			String[] insertS;
			int baris = 0;
			int colne = 1;
			int start = 0;
			while((line=br.readLine())!=null){	
				insertS = new String[6];
				insertS[0] = String.valueOf(++baris);
				for(int i=0; i<line.length(); i++){
					char c = line.charAt(i);				
					if(','==c){
						insertS[colne++] = line.substring(start,i);
						start = i+1;
					}
				}
				// Fields that a short line does not reach are kept null, so every insert binds six
				// arguments.
				for(int i=colne+1; i<6; i++){
					insertS[i] = null;
				}
				// Column and substring positions are reset for the next line.
				colne = 1;
				start = 0;
				dbHelper.getReadableDatabase().execSQL("insert into news_inf values(?,?,?,?,?,?);",insertS);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static field keeps pointing at the closed helper until the next onCreate.
		if(dbHelper != null)
			dbHelper.close();
	}

	/**
	 * Takes the row number in the first field as the new start number and shows it.
	 */
	public void Undata( String[] InsertContents){
		startNum = Integer.parseInt(InsertContents[0]);
		text_choseNum.setText(String.valueOf(startNum));
	}
	/**
	 * True when the 1/5 ratio is chosen in the fill dialog.
	 */
	boolean pos;
	/**
	 * Asks for confirmation. On delete it removes and renumbers the row for the current dev, then
	 * requeries the shared cursor so the list updates in place.
	 */
	public void deletEtrData(final String numstr) {
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.logo)
		.setTitle(getResources().getString(R.string.title_dialog_prompt))
		.setMessage(getResources().getString(R.string.msg_if_delete_jiju))
		.setPositiveButton(getResources().getString(R.string.btn_delete), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				deletedateData(dbHelper.getReadableDatabase(), numstr, dev);
				cursor.requery();
				adapter.notifyDataSetChanged();

				showToastInfo(getResources().getString(R.string.msg_delete_suc));
				dialog.cancel();                    
			}
		})
		.setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		})													
		.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's back arrow behaves like the cancel button.
		case android.R.id.home:
			cursor.close();  
			try {
				sendResultToTestLineFil();
			} catch (StructException e) {
				e.printStackTrace();				
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	public static MyDatabaseHelper getDatabaseHelper(){
		return dbHelper;
	}

	/**
	 * A touch that no view consumes hides the soft keyboard of the focused view.
	 */
	public boolean onTouchEvent(MotionEvent event) {  
		/***
		 * 点击空白区域时隐藏软键盘
		 */ 
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		return  imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	} 
}
