/*
 * Edits device test parameters and pushes them to the device and the current line: power supply
 * mode, supply time, abnormal current, M1 sampling width and start time, and which parameters are
 * displayed. onCreate loads starting values from the command processor's shared context and the
 * current line's header, clamps out-of-range ones and wires the views. OK validates input and
 * sends the power mode command first. A MESSAGE_POWERMOD_SET_FINISH on mHandler then sends the
 * power cycle command. A later MESSAGE_POWER_CYCLE_FINISH runs setDate, which copies changed
 * values into the context and the line header, saves the line and closes the screen.
 */
package com.example.zalrenix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class DevParamActivity extends ElecActivity{
    /**
     * Message codes read by this class's mHandler; MESSAGE_POWER_CYCLE_VALUE has no case there.
     */
    public static final int MESSAGE_POWER_CYCLE_VALUE = 20;
    public static final int MESSAGE_POWER_CYCLE_FINISH = 21;
    public static final int MESSAGE_POWERMOD_SET_FINISH = 22;
    
    private Button btn_param_ok = null;
    private Button btn_param_cancel = null;
    private ImageButton Image_supply_time = null;
    private Spinner spinner_powsupplymod_type = null;
    private Spinner spinner_mstart_time = null;
    private Spinner spinner_m1width_time = null;
    private EditText edit_supply_time = null;
    private EditText edit_abnormal_current = null;
    private RadioGroup radioGroup_autoset = null;
    private RadioButton radio_default = null;
    private RadioButton radio_automatic = null;
    
    public CmdProc mCmdProc = null;
    TLine currentTline = null;
    private PopupMenu popup = null;
    
    /**
     * Nonzero while the automatic radio is selected. The two M1 spinner listeners only record
     * selections then, and setDate forces iSampMod to 1 when it is 0.
     */
    private int CheckFlag = 0;  //传送M1值标志
    private int iPowerMod = 3;  //供电方式:1;2;3;两侧供电为3
    /**
     * Four times the supply time shown in the edit field: onCreate shows iPowerCycle / 4 and OK
     * stores supplyT * 4, so 10 in the field gives 40.
     */
    private int iPowerCycle = 4;   //周波相数
    private float AbnormalCur = 1.0f; //异常电流
    int position = 0;
    /**
     * Bit i set means checkbox i of the list built in onChoiseParamClicked is checked. Only that
     * dialog's OK button changes it, and only setDate saves it.
     */
    int setViewBits = 0;
    /**
     * 1 means default sampling; automatic mode uses 2 and up, matching m1 width spinner position +
     * 2.
     */
    int iSampMod = 1;   //m1宽度
    int iSampStartT = 200; //m1采样起始时间
    /**
     * Text of the start-time spinner items. It is used both to parse a selection into iSampStartT
     * and to find the position that matches a stored value.
     */
    private String[] StartTArray = null;  
    /**
     * Rebuilt each time the display-parameter dialog opens; its index order defines the bit
     * positions of setViewBits.
     */
    private List<CheckBox> CheckBoxChoseList = null; 
    
    
	/**
	 * Hides ElecActivity's field of the same name, so superclass code such as showToastInfo still
	 * posts to the parent handler. This handler only drives the two-step send that the OK button
	 * starts.
	 */
	public final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DevParamActivity.MESSAGE_POWER_CYCLE_FINISH:
				setDate();
				break;
			case DevParamActivity.MESSAGE_POWERMOD_SET_FINISH:
				PowerCycleSet();
				break;
			} // end of switch
		} // end of handleMessage
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_deviceparam);
		
		ActionBar actionBar = getSupportActionBar();
		// Closes the screen at once when no action bar is available; none of the views below are
		// wired in that case.
		if(actionBar == null)
		{
			finish();
			return;
		}
		// enable left corner arrow
		actionBar.setDisplayHomeAsUpEnabled(true);
		// display default title
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getResources().getString(R.string.laber_set));
		
		spinner_powsupplymod_type = (Spinner) findViewById(R.id.spinner_powsupplymod_type);
		edit_supply_time = (EditText) findViewById(R.id.edit_supply_time);
		edit_abnormal_current = (EditText) findViewById(R.id.edit_abnormal_current);
		Image_supply_time = (ImageButton) this.findViewById(R.id.Image_supply_time);
		spinner_mstart_time = (Spinner) findViewById(R.id.spinner_mstart_time);
		spinner_m1width_time = (Spinner) findViewById(R.id.spinner_m1width_time);
		radioGroup_autoset = (RadioGroup) this.findViewById(R.id.radioGroup_autoset);
		radio_default = (RadioButton) this.findViewById(R.id.radio_default);
		radio_automatic = (RadioButton) this.findViewById(R.id.radio_automatic);
		if(CheckBoxChoseList == null)
			CheckBoxChoseList = new ArrayList<CheckBox>();
		
		ElecApplication app = (ElecApplication) this.getApplicationContext();
		mCmdProc = ElecApplication.getCmdProc();
		// currentTline may be null when no line exists. AbnormalCur then keeps its 1.0 default and
		// the OK button refuses to send.
		currentTline = ElecApplication.mMainActivity.getTestLine().currentTline;
		if(currentTline != null)
			AbnormalCur = currentTline.mHeadInfo.mHEAD.AbnormalCur;
		
		//初始化参数
		if((mCmdProc.mElecContext.iPowerCycle >= 4) && (mCmdProc.mElecContext.iPowerCycle <= 24*10))
			iPowerCycle = mCmdProc.mElecContext.iPowerCycle;
		else
			iPowerCycle = 4;
		
		// Values outside 1..3 fall back to 3. The power-cycle check above keeps 4..240 and falls
		// back to 4, so the edit field starts between 1 and 60.
		iPowerMod = (byte) mCmdProc.mElecContext.iPowerMod;
		if((iPowerMod > 3) || (iPowerMod < 1))
			iPowerMod = 3;
		
		// A stored iSampMod of 1 selects default mode below; any other value selects automatic
		// mode.
		iSampMod = mCmdProc.mElecContext.iSampMod;
		edit_supply_time.setText(String.valueOf(iPowerCycle / 4));
		edit_abnormal_current.setText(String.valueOf(AbnormalCur));
		setViewBits = mCmdProc.mElecContext.setViewBits;	
		iSampStartT = mCmdProc.mElecContext.iSampStartT;
		
		StartTArray = getResources().getStringArray(R.array.mstart_time);
		// Attached after the initial setText, so loading the stored value does not run the range
		// check.
		this.TextWatcherfunc(edit_supply_time);
		
	    spinner_powsupplymod_type.setOnItemSelectedListener
	    (
    		new AdapterView.OnItemSelectedListener() 
    		{
    			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
    			{
    				// Positions 0..2 map to power modes 1..3, the inverse of the setSelection call
    				// below.
    				iPowerMod = (byte) (position + 1);
    			}  
    			public void onNothingSelected(AdapterView<?> parent) {    
    			}  
	    	}
	    );
	    spinner_powsupplymod_type.setSelection(iPowerMod - 1, true);
	    
	    this.Image_supply_time.setImageDrawable(getResources().getDrawable(
				android.R.drawable.arrow_down_float));
		this.Image_supply_time.setOnClickListener(new View.OnClickListener() 
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) 
			{
				// The arrow points up while the preset menu is open and back down once an item is
				// picked. The item title is copied in as the supply time text, which the text
				// watcher then range-checks.
				Image_supply_time.setImageDrawable(getResources().getDrawable(
						android.R.drawable.arrow_up_float));	
				popup = new PopupMenu(DevParamActivity.this, v);
				MenuInflater inflater = getMenuInflater();  
				inflater.inflate(R.menu.menu_powertimes,popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem   item) 
					{
						edit_supply_time.setText(item.getTitle());						
						Image_supply_time.setImageDrawable(getResources().getDrawable(
								android.R.drawable.arrow_down_float));
						return true;
					}
				});				
				popup.show();
			}
		});
    
		this.spinner_mstart_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
			{	
				// Ignored in default mode, so the spinner reset done there does not overwrite
				// iSampStartT.
				if (CheckFlag != 0)
					iSampStartT = Integer.parseInt(StartTArray[position]);		
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		this.spinner_m1width_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
			{	
				// Position 0 is width 2, position 1 is width 3, and so on; width 1 is kept for
				// default mode.
				if (CheckFlag != 0)	
					iSampMod = (position + 2);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});	
		
		this.radioGroup_autoset.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				if(checkedId == radio_automatic.getId())  //智能
				{  
					// Only the first switch to automatic adjusts values: a start time below 50
					// becomes 200 and width 1 becomes 2, then both spinners move to match.
					// CheckFlag is set first so the listeners accept those selections.
					if (CheckFlag == 0)
					{
						CheckFlag = 1;
						if (iSampStartT < 50)
							iSampStartT  = 200;
						if (iSampMod == 1)
							iSampMod = 2;
						
						// If no array entry equals iSampStartT, the start spinner keeps its
						// current position.
						for (int i=0; i<StartTArray.length; i++)
						{
							if (String.valueOf(iSampStartT).equals(StartTArray[i]))
							{
								spinner_mstart_time.setSelection(i, true);
								break;
							}						
						}
						spinner_m1width_time.setSelection(iSampMod - 2, true);				
					}
					spinner_mstart_time.setEnabled(true);
					spinner_m1width_time.setEnabled(true);
				} 
				else
				{
					// Cleared before the spinners are reset, so their listeners leave iSampStartT
					// and iSampMod untouched.
					CheckFlag = 0;
					spinner_mstart_time.setSelection(3, true);
					spinner_m1width_time.setSelection(0, true);
					spinner_mstart_time.setEnabled(false);
					spinner_m1width_time.setEnabled(false);
				}

			}
		});

		// Restores the saved mode. Checking a radio also fires onCheckedChanged. In the automatic
		// branch CheckFlag is already set, so that call only enables the spinners.
		if (1 != iSampMod)
		{
			CheckFlag = 1;
			for (int i=0; i<StartTArray.length; i++)
			{	
				if (String.valueOf(iSampStartT).equals(StartTArray[i]))
				{
					spinner_mstart_time.setSelection(i, true);
					break;
				}
			}
			spinner_m1width_time.setSelection(iSampMod - 2, true);
			radio_automatic.setChecked(true);
		}
		else
		{
			CheckFlag = 0;
			// iSampMod is 1 here, so this selects position 0.
			spinner_m1width_time.setSelection(iSampMod - 1, true);
			spinner_mstart_time.setSelection(3, true);
			radio_default.setChecked(true);
			spinner_mstart_time.setEnabled(false);
			spinner_m1width_time.setEnabled(false);
		}
	
		//发送命令给模块
		this.btn_param_ok = (Button) findViewById(R.id.btn_param_ok);
		this.btn_param_ok.setOnClickListener	
		(  
			new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					// Parameters are stored in the line's header, so nothing is sent without a
					// line.
					if(currentTline == null)
					{
							Toast.makeText(DevParamActivity.this,
									getResources().getString(R.string.msg_ask_creatline), 
									Toast.LENGTH_SHORT).show();
							return;
					}
					String Str = edit_supply_time.getText().toString().trim();
					if("".equals(Str))
					{
						Toast.makeText(DevParamActivity.this,
								getResources().getString(R.string.msg_ask_powertime), 
								Toast.LENGTH_SHORT).show();
						return;
					}
					int supplyT = Integer.parseInt(Str);
					// An out-of-range value gets an error marker on the field. Keeping 1..60 means
					// times 4 gives iPowerCycle within 4..240, the range onCreate accepts.
					if((supplyT < 1) || (supplyT > 60))
					{
						Spanned html1 = Html.fromHtml("<font color='red'>"+getResources().getString(R.string.msg_powertime_range)+"</font>");
						edit_supply_time.setError(html1);
						return;
					}
					iPowerCycle = supplyT * 4;
					Str = edit_abnormal_current.getText().toString().trim();
					if("".equals(Str))
					{
						Toast.makeText(DevParamActivity.this,
								getResources().getString(R.string.msg_ask_alarmvalue), 
								Toast.LENGTH_SHORT).show();
						return;
					}		
					// AbnormalCur is only held here; setDate copies it into the line header once
					// MESSAGE_POWER_CYCLE_FINISH arrives.
					AbnormalCur = Float.parseFloat(Str);
					//先发送供电方式
					ElecApplication.iPowerMod = (byte) iPowerMod;
					// Only the power mode goes out here. The power cycle command follows in
					// PowerCycleSet when mHandler receives MESSAGE_POWERMOD_SET_FINISH. The mode
					// is also stored in ElecApplication, where setDate reads it back.
					mCmdProc.sendSetPowerModCmd((ElecActivity)v.getContext(), (byte)iPowerMod);
				}
			}
		);

		this.btn_param_cancel = (Button) findViewById(R.id.btn_param_cancel);
		this.btn_param_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
	}
	
	//发送周波长度命令
	public void PowerCycleSet()
	{
			// Reads the field again and sends it as a byte (1..60 fits). It also records
			// iPowerCycle in ElecApplication.PowerCycle for setDate; for example, 10 sends 10 and
			// records 40.
			int supplyT = Integer.parseInt(edit_supply_time.getText().toString());
			ElecApplication.PowerCycle = iPowerCycle;
			mCmdProc.sendPowerCycleCmd((byte)supplyT, this);
	}
	
	//更新界面
	public void setDate()	
	{
		// Each block compares a value held by this screen with the shared context or the line
		// header, copies it when it differs, and sets flag. Only a power mode or power cycle
		// change also sets modflag.
		boolean flag = false;
		boolean modflag = false;
		
		// Default mode always saves width 1, whatever the spinner shows.
		if (CheckFlag == 0)
			iSampMod = 1;
		//先确定参数是否改变
		if(setViewBits != mCmdProc.mElecContext.setViewBits)
		{
			mCmdProc.mElecContext.setViewBits = setViewBits;
			currentTline.mHeadInfo.mHEAD.setViewBits = setViewBits;
			flag = true;
		}
		if(AbnormalCur != currentTline.mHeadInfo.mHEAD.AbnormalCur)
		{
			currentTline.mHeadInfo.mHEAD.AbnormalCur = AbnormalCur;
			flag = true;
		}
		if(iSampMod != mCmdProc.mElecContext.iSampMod)
		{
			mCmdProc.mElecContext.iSampMod = iSampMod;
			currentTline.mHeadInfo.mHEAD.iSampMod = iSampMod;
			flag = true;
		}
		if(iSampStartT != mCmdProc.mElecContext.iSampStartT)
		{
			mCmdProc.mElecContext.iSampStartT = iSampStartT;
			currentTline.mHeadInfo.mHEAD.iSampStartT = iSampStartT;
			flag = true;
		}
		if(currentTline.mHeadInfo.mHEAD.iPowerMod != ElecApplication.iPowerMod)
		{
			currentTline.mHeadInfo.mHEAD.iPowerMod = ElecApplication.iPowerMod;
			flag = true;
			modflag = true;
			// powerDirec is reallocated with a length taken from the context's iPowerMod.
			ElecApplication.powerDirec = new int[mCmdProc.mElecContext.iPowerMod];
		}
		if(currentTline.mHeadInfo.mHEAD.iPowerCycle != ElecApplication.PowerCycle)
		{
			currentTline.mHeadInfo.mHEAD.iPowerCycle = ElecApplication.PowerCycle;
			flag = true;
			modflag = true;
		}
		if(modflag)
		{
			// Sample buffers get iPowerMod rows of datalen: 25 per cycle below 20 cycles,
			// otherwise 500. For example, 8 gives 200, and 20 or more gives 500. Both sizes are
			// read from mCmdProc.mElecContext.
			int datalen = 0;
			if(mCmdProc.mElecContext.iPowerCycle < 20)
				datalen = mCmdProc.mElecContext.iPowerCycle * 25;
			else
				datalen = 500;		
			mCmdProc.mElecContext.Paramsa.fDate = new float[mCmdProc.mElecContext.iPowerMod][datalen];
			mCmdProc.mElecContext.Paramsb.fDate = new float[mCmdProc.mElecContext.iPowerMod][datalen];
		}
		
		// Set even when no value changed.
		currentTline.HaveSendCmdToDevFlag = true;

		if(flag)
		{
			try 
			{
				// The line file is written only when some value changed. A FileNotFoundException
				// is printed and the screen still closes.
				ElecApplication.FileRW.fileReadAndWrite("w", (byte)2, currentTline);
			} 
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
		}	
		// Refreshes the measurement view from the updated line before closing.
		ElecApplication.mMainActivity.getMeasure().SetValueView(currentTline);			
	    finish();
	}
    
   public void onChoiseParamClicked(View v) 
   {
	    // Builds a fresh dialog on each call. List index i maps to bit i of setViewBits, so 0x05
	    // checks SP and IP (indices 0 and 2).
	    LinearLayout displayparamchoice = (LinearLayout)getLayoutInflater().inflate(R.layout.displayparamchoice, null);
		CheckBoxChoseList.clear();
		CheckBox checkboxVP = (CheckBox) displayparamchoice.findViewById(R.id.checkboxVP);
		CheckBox checkboxIP = (CheckBox) displayparamchoice.findViewById(R.id.checkboxIP);
		CheckBox checkboxps = (CheckBox) displayparamchoice.findViewById(R.id.checkboxps);
		CheckBox checkboxSP = (CheckBox) displayparamchoice.findViewById(R.id.checkboxSP);
		CheckBox checkboxM1 = (CheckBox) displayparamchoice.findViewById(R.id.checkboxM1);
		CheckBox checkboxM2 = (CheckBox) displayparamchoice.findViewById(R.id.checkboxM2);
		CheckBox checkboxM3 = (CheckBox) displayparamchoice.findViewById(R.id.checkboxM3);
		CheckBox checkboxM4 = (CheckBox) displayparamchoice.findViewById(R.id.checkboxM4);
		CheckBox checkboxM5 = (CheckBox) displayparamchoice.findViewById(R.id.checkboxM5);
		CheckBox checkboxM6 = (CheckBox) displayparamchoice.findViewById(R.id.checkboxM6);
		CheckBox checkboxM7 = (CheckBox) displayparamchoice.findViewById(R.id.checkboxM7);
		CheckBox checkboxG1 = (CheckBox) displayparamchoice.findViewById(R.id.checkboxG1);
		CheckBox checkboxG2 = (CheckBox) displayparamchoice.findViewById(R.id.checkboxG2);
		CheckBox checkboxG3 = (CheckBox) displayparamchoice.findViewById(R.id.checkboxG3);
		CheckBox checkboxG4 = (CheckBox) displayparamchoice.findViewById(R.id.checkboxG4);
		CheckBox checkboxG5 = (CheckBox) displayparamchoice.findViewById(R.id.checkboxG5);
		CheckBox checkboxG6 = (CheckBox) displayparamchoice.findViewById(R.id.checkboxG6);
		CheckBox checkboxG7 = (CheckBox) displayparamchoice.findViewById(R.id.checkboxG7);
		CheckBox checkboxTH = (CheckBox) displayparamchoice.findViewById(R.id.checkboxTH);
		CheckBox checkboxD = (CheckBox) displayparamchoice.findViewById(R.id.checkboxD);
		CheckBox checkboxr = (CheckBox) displayparamchoice.findViewById(R.id.checkboxr);
		CheckBox checkboxZP = (CheckBox) displayparamchoice.findViewById(R.id.checkboxZP);
		CheckBox checkboxJ = (CheckBox) displayparamchoice.findViewById(R.id.checkboxJ);
		 
		// The add order, not the declaration order above, fixes the bit layout: SP is bit 0 and J
		// is bit 22.
		CheckBoxChoseList.add(checkboxSP);
		CheckBoxChoseList.add(checkboxVP);
		CheckBoxChoseList.add(checkboxIP);
		CheckBoxChoseList.add(checkboxps);
		CheckBoxChoseList.add(checkboxM1);
		CheckBoxChoseList.add(checkboxM2);
		CheckBoxChoseList.add(checkboxM3);
		CheckBoxChoseList.add(checkboxM4);
		CheckBoxChoseList.add(checkboxM5);
		CheckBoxChoseList.add(checkboxM6);
		CheckBoxChoseList.add(checkboxM7);
		CheckBoxChoseList.add(checkboxG1);
		CheckBoxChoseList.add(checkboxG2);
		CheckBoxChoseList.add(checkboxG3);
		CheckBoxChoseList.add(checkboxG4);
		CheckBoxChoseList.add(checkboxG5);
		CheckBoxChoseList.add(checkboxG6);
		CheckBoxChoseList.add(checkboxG7);
		CheckBoxChoseList.add(checkboxTH);
		CheckBoxChoseList.add(checkboxD);
		CheckBoxChoseList.add(checkboxr);
		CheckBoxChoseList.add(checkboxZP);
		CheckBoxChoseList.add(checkboxJ);
		
		int checkbit = 0x01;
		for(int i = 0; i< CheckBoxChoseList.size(); i++)
		{
			if((setViewBits & (checkbit << i)) != 0)
				CheckBoxChoseList.get(i).setChecked(true);
			else
				CheckBoxChoseList.get(i).setChecked(false);		
		}
		
		new AlertDialog
		.Builder(this)
		.setIcon(R.drawable.logo)
		.setTitle(getResources().getString(R.string.title_chose_viewparam))
		.setView(displayparamchoice)
		.setInverseBackgroundForced(true)
		.setPositiveButton(getResources().getString(R.string.btn_ok), 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) 
				{
					//确定按钮操作
					setViewBits = 0;
				    // Rebuilt from zero so unchecked boxes clear their bits. The result reaches
				    // the context and the line only through setDate.
				    int checkbit = 0x01;
				    for(int i = 0; i< CheckBoxChoseList.size(); i++)
					{
				    	if(CheckBoxChoseList.get(i).isChecked())
				    		setViewBits |= checkbit << i;
					}		
				}
			}
		)
		.setNegativeButton(getResources().getString(R.string.btn_cancel),
			new DialogInterface.OnClickListener() 
			{
				// Cancel leaves setViewBits as it was.
				public void onClick(DialogInterface dialog, int id) 
				{
					//取消按钮操作
					
				}
			}
		)
		.show();
	}
	
	
	/**
	 * Clamps the field as the user types. Empty text is ignored. A value outside 1..60 shows a
	 * notice that closes after 2000 ms and replaces the text with the nearer bound, so 75 becomes
	 * 60 and 0 becomes 1. The replacement fires onTextChanged again, but that value is in range,
	 * so it stops there.
	 */
	public void TextWatcherfunc(EditText mEditText)
	{
		TextWatcher mTextWatcher = new TextWatcher()
		{
	
			@Override
			public void afterTextChanged(Editable s)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3)
			{	
			}
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,int arg3) 
			{
				if("".equals(s.toString().trim()))
					return;	
				int powerTime = Integer.parseInt(s.toString());
				if((powerTime < 1) || (powerTime > 60))
				{
					final AlertDialog dialog = new AlertDialog.Builder(DevParamActivity.this).create();  
					dialog.setTitle(" ");    	
			        dialog.setIcon(R.drawable.logo);
			        dialog.setMessage(getResources().getString(R.string.msg_powertime_range));  
			        dialog.setCancelable(true);  
			        dialog.show();         					
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					}, 2000);
					mEditText.setText((powerTime < 1)?String.valueOf(1):String.valueOf(60));
				}      
			}
		};  
		mEditText.addTextChangedListener(mTextWatcher);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case android.R.id.home:
			{
				// The up arrow closes the screen without sending anything.
				finish();
				break;
			}
			default:
			{
				break;
			}
		}	
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Touches that no view consumes hide the soft keyboard of the focused view; the result
		// reports whether it was hidden.
		return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0); //隐藏软键盘
	}


	
}
