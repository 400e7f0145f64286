/*
 * Android screen for editing the logging parameters of a test line: position, distance, cable type
 * and one or two polar parameters. On OK it validates the inputs, writes them and a `ComputedK`
 * result into the line header, saves the line through `FileRW`, switches the main activity to its
 * measure view and closes. `ElecApplication.StatFlag` picks whether the new or the current line is
 * edited. A non-null `ElecApplication.reMeContext` marks re-measure mode: fields are filled from
 * `TempHEAD`, and saving tells `PlayBack` to re-measure. The cable spinner fills fixed presets for
 * its first two entries and locks the fields; any later entry lets the user type values.
 */
package com.example.zalrenix;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.method.DigitsKeyListener;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogLineParam extends ElecActivity {

	private ElecApplication mElecApp =null;
    EditText  edit_test_poParamA=null,edit_test_poParamB=null,edit_test_position=null,edit_test_dis=null;
    Spinner spinner_logcable_type;
    /**
     * `dev` is the header's device type; it indexes the device-name array and decides whether one
     * or two polar parameters are used. `logcable` tracks the spinner position and is saved into
     * the header's `Logcable` field.
     */
    int dev,logcable;
    TLine newTline=null;
    float pNum,Dis;
    DigitsKeyListener keyListener = new DigitsKeyListener(false, true);  // 输入整数和小数，不带符号
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_log_pos_set);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) {
			finish();
		}

		//显示返回按钮
		actionBar.setDisplayHomeAsUpEnabled(true);
		//显示标题
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getResources().getString(R.string.title_polo_dis));
		mElecApp = (ElecApplication)getApplicationContext();
        edit_test_position = (EditText)findViewById(R.id.edit_test_position);
        edit_test_dis = (EditText)findViewById(R.id.edit_test_dis);
        spinner_logcable_type = (Spinner)findViewById(R.id.spinner_logcable_type);
        edit_test_poParamA = (EditText)findViewById(R.id.edit_test_poParamA);
        edit_test_poParamB = (EditText)findViewById(R.id.edit_test_poParamB);
        TextView txt_dev_type= (TextView)findViewById(R.id.txt_dev_type);
		Button btn_polar_ok = (Button) findViewById(R.id.btn_polar_ok);
		Button btn_polar_cancel = (Button) findViewById(R.id.btn_polar_cancel);
		// When `StatFlag` is false, the line still being created is edited; otherwise the current
		// line is edited.
		if(!ElecApplication.StatFlag){
			newTline = ElecApplication.mMainActivity.getTestLine().newTline;
		}else{
			newTline = ElecApplication.mMainActivity.getTestLine().currentTline;
		}
		dev = newTline.mHeadInfo.mHEAD.testDev;
		logcable = newTline.mHeadInfo.mHEAD.Logcable;
		// A potential-log device has only one polar parameter, so B is hidden and A is relabelled
		// as the AN distance.
		if(dev==ElecApplication.T_POTENTIAL_LOG){
			 findViewById(R.id.txt_test_polarParamB).setVisibility(View.GONE);
			 edit_test_poParamB.setVisibility(View.GONE);	
			 ((TextView) findViewById(R.id.txt_test_polarParamA)).setText("AN (m):");	
		}
		String devTypeArray[] = getResources().getStringArray(R.array.arr_test_dev);     
		// `dev` is used directly as an index, so it must lie inside the `arr_test_dev` array.
		txt_dev_type.setText(devTypeArray[dev]);
		
		spinner_logcable_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				logcable= position;
	    		if(position==0){
					if(dev==ElecApplication.T_POTENTIAL_LOG){
						edit_test_poParamA.setText("1.05");
					}else{
						edit_test_poParamA.setText("0.95");
						edit_test_poParamB.setText("0.1");
					}
					// A null key listener leaves the preset values shown but not editable.
					edit_test_poParamA.setKeyListener(null);
					edit_test_poParamB.setKeyListener(null);
	    		}else if(position==1){
					if(dev==ElecApplication.T_POTENTIAL_LOG){
						edit_test_poParamA.setText("2");
					}else{
						edit_test_poParamA.setText("1.6");
						edit_test_poParamB.setText("0.4");
					}
					edit_test_poParamA.setKeyListener(null);
					edit_test_poParamB.setKeyListener(null);
	    		}else{

	    			// For a user-defined cable, values are restored from the re-measure snapshot.
	    			// Otherwise they come from the saved header, but only once `order` is nonzero;
	    			// this screen sets `order` to 1 when saving a line whose `TotalNum` is 0.
	    			if(ElecApplication.reMeContext != null ){

	    				edit_test_poParamA.setText(String.valueOf(newTline.mHeadInfo.TempHEAD.Polar[0]));
	    				edit_test_poParamB.setText(String.valueOf(newTline.mHeadInfo.TempHEAD.Polar[1]));	    				
	    			}else{
	    				if (newTline.mHeadInfo.mHEAD.order!=0) {
	    					edit_test_poParamA.setText(String.valueOf(newTline.mHeadInfo.mHEAD.Polar[0]));
	    					edit_test_poParamB.setText(String.valueOf(newTline.mHeadInfo.mHEAD.Polar[1]));
	    				}
					}
	    			edit_test_poParamA.setKeyListener(keyListener);
	    			edit_test_poParamB.setKeyListener(keyListener);
					
	    		}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// The listener is registered first, so reporting the stored cable type fills its preset
		// values.
		spinner_logcable_type.setSelection(logcable ,true);

        // Position and distance follow the same source rule as the polar fields. Outside
        // re-measure mode, the text boxes are filled only when `order` is nonzero.
        if(ElecApplication.reMeContext != null ){
            Dis= newTline.mHeadInfo.TempHEAD.dis;
            pNum= newTline.mHeadInfo.TempHEAD.pNum;
            edit_test_position.setText(String.valueOf(pNum));
            edit_test_dis.setText(String.valueOf( Dis));
        }else{
            Dis= newTline.mHeadInfo.mHEAD.dis;
            pNum= newTline.mHeadInfo.mHEAD.pNum;
			if (newTline.mHeadInfo.mHEAD.order!=0) {
				 edit_test_position.setText(String.valueOf(pNum));
				 edit_test_dis.setText(String.valueOf( Dis));
			}

        }
        
		
		btn_polar_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pos = edit_test_position.getText().toString();
				// The empty type selects the default pattern, an optional minus sign then digits
				// with an optional fraction. For example, "-12.5" passes, while "12.", ".5" and ""
				// fail.
				if (!checkFloat(pos, "")) {
					Toast.makeText(LogLineParam.this,
							getResources().getString(R.string.msg_check_pos),
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					pNum = Float.parseFloat(pos);
				}
				pos = edit_test_dis.getText().toString();
				if (!checkFloat(pos, "")) {
					Toast.makeText(LogLineParam.this,
							getResources().getString(R.string.msg_check_dis),
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					Dis = Float.parseFloat(pos);
				}
				
				String InsertValues[];
				if(dev==ElecApplication.T_POTENTIAL_LOG){
					InsertValues= new String[] {
							edit_test_poParamA.getText().toString(),
						};
				}else{
					InsertValues= new String[] {
							edit_test_poParamA.getText().toString(),
							edit_test_poParamB.getText().toString()
						};
				}
				int strlen=InsertValues.length;
				for (int i=0;i<strlen;i++){
					// Polar parameters must be strictly positive: "0.1" passes but "0" and "0.0"
					// fail.
					if (!checkFloat(InsertValues[i], "+")) {
						Toast.makeText(LogLineParam.this,
								getResources().getString(R.string.msg_check_polar),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}

				// `K` is derived from the device type, the raw parameter strings and the position
				// number, and is stored in `Polar[4]`. Only `Polar[0]` and, for two-parameter
				// devices, `Polar[1]` receive typed values.
				ComputedK GetK = new ComputedK(dev, InsertValues,pNum);
				for (int i=0;i<strlen;i++){
					newTline.mHeadInfo.mHEAD.Polar[i]=Float.parseFloat(InsertValues[i]);
				}
				newTline.mHeadInfo.mHEAD.Polar[4]=GetK.K;
				  if(newTline.mHeadInfo.mHEAD.TotalNum==0){
					  newTline.mHeadInfo.mHEAD.order = 1;
				  }
				newTline.mHeadInfo.mHEAD.pNum = pNum;
				newTline.mHeadInfo.mHEAD.dis = Dis;
				newTline.mHeadInfo.mHEAD.Logcable = logcable;
				// The edited line becomes the main activity's current line before the file write,
				// so this assignment also stands when the write fails and the method returns
				// early.
				ElecApplication.mMainActivity.getTestLine().currentTline = newTline;
				try {
					// A FileNotFoundException shows a toast and keeps the screen open; the views
					// below are not updated.
					ElecApplication.FileRW.fileReadAndWrite("w", (byte) 2,newTline);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(LogLineParam.this,
							getResources().getString(R.string.msg_createfile_faild),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// In re-measure mode, the playback screen is asked to re-measure. The context is
				// then cleared so later openings read from `mHEAD` again.
				if(ElecApplication.reMeContext != null ){
                    ((PlayBack)ElecApplication.reMeContext).mHandler.obtainMessage(PlayBack.REMEASURE, 0, 0).sendToTarget();
                    ElecApplication.reMeContext = null;
                }
				
		       ElecApplication.mMainActivity.mHandler.obtainMessage(MainActivity.MESSAGE_CHANGE_VIEW, MainActivity.ENUM_MEASURE, 0, null).sendToTarget();
		       ElecApplication.mMainActivity.getMeasure().SetConstView(newTline);
		       finish();
			}
		});
		btn_polar_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling leaves re-measure mode without saving anything.
				ElecApplication.reMeContext =null;
				finish();
			}
		});
	}

    /**
     * Any touch-down outside a view that consumes it hides the soft keyboard for the focused
     * field.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
	/**
	 * Validates decimal text by type: "0+" means zero or positive, "+" strictly positive, "-0"
	 * negative or all-zero, and "-" strictly negative. Any other type uses the signed default.
	 * None of the patterns accept a leading plus or an exponent.
	 */
	public static boolean checkFloat( String num, String type) {
 		String eL = "^(-?\\d+)(\\.\\d+)?$"; 
 		if (type.equals("0+"))
 			eL = "^\\d+(\\.\\d+)?$";
 		else if (type.equals("+"))
 			eL = "^((\\d+\\.\\d*[1-9]\\d*)|(\\d*[1-9]\\d*\\.\\d+)|(\\d*[1-9]\\d*))$"; 
 		else if (type.equals("-0"))
 			eL = "^((-\\d+(\\.\\d+)?)|(0+(\\.0+)?))$";
 		else if (type.equals("-"))
 			eL = "^(-((\\d+\\.\\d*[1-9]\\d*)|(\\d*[1-9]\\d*\\.\\d+)|(\\d*[1-9]\\d*)))$";
 		Pattern p = Pattern.compile(eL);
 		Matcher m = p.matcher(num);
 		return m.matches();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The toolbar back arrow behaves like Cancel and also clears re-measure mode.
			ElecApplication.reMeContext =null;
			finish();
			break;

		default:
			break;

		}

		return super.onOptionsItemSelected(item);
	}

}
