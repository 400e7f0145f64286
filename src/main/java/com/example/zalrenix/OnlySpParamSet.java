/*
 * Lets the user edit the current test line's header settings for this measurement mode: point
 * position, fixed electrode distance and, when auto-add is on, point spacing. init fills the
 * fields from the shared test line. It reads the temporary header when a playback screen has asked
 * for a re-measure (ElecApplication.reMeContext set), and otherwise reads the saved header. On OK,
 * HandleOkClick validates each field, writes the values back into mHEAD, saves the line to file
 * and tells the waiting screens to update before closing. Cancel and the home arrow clear
 * reMeContext so the re-measure request is dropped.
 */
package com.example.zalrenix;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalrenix.CheckSwitchButton.CheckSwitchButton;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OnlySpParamSet extends  ElecActivity {

	private ElecApplication mElecApp = null;
	
	/**
	 * The shared current test line from the main activity; init reads its header and HandleOkClick
	 * writes it, so other screens see the edits.
	 */
	TLine newTline = null;
	
    EditText edit_onlysp_position;  //点位
    EditText edit_onlysp_mn;        //固定电极距
    EditText edit_onlysp_dis;       //点距
    CheckSwitchButton mSwitchBtn;
    LinearLayout lay_onlysp_dis;
    /**
     * Mirrors the switch state; only when it is 1 is the point spacing validated and saved.
     */
    int AutoAdd; //0 false 1 true
    int dev;
    int increnum;
    float Dis;
    float pNum;
    float mnDis;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_onlysp_set);
		
		ActionBar actionBar = getSupportActionBar();
        if(actionBar == null) {
        	finish();
        }
        actionBar.setDisplayHomeAsUpEnabled(true); 
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.title_polo_dis));
        
		edit_onlysp_position = (EditText)findViewById(R.id.edit_onlysp_position);
		edit_onlysp_dis = (EditText)findViewById(R.id.edit_onlysp_dis);
		edit_onlysp_mn = (EditText)findViewById(R.id.edit_onlysp_mn);
		mSwitchBtn = (CheckSwitchButton)findViewById(R.id.sb_if_aotoadd);
		lay_onlysp_dis = (LinearLayout)findViewById(R.id.lay_onlysp_dis);
		
		// init uses the views looked up above, so it must run after them.
		init();
	}
	
	public void init()
	{
		Button btn_onlysp_ok = (Button)findViewById(R.id.btn_onlysp_ok);
		Button btn_onlysp_cancel = (Button)findViewById(R.id.btn_onlysp_cancel);
		
		mElecApp = (ElecApplication)getApplicationContext();
		
		newTline = ElecApplication.mMainActivity.getTestLine().currentTline;
		dev =  newTline.mHeadInfo.mHEAD.testDev;
		AutoAdd = newTline.mHeadInfo.mHEAD.AutoAdd;

		// A non-null reMeContext means the screen was opened to re-measure, so the fields are
		// filled from TempHEAD every time.
		if(ElecApplication.reMeContext != null){	
			Dis = newTline.mHeadInfo.TempHEAD.dis;
			pNum = newTline.mHeadInfo.TempHEAD.pNum;
			mnDis = newTline.mHeadInfo.TempHEAD.Polar[0];
			
			edit_onlysp_position.setText(String.valueOf(pNum));
			edit_onlysp_dis.setText(String.valueOf(Dis));
			edit_onlysp_mn.setText(String.valueOf(mnDis));
		}else{	
			Dis = newTline.mHeadInfo.mHEAD.dis;
			pNum = newTline.mHeadInfo.mHEAD.pNum;
			mnDis = newTline.mHeadInfo.mHEAD.Polar[0];	
			
			// With order 0 the saved header holds nothing yet, so the fields keep their layout
			// defaults.
			if(newTline.mHeadInfo.mHEAD.order != 0){
				edit_onlysp_position.setText(String.valueOf(pNum));
				edit_onlysp_dis.setText(String.valueOf(Dis));
				edit_onlysp_mn.setText(String.valueOf(mnDis));
			}
		}
		

		// The spacing row starts hidden when auto-add is off; the switch listener shows or hides
		// it later.
		if(AutoAdd == 0){
			lay_onlysp_dis.setVisibility(View.GONE); 
		}
		mSwitchBtn.setChecked((AutoAdd == 1));
		mSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	// Updating AutoAdd here is what HandleOkClick reads to decide whether to parse and
            	// save the spacing.
            	AutoAdd = isChecked?1:0;
            	if(!isChecked){
            		lay_onlysp_dis.setVisibility(View.GONE);  
            	}else{
            		lay_onlysp_dis.setVisibility(View.VISIBLE);
            	}
            }

        });
		
		btn_onlysp_ok.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				HandleOkClick();	
			}
		});
		
		btn_onlysp_cancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Clearing the request keeps the next opening of this screen from being treated as
				// a re-measure.
				ElecApplication.reMeContext = null;
				finish();
			}
		});
	}
	
	/**
	 * Checks position, spacing (only with auto-add) and electrode distance in that order. It stops
	 * at the first invalid field with its own toast and changes nothing in the header.
	 */
	public void HandleOkClick()
	{
		String str = edit_onlysp_position.getText().toString();
		if(!OnlySpParamSet.checkFloat(str, "")){
			Toast.makeText(this, getResources().getString(R.string.msg_check_pos), Toast.LENGTH_SHORT).show();
			return;
		}
		// Parsing cannot fail here because checkFloat only passes digits with an optional sign and
		// fraction.
		pNum = Float.parseFloat(str);
		if(AutoAdd ==1){
			str = edit_onlysp_dis.getText().toString();
			if(!OnlySpParamSet.checkFloat(str, "")){
				Toast.makeText(this, getResources().getString(R.string.msg_check_dis), Toast.LENGTH_SHORT).show();
				return;
			}
			Dis = Float.parseFloat(str);
		}
		
		
		str = edit_onlysp_mn.getText().toString();
		if(!OnlySpParamSet.checkFloat(str, "")){
			Toast.makeText(this, getResources().getString(R.string.msg_check_mndis), Toast.LENGTH_SHORT).show();
			return;
		}else{
			mnDis = Float.parseFloat(str);
		}
		
		// A line with no stored points restarts its order at 1.
		if(newTline.mHeadInfo.mHEAD.TotalNum == 0){
			newTline.mHeadInfo.mHEAD.order = 1;
		}
		
		newTline.mHeadInfo.mHEAD.pNum = pNum;
		newTline.mHeadInfo.mHEAD.Polar[0] = mnDis;
		newTline.mHeadInfo.mHEAD.AutoAdd = AutoAdd;
		
		// With auto-add off, the old spacing in the header is left unchanged.
		if (AutoAdd == 1){
			newTline.mHeadInfo.mHEAD.dis= Dis;
		}
		
		// A FileNotFoundException shows a toast and keeps the screen open; the handlers are not
		// notified.
		try {
			ElecApplication.FileRW.fileReadAndWrite("w", (byte) 2, newTline);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, getResources().getString(R.string.msg_createfile_faild), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The playback screen is told to re-measure only after the save succeeds, and the request
		// is then cleared.
		if(ElecApplication.reMeContext != null){	
	    	((PlayBack)ElecApplication.reMeContext).mHandler.obtainMessage(PlayBack.REMEASURE,0,0).sendToTarget();
	    	ElecApplication.reMeContext = null;
	    }
		// The main activity switches to the measure view, and that view then redraws its constant
		// fields from the updated line.
		ElecApplication.mMainActivity.mHandler.obtainMessage(MainActivity.MESSAGE_CHANGE_VIEW, MainActivity.ENUM_MEASURE, 0, null).sendToTarget();
		ElecApplication.mMainActivity.getMeasure().SetOnlySpConstView(newTline);
		
		finish();
	}


	/**
	 * A touch that reaches the activity, outside any field, hides the soft keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
        if (event.getAction() == MotionEvent.ACTION_DOWN) {  
            if (getCurrentFocus() != null  
                    && getCurrentFocus().getWindowToken() != null) {  
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
            }  
        }  
        return super.onTouchEvent(event);  

	}
	
	/**
	 * Passing true disables every field and passing false enables them; an empty list changes
	 * nothing.
	 */
	public void setEditlistInputStat(List <EditText> editList,boolean state){
		for (final EditText editText : editList) {
			editText.setEnabled(!state);
		}
		return ;
	}
	
	/**
	 * The type picks the pattern; any other value, including "", uses the general signed pattern.
	 * With it, "-2.5" and "10.0" pass while "3.", ".5", "1e3" and "" fail, because matches() needs
	 * the whole string to fit.
	 */
	public static boolean checkFloat(String num,String type) { 
			String eL;  
	        if(type.equals("0+")){ 
	            //非负浮点数  
	            eL="^\\d+(\\.\\d+)?$";
	        } else if(type.equals("+")){  
	            //正浮点数  
	            eL="^((\\d+\\.\\d*[1-9]\\d*)|(\\d*[1-9]\\d*\\.\\d+)|(\\d*[1-9]\\d*))$";  
	        }else if(type.equals("-0")){  
	            //非正浮点数  
	            eL="^((-\\d+(\\.\\d+)?)|(0+(\\.0+)?))$";  
	        } else if(type.equals("-")){  
	            //负浮点数  
	            eL="^(-((\\d+\\.\\d*[1-9]\\d*)|(\\d*[1-9]\\d*\\.\\d+)|(\\d*[1-9]\\d*)))$";  
	        } else{  
	            //浮点数  
	            eL = "^(-?\\d+)(\\.\\d+)?$";
	        }  
	        Pattern p = Pattern.compile(eL);  
	        Matcher m = p.matcher(num);  
	        return m.matches();
	    }

	/**
	 * The home arrow drops a pending re-measure request, just as Cancel does.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		case android.R.id.home:
			ElecApplication.reMeContext = null;
			this.finish();
			break;
		default:	
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
