/*
 * Shows the saved test lines as a list and drives creating, opening and deleting them. Each line
 * lives in its own folder under the first-level data directory, as a .bin file named after that
 * folder; that list is built from those files. The field newTline holds the line being edited in
 * the new/open dialog, and currentTline holds the line last handed to the measure view. On
 * confirm, the dialog's handler goes to openSpLine, PowerModSet or openLine. When the device is
 * set through PowerModSet, mHandler goes on to set the power cycle and then calls openLine. The
 * dialog is kept in dialog1 until openSpLine or openLine closes it.
 */
package com.example.zalrenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestLine extends Fragment 
{
	/**
	 * Message codes handled by mHandler below: each one picks which step of the device setup runs
	 * next.
	 */
	public static final int MESSAGE_POWERCYCLE_SET_FINISH = 1;
	public static final int MESSAGE_POWERMOD_SET_FINISH   = 2;
	public static final int MESSAGE_NONE = 3;
	public static final int SET_TIMEOUT  = 4;	
	/**
	 * Static so that the static ExportToList can reach the database after onCreateView has built
	 * this helper.
	 */
	static MyDatabaseHelper dbHelper;
	/**
	 * Holds the new/open dialog after its OK press, so that openLine or openSpLine can close it
	 * later, possibly from a handler callback.
	 */
	static DialogInterface dialog1=null;
	public Button btnPress;
	ListView listv;
	public TextView title_exist_line;
	/**
	 * Line currently handed to the measure view; set only in openLine or openSpLine, and cleared
	 * when that line is deleted.
	 */
	public TLine currentTline = null;
	/**
	 * Line being built or opened in the dialog; the cancel button restores it to currentTline.
	 */
	public TLine newTline = null;
	public boolean coverFlag =  false;
	public boolean createSucFlag = false;
	/**
	 * Which of the two channel checkboxes are selected; the checkbox listeners keep at least one
	 * of them true.
	 */
	private boolean psaFlag = true;
	private boolean psbFlag = true;
	/**
	 * False while a new line is being created and true when an existing one is opened; openLine
	 * branches on it.
	 */
	private boolean openFlag = true;
	public transJiJu getjiju = new transJiJu();
	/**
	 * Rows shown by the list, each a map with keys "linename" and "dateinfo" that match the
	 * adapter's from-keys.
	 */
	List<Map<String, Object>> lineInfolist = new ArrayList<Map<String, Object>>(); 
	public String TextLineFileName = null;
	 SimpleAdapter adapter = null;
	 private ElecApplication mElecApp = null;
   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
 	{
		// Builds the list and its adapter, then fills lineInfolist from disk; the adapter shows
		// the new rows because it holds that same list object.
		View view = inflater.inflate(R.layout.layout_testline, null);
		mElecApp= (ElecApplication)getActivity().getApplicationContext();
		dbHelper = new MyDatabaseHelper(getActivity(),1);
		listv = (ListView)view.findViewById(R.id.listview1);
		 adapter= new SimpleAdapter(getActivity(), lineInfolist, 
				R.layout.layout_historylineinfo, new String[]{"linename", "dateinfo"}, 
				new int[]{R.id.txt_linename,R.id.txt_dateinfo});
		listv.setAdapter(adapter); 
		listv.setOnItemClickListener(new ItemShortClickEvent());
		// Clears and rebuilds lineInfolist from the subfolders of the first-level directory,
		// keeping only .bin files.
		GetFileArrayExit(ElecApplication.m_FirstFileDir, ".bin");
		title_exist_line = (TextView)view.findViewById(R.id.title_exist_line);
	    btnPress = (Button)view.findViewById(R.id.btn_new);
	    btnPress.setOnClickListener(new Button.OnClickListener()
		{	
			public void onClick(View v) 
			{			
				Log.v("Elec","TestLine onClick");
				// A fresh line is set up before the dialog opens, because onClickNewBtn reads the
				// field newTline and treats a null filePath as "create new".
				newTline = new TLine();
				newTline.init();
				ElecApplication.StatFlag = false;
				ElecApplication.DevBtnClickFlag = false;		
				newTline.mElecApp = mElecApp;
				onClickNewBtn(newTline);
			}			
		}); 
	    
	    return view;
	}	

	/**
	 * Builds and shows the dialog for a new or existing line. It reads the field newTline rather
	 * than its parameter, so callers set newTline first. A null filePath means a new line: the
	 * fields stay editable, with a generated name and the current time filled in. Otherwise the
	 * fields and controls are made read-only and filled from the line's stored header.
	 */
	public void onClickNewBtn(final TLine tline)		
	{
		LinearLayout newtestLayout = (LinearLayout)getActivity().getLayoutInflater().
				inflate(R.layout.layout_newtest, null);	
		final CheckBox  checkbox_psa_choise = (CheckBox)newtestLayout.findViewById(R.id.checkbox_psa_choise);
		final CheckBox  checkbox_psb_choise = (CheckBox)newtestLayout.findViewById(R.id.checkbox_psb_choise);
		final TextView  txt_choise_psa      = (TextView)newtestLayout.findViewById(R.id.txt_choise_psa);
		final TextView  txt_choise_psb      = (TextView)newtestLayout.findViewById(R.id.txt_choise_psb);
		final EditText edit_test_name = (EditText)newtestLayout.findViewById(R.id.edit_test_name);

		final EditText edit_test_measurplace = (EditText)newtestLayout.findViewById(R.id.edit_test_measurplace);
		final EditText edit_test_employee = (EditText)newtestLayout.findViewById(R.id.edit_test_employee);
		final EditText edit_test_measurtime = (EditText)newtestLayout.findViewById(R.id.edit_test_measurtime);
		
		final EditText edit_test_remark = (EditText)newtestLayout.findViewById(R.id.edit_test_remark);
	    
		final Spinner spinner_dev = (Spinner)newtestLayout.findViewById(R.id.spinner_test_dev);
	   
		if(newTline.filePath == null)
		{//新建测试线	
		    // Suggested name is six date digits followed by a two-digit counter, or an empty
		    // string once all 99 numbers for today are taken.
		    final String testLineName = AutomaticName(ElecApplication.m_FirstFileDir);
		    ElecApplication.DevBtnClickFlag = false;
		    edit_test_name.setText(testLineName);
		    edit_test_measurtime.setText(GetOperationalTime());
		    // Each watcher copies valid text into newTline as the user types. The name is only
		    // checked here; it is read from the field when OK is pressed.
		    TextWatcherfunc(edit_test_name);
		    TextWatcherfunc(edit_test_measurtime);
		    TextWatcherfunc(edit_test_measurplace);
		    TextWatcherfunc(edit_test_employee);
		    TextWatcherfunc(edit_test_remark);
		    // New lines start with both channels selected; the checkboxes stay hidden until a
		    // device type that uses them is chosen.
		    psaFlag = true;
		    psbFlag = true;  
		    checkbox_psa_choise.setVisibility(View.GONE);
		    checkbox_psb_choise.setVisibility(View.GONE);
		    txt_choise_psa.setVisibility(View.GONE);
		    txt_choise_psb.setVisibility(View.GONE);
		}
		else
		{//打开测试线
			edit_test_name.setText(newTline.testLineName);
			edit_test_measurtime.setText(newTline.MeasureTime);
			edit_test_measurplace.setText(newTline.MeasurePlace);
			edit_test_employee.setText(newTline.EmployeeName);
			edit_test_remark.setText(newTline.Remark);
			edit_test_name.setKeyListener(null);
			edit_test_measurtime.setKeyListener(null);
			edit_test_measurplace.setKeyListener(null);
			edit_test_employee.setKeyListener(null);
			edit_test_remark.setKeyListener(null);	
			spinner_dev.setEnabled(false);
			checkbox_psa_choise.setEnabled(false);
			checkbox_psb_choise.setEnabled(false);
			if(newTline.mHeadInfo.mHEAD.testDev == ElecApplication.T_3P_PRFL ||
			   newTline.mHeadInfo.mHEAD.testDev == ElecApplication.T_3P_VES   ) 
			{
				// CpFlag encodes the channel choice: 3 means both, 1 means only A, and 2 means
				// only B. The positive button below writes it with the same mapping.
				if(newTline.mHeadInfo.mHEAD.CpFlag == 3)
				{
				  checkbox_psa_choise.setChecked(true);
				  checkbox_psb_choise.setChecked(true);
				  psaFlag = true;
				  psbFlag = true;
				}
				else if(newTline.mHeadInfo.mHEAD.CpFlag == 1)
				{
				  checkbox_psa_choise.setChecked(true);
				  checkbox_psb_choise.setChecked(false);
				  psaFlag = true;
				  psbFlag = false;
				}
				else if(newTline.mHeadInfo.mHEAD.CpFlag == 2)
				{
				  checkbox_psa_choise.setChecked(false);
				  checkbox_psb_choise.setChecked(true);
				 
				  psaFlag = false;
				  psbFlag = true;
				}
		        checkbox_psa_choise.setEnabled(false);
		        checkbox_psb_choise.setEnabled(false);
	        }
		    else
		    {
		    	 checkbox_psa_choise.setVisibility(View.GONE);
		    	 checkbox_psb_choise.setVisibility(View.GONE);
		    	 txt_choise_psa.setVisibility(View.GONE);
		    	 txt_choise_psb.setVisibility(View.GONE);
			}
		}
		//设备类型选择		
		ArrayAdapter<CharSequence> devAdapter = ArrayAdapter.createFromResource(this.getActivity(),
				R.array.arr_test_dev, android.R.layout.simple_spinner_item);	   
		devAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_dev.setAdapter(devAdapter);
		// Passing true for animate makes the selection fire the listener, which sets checkbox
		// visibility for the stored device type. The listener is attached after this call, so
		// whether it runs for this initial selection depends on when the spinner lays out.
		spinner_dev.setSelection(newTline.mHeadInfo.mHEAD.testDev,true);		
		spinner_dev.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view,
										int position, long id)
			{
	             // The spinner position is stored directly as the device type, so the order of
	             // R.array.arr_test_dev must match the ElecApplication type constants.
	             newTline.mHeadInfo.mHEAD.testDev = position;
				 if(ElecApplication.T_3P_PRFL ==  position ||
					ElecApplication.T_3P_VES == position )
				 {
				   checkbox_psa_choise.setVisibility(View.VISIBLE);
				   checkbox_psb_choise.setVisibility(View.VISIBLE);
				   txt_choise_psa.setVisibility(View.VISIBLE);
				   txt_choise_psb.setVisibility(View.VISIBLE);	   
				 }else{
				   checkbox_psa_choise.setVisibility(View.GONE);
				   checkbox_psb_choise.setVisibility(View.GONE);
				   txt_choise_psa.setVisibility(View.GONE);
				   txt_choise_psb.setVisibility(View.GONE);	
				 }				
			}
			public void onNothingSelected(AdapterView<?> parent) 
			{				
				
			}  
       });
         
		//至少保留一个选中项
		checkbox_psa_choise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){		
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				// If unchecking would leave neither channel selected, both boxes are forced back
				// on. Each setChecked call fires these listeners again, but with a flag that is
				// already true.
				psaFlag = isChecked;	
				if(!psaFlag && !psbFlag)
				{
					psaFlag = true;
					psbFlag = true; 
					checkbox_psa_choise.setChecked(true);
					checkbox_psb_choise.setChecked(true);
				}
			}
	   });
		checkbox_psb_choise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){				
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{					
				psbFlag = isChecked;
			
				if(!psaFlag && !psbFlag)
				{
					psaFlag = true;
					psbFlag = true; 
					checkbox_psa_choise.setChecked(true);
					checkbox_psb_choise.setChecked(true);
				}
				
			}
	   });		
	    
		// Applies the flags chosen above, or those decoded from CpFlag, after the listeners are
		// attached, so the listeners see this state too.
		checkbox_psa_choise.setChecked(psaFlag);
		checkbox_psb_choise.setChecked(psbFlag);
		
		new AlertDialog.Builder(getActivity()).setIcon(R.drawable.logo)
		.setTitle(getActivity().getResources().getString(R.string.title_tline))
		.setView(newtestLayout)
		.setNegativeButton(getActivity().getResources().getString(R.string.btn_cancel),
				new DialogInterface.OnClickListener() 
				{ public void onClick(DialogInterface dialog, int whichButton) {
					// Re-enables normal dismissal, which the OK button may have turned off on an
					// earlier press that failed validation.
					setClosable(dialog, true);
					dialog1 = null;
					newTline = currentTline;
	                dialog.cancel();  }
	             })
		.setInverseBackgroundForced(true) 
		.setPositiveButton(getActivity().getResources().getString(R.string.btn_ok),  
				new DialogInterface.OnClickListener() 
				{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// Stops the dialog from closing on this press, so it stays open when the input is
				// rejected or the file already exists. openLine or openSpLine closes it later
				// through dialog1.
				setClosable(dialog, false);
				ElecContext mElecContext= ElecApplication.getCmdProc().mElecContext;
				if(newTline.filePath == null)
				{//新建测试线				
					openFlag = false;
					final List<EditText> editTextList = new ArrayList<EditText>();
					editTextList.add(edit_test_name);
					editTextList.add(edit_test_measurplace);
					editTextList.add(edit_test_employee);
					editTextList.add(edit_test_measurtime);
					editTextList.add(edit_test_remark);
					// JudgeIllegalInput returns -1 and marks the first bad field; the dialog then
					// stays open so the user can correct it.
					if(-1 != JudgeIllegalInput(newTline,editTextList))
					{				
						newTline.testLineName = edit_test_name.getText().toString();
						// Creates the folders and the empty .bin file; this returns false if the
						// file already exists, and nothing else happens then.
						if(createSaveFile(newTline.testLineName,ElecApplication.m_FirstFileDir, ".bin"))
						{	
							// The path layout is first-level directory, then a folder named after
							// the line, then <name>.bin; GetFileArrayExit and the delete case rely
							// on this layout.
							newTline.filePath = ElecApplication.m_FirstFileDir+"/"+newTline.testLineName+"/"+newTline.testLineName+".bin";	
							newTline.PolarArray = new ArrayList <float []>();
							Date currentTime = new Date(System.currentTimeMillis());
							Map<String, Object> map = new HashMap<String, Object>();  
							map.put("linename",newTline.testLineName);
							map.put("dateinfo", currentTime);
							lineInfolist.add(map); 
							adapter.notifyDataSetChanged();
							if(newTline.mHeadInfo.mHEAD.testDev == ElecApplication.T_3P_VES ||
							   newTline.mHeadInfo.mHEAD.testDev == ElecApplication.T_3P_PRFL   )						  
							{
								// Encodes the selected channels: both gives 3, A only gives 1, B
								// only gives 2. For example, psaFlag false and psbFlag true store
								// 2.
								if(psaFlag && psbFlag)
								{
								  newTline.mHeadInfo.mHEAD.CpFlag = 3;	
								}
                                else if(psaFlag)
                                {
                                  newTline.mHeadInfo.mHEAD.CpFlag = 1;
                                }
                                else if(psbFlag)
                                {
                                  newTline.mHeadInfo.mHEAD.CpFlag = 2;	
                                }
	                            else 
	                            {
	                              newTline.mHeadInfo.mHEAD.CpFlag = 0;	
	                            }
                            }
                            ElecApplication.mMainActivity.getMeasure().SetInitCurve(newTline);			                      	
                            try {
							 // Header blocks 0, 1 and 2 are written in turn; if any write throws
							 // FileNotFoundException, the rest are skipped and the flow goes on.
							 ElecApplication.FileRW.fileReadAndWrite("w", 
								(byte) 0 , newTline);		
                             ElecApplication.FileRW.fileReadAndWrite("w", 
									(byte) 1 , newTline);
	                         ElecApplication.FileRW.fileReadAndWrite("w", 
									(byte) 2 , newTline);
	                         } catch (FileNotFoundException e) {
							   e.printStackTrace();
							   }
                            newTline.AddData_Type(newTline.mHeadInfo.mHEAD.testDev,newTline.mHeadInfo.mHEAD.CpFlag);
                            // Saved before the next step because the device-setup path may finish
                            // later, from mHandler, and must then close this dialog.
                            dialog1 = dialog;
                            // Three routes: a single-parameter test goes to openSpLine; device
                            // type 2 first sends the power-mode command; any other case opens the
                            // line at once.
                            if(newTline.mHeadInfo.mHEAD.testDev==ElecApplication.T_ONLY_SP){
                            	//如果是单体试验参数设置
                        		openSpLine(mElecContext);
                            }
                            else if(mElecContext.iDevType==2){
                            	PowerModSet();
                            }
                            else{
                            	openLine(mElecContext);
							}
						}	
					}							
				}
				else
				{//打开测试线
					// Opening an existing line skips validation and file writing; openLine then
					// loads its settings from the database if JudgeFlag is 1.
					openFlag = true;
					dialog1 = dialog;
                    if (newTline.mHeadInfo.mHEAD.testDev == ElecApplication.T_ONLY_SP) {
                        openSpLine(mElecContext);
					} else if (mElecContext.iDevType == 2) {
						PowerModSet();
					} else {
						openLine(mElecContext);
					}

				}				  
			}          
		}).show();	
	}

	/**
	 * Attaches a watcher that checks the trimmed text against a length limit for each field, keyed
	 * by the view id. Over the limit it shows a yellow error, and the field in newTline keeps its
	 * last valid value. Within the limit it copies the text into newTline. The name field is only
	 * checked here and never stored.
	 */
	public void TextWatcherfunc(final EditText mEditText)
	{    
		
		TextWatcher mTextWatcher = new TextWatcher() 
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{

            }  
            
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) 
			{
				 String vueStr = s.toString().trim();
				 switch(mEditText.getId())
				 {			
				 case R.id.edit_test_name:
				 {						 
					// Limits are 8 characters for the name, 150 for place and remark, and 50 for
					// employee and time. JudgeIllegalInput enforces the same limits on OK.
					if(vueStr.length() > 8)
	                {
					  Spanned html = Html.fromHtml("<font color='yellow'>"+getActivity()
							.getResources().getString(R.string.msg_Name_limit)+"</font>");	
					  mEditText.setError(html);	
	                }
				 }
				 break;
				 case R.id.edit_test_measurplace:
				 {						 
					if(vueStr.length() > 150)
	                {
					  Spanned html = Html.fromHtml("<font color='yellow'>"+getActivity()
							.getResources().getString(R.string.msg_Place_limit)+"</font>");	
					  mEditText.setError(html);	
	                }else{
	                	newTline.MeasurePlace=vueStr;
	                }
				 }
				 break;
				 case R.id.edit_test_employee:
				 {						 
					if(vueStr.length() > 50)
	                {
					  Spanned html = Html.fromHtml("<font color='yellow'>"+getActivity()
							.getResources().getString(R.string.msg_employee_limit)+"</font>");	
					  mEditText.setError(html);	
	                }else{
	                	newTline.EmployeeName=vueStr;
	                }
				 }
				 break;
				 case R.id.edit_test_measurtime:
				 {						 
					if(vueStr.length() > 50)
	                {
					  Spanned html = Html.fromHtml("<font color='yellow'>"+getActivity()
							.getResources().getString(R.string.msg_Time_limit)+"</font>");	
					  mEditText.setError(html);	
	                }else{
	                	newTline.MeasureTime=vueStr;
	                }
				 }
				 break;
				 
				 case R.id.edit_test_remark:
				 {						 
					if(vueStr.length() > 150)
	                {
					  Spanned html = Html.fromHtml("<font color='yellow'>"+getActivity()
							.getResources().getString(R.string.msg_remark_limit)+"</font>");	
					  mEditText.setError(html);	
	                }else{
	                	newTline.Remark=vueStr;
	                }
				 }
				 break;
				 default: break;
			     }
             }
          
            @Override
            public void afterTextChanged(Editable s) 
            {
            	
              
            }
         }; 
         
	   mEditText.addTextChangedListener(mTextWatcher);
     }    	
	/**
	 * Checks the five fields in list order (name, place, employee, time, remark) and marks only
	 * the first failing one, returning -1; it returns 0 when all pass. The name must be 1 to 8
	 * characters after trimming, so a blank name is rejected even though the watcher allows it.
	 */
	public int JudgeIllegalInput(TLine tline,List<EditText> editTextList)
	{				
		int ret = 0;
		int lengthLine = editTextList.get(0).getText().toString().trim().length();

		if(lengthLine > 8 || lengthLine < 1)
		{
			Spanned html = Html.fromHtml("<font color='yellow'>"+getActivity().getResources().getString(R.string.msg_Name_limit)+"</font>");
			editTextList.get(0).setError(html);
			ret = -1;
		}
		else if(editTextList.get(1).getText().toString().trim().length() > 150)
		{
			Spanned html = Html.fromHtml("<font color='yellow'>"+getActivity().
					getResources().getString(R.string.msg_Place_limit)+"</font>");	
		    editTextList.get(1).setError(html);			
			ret = -1;
		}
		else if(editTextList.get(2).getText().toString().trim().length() > 50)
		{
			Spanned html = Html.fromHtml("<font color='yellow'>"+getActivity().getResources().
					getString(R.string.msg_employee_limit)+"</font>");	
			editTextList.get(2).setError(html);		
			ret = -1;
		}
		else if(editTextList.get(3).getText().toString().trim().length() > 50)
		{
			Spanned html = Html.fromHtml("<font color='yellow'>"+getActivity().getResources().
					getString(R.string.msg_Time_limit)+"</font>");
			editTextList.get(3).setError(html);				
			ret = -1;
		}
		else
		{
			// When the time field was cleared, the watcher stored an empty string, so the current
			// time is put in its place. This reads newTline, not the tline parameter.
			int len = newTline.MeasureTime.length();
			if(len == 0)
			{//如果未输入测量时间,则自动添加当前操作时间
				newTline.MeasureTime = GetOperationalTime();
			}
			if(editTextList.get(4).getText().toString().trim().length() > 150)
			{
				Spanned html = Html.fromHtml("<font color='yellow'>"+getActivity().getResources().
						getString(R.string.msg_remark_limit)+"</font>");
				editTextList.get(4).setError(html);			
				ret = -1;
		    }	
		}
		return ret;
	}
	/*测试线文件创建*/
	private boolean createSaveFile(String fileName,String dirName,String format)
	{
		boolean createStatus = false;
		File rootDir = new File(ElecApplication.m_RootFileDir);
		if(createDIR(rootDir))
		{
			File firstDir = new File(dirName);
		    if(createDIR(firstDir))
		    {
		      // For example, the name "A01" under dirName gives the folder dirName/A01 and then
		      // the file dirName/A01/A01.bin.
		      File secondeDir = new File(firstDir+"/"+fileName);
		      if(createDIR(secondeDir))
		      {
		    	  String filePath = firstDir.getAbsolutePath()+"/"+fileName+"/"+fileName+format;
		    	  if(createLineFile(filePath))
		    	  {		            
		            createStatus = true;
		    	  }
		      }	      	
		    }	
		}
		
	   return createStatus;
	}
	/**
	 * An existing directory counts as success. Otherwise it calls mkdir and runs a chmod command
	 * string, and it returns false only if starting that command throws IOException.
	 */
	private boolean createDIR(File rootFile)
	{
		boolean createStatus = true;		
		if(!rootFile.exists())
		{ 
			rootFile.mkdir();
			String limit="chmod "+rootFile+" 777"+ " && busybox chmod "+rootFile+" 777";
			try {
				Runtime.getRuntime().exec(limit);
			} catch (IOException e) {
				e.printStackTrace();  
				createStatus = false;
			}	
		}	
		return createStatus;
	  }
	/**
	 * Returns false when the file already exists, after showing a notice that closes itself after
	 * 3000 ms. Otherwise it creates the file and runs chmod on it, returning true unless starting
	 * that command throws.
	 */
	private boolean createLineFile(String filePath)
	{	
		boolean createLineStatus = false;
		try 
		{		
		   File lineFile = new File(filePath);
		   if(lineFile.exists())
		   {	  
			   final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
			   dialog.setTitle("  ");
			   dialog.setIcon(R.drawable.logo);
			   dialog.setMessage(getActivity().getResources().getString(R.string.msg_filename_exist));			
		       dialog.setCancelable(true); 
			   dialog.show(); 
			   Handler handler = new Handler();  
		       handler.postDelayed(new Runnable() {  
		           public void run() {  
		           	dialog.dismiss();
		           }  
		       }, 3000);   
		   }
		   else
		   {
			   lineFile.createNewFile();
			   String limitfile="chmod "+filePath+" 777"+ " && busybox chmod "+filePath+" 777";
			   try {
				   Runtime.getRuntime().exec(limitfile);
				   createLineStatus = true;
			   } catch (IOException e) {
				   Toast.makeText(getActivity(), getActivity().getResources()
						   .getString(R.string.msg_setfilepermiss_faild), Toast.LENGTH_SHORT).show();
				   e.printStackTrace();  
			  } 				  
		    }	
		  } catch (IOException e) {
			Toast.makeText(getActivity(), getActivity().getResources()
					.getString(R.string.msg_createfile_faild), Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
			}	
		
		return createLineStatus;              
	} 
    
	/**
	 * Uses reflection to write the private mShowing field found on the dialog's superclass. False
	 * makes a button press leave the dialog on screen, and true lets the next cancel close it. Any
	 * reflection failure is only printed.
	 */
	private static void setClosable(DialogInterface dialog, boolean closable) 
	{
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, closable);            
        } catch (Exception e) {
            e.printStackTrace();        
          }
    }
    
	/*
	 * 获取目录下所有测试线
	 * */
	private void GetFileArrayExit(String path,String format)
	{
		// Reads every subfolder of path. In each, it takes the first file ending in format whose
		// base name equals the folder name, then adds a row with that name and the file's
		// last-modified time. Folders with no such file are skipped.
		File dir= new File(path);
		lineInfolist.clear();
		if(dir.exists())
		{		
			File filearray[] = dir.listFiles();
			if(filearray != null)
			{
				for(File f : filearray)
				{
					if(f.isDirectory())
					{	
						File filearray1[] = f.listFiles();
						if(filearray1 != null)
						{ 
							String s = f.toString();
							for(File f1 : filearray1)
							{
								if(!f1.isDirectory())
								{
									String Absolutepath = f1.getAbsolutePath();
									if(Absolutepath.endsWith(format))
									{	
									    // Compares the text between the last "/" and the last "."
									    // with the folder's own name. For example, folder "A01"
									    // with file "A01.bin" matches, but "B02.bin" in that
									    // folder does not.
									    if(Absolutepath.substring(Absolutepath.lastIndexOf("/") + 1,
										   Absolutepath.lastIndexOf(".")).equals(s.substring(
												   s.lastIndexOf("/") + 1)))
										{
										   // Drops the last four characters, the length of ".bin",
										   // to get the line name.
										   String fileName = Absolutepath.substring(
												   Absolutepath.lastIndexOf("/") + 1,Absolutepath.length() - 4);
										   Map<String, Object> map = new HashMap<String, Object>();  
										   Date currentTime = new Date(f1.lastModified());
										   map.put("linename",fileName);
										   map.put("dateinfo", currentTime);
									       lineInfolist.add(map); 
										   break;
										}
									}	
								}
							}
						}
				    }
				 } 
		    }
		}		
    }  
	/*测试线自动编号，自动生成没有的测试线名称*/
	private String AutomaticName(String path)
	{
		File dir= new File(path);
		int i = 1;
		String namefile = " ";
		SimpleDateFormat formatter    =   new SimpleDateFormat   ("yyMMdd");     
		Date  currentTime  =   new Date(System.currentTimeMillis());  
		if(!dir.exists())
		{
		    namefile = formatter.format(currentTime)+"0"+String.valueOf(i);
			return namefile;
		}     
		File filearray[] = dir.listFiles();   		
		if(filearray != null)
		{
			// Counters 1 to 9 are padded with "0", and 10 to 99 are used as they are. For example,
			// if counters 01 and 02 exist, the result ends in "03". At 100 the method gives up and
			// returns "".
			for(;;i++)
			{	
				if(i<10)
				{
				  namefile = formatter.format(currentTime)+"0"+String.valueOf(i);
				}
				else if(i>9 && i<100)
				{
				  namefile = formatter.format(currentTime)+String.valueOf(i);
				}
				else
				{
				  return "";
				}
				File f1 = new File(dir+"/"+namefile);
				if(!(f1.exists() && f1.isDirectory()))
				{
					break;
				}		
		    }
		}
		else
		{
		    namefile = formatter.format(currentTime)+"0"+String.valueOf(i);
		} 
		return namefile;
	}   
	public String GetOperationalTime()
	{
		// Formats as year-month-day hours:minutes:seconds in local time; used as the default
		// measure time.
		Time localTime = new Time();
		localTime.setToNow(); 
		return localTime.format("%Y-%m-%d %H:%M:%S");
	}
	/**
	 * Runs the device-setup sequence one reply at a time. Power mode finished leads to
	 * PowerCycleSet, and power cycle finished leads to openLine. A timeout also opens the line,
	 * while MESSAGE_NONE clears the sent flag on the current line.
	 */
	public final Handler mHandler = new Handler() 
	{
	    @Override
        public void handleMessage(Message msg) 
	    {
		 ElecContext mElecContext= ElecApplication.getCmdProc().mElecContext;
		 switch (msg.what)
	     {
		   case MESSAGE_POWERCYCLE_SET_FINISH:		   
			 // Marks that the device has received the settings before openLine closes the dialog
			 // and moves on.
			 newTline.HaveSendCmdToDevFlag=true;
  		     openLine(mElecContext);
		     break;
		   case MESSAGE_POWERMOD_SET_FINISH:
  		    // The mode is copied into the shared context before the cycle is sent, because
  		    // openLine sizes its arrays from mElecContext.iPowerMod.
  		    mElecContext.iPowerMod= newTline.mHeadInfo.mHEAD.iPowerMod; 
  		    PowerCycleSet();
			 break;
		   case MESSAGE_NONE: 
			   if(null != currentTline){
				 currentTline.HaveSendCmdToDevFlag=false;
			   }
		    break;
		   case SET_TIMEOUT:
	  		   openLine(mElecContext);
		    break;
		   default: break;
		    }
	     }
     };
     
	public void PowerCycleSet() 
	{
		CmdProc mCmdProc=ElecApplication.getCmdProc();	
		// Records the cycle globally, then sends it shifted right by two bits and cast to a byte;
		// for example, an iPowerCycle of 64 is sent as 16.
		ElecApplication.PowerCycle=newTline.mHeadInfo.mHEAD.iPowerCycle;
		mCmdProc.sendPowerCycleCmd((byte) (newTline.mHeadInfo.mHEAD.iPowerCycle >> 2),
				(ElecActivity) getActivity());
	}

	public void PowerModSet() 
	{		
        CmdProc mCmdProc=ElecApplication.getCmdProc();	
		// The mode is sent as a single byte; replies are handled by the
		// MESSAGE_POWERMOD_SET_FINISH case in mHandler.
		mCmdProc.sendSetPowerModCmd((ElecActivity) getActivity(),(byte) newTline.mHeadInfo.mHEAD.iPowerMod);				
	}
	/*
	* 将源文件移动到目标路径
	* @param srcPath //源文件
	* @param destPath //目标文件   
	     */
	public boolean copyFiles(String srcPath,String destPath) 
	{
	  File srcfile = new File(srcPath);
	  boolean l1 = true;
	    // 如果源文件/路径不存在 直接返回
	   if (!srcfile.exists()) 
	   {
	     l1 = false;
	   } 
	   else 
	   {
		 File desfile = new File(destPath);
		 if(desfile.exists())
		 {   
		    desfile.delete();
		 }
		 l1 = srcfile.renameTo(desfile);
	   }
	  return l1;
	}		  
	  
	/**
	 * Reloads the title and button text from resources, so they follow a language change without
	 * rebuilding the view.
	 */
	public void LanguageChange()
	{
		title_exist_line.setText(this.getString(R.string.title_exist_line));
		btnPress.setText(this.getString(R.string.btn_new));
	}

   /**
    * List click handler that offers the line operations (open, delete one, delete all) and passes
    * the chosen index and the row position to listHandleOnClick.
    */
   class ItemShortClickEvent extends Activity implements AdapterView.OnItemClickListener 
   {
		@Override
		public void onItemClick(final AdapterView<?> parent, View view,
				final int position, long id) {
			String[] choiItem = TestLine.this.getResources().getStringArray(R.array.item_line_oper);
			 new AlertDialog.Builder(TestLine.this.getActivity()).setIcon(R.drawable.logo)  
			  .setTitle(TestLine.this.getString(R.string.title_dialog_options))
			  .setItems(choiItem, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	   listHandleOnClick(which,position);
				  }
				})
			  .show();
		}
		    
	}
   /**
    * Counts OK presses in the delete confirmations: the first press only shows a prompt, and the
    * second one deletes. It is reset each time a menu option is chosen.
    */
   private int clickCount = 0;
   public void listHandleOnClick(int which,final int position) 
   {  
     clickCount = 0;
	 switch(which)
	 {
		 case 0:
		 {  	
			// Opening the line that is already current just switches to the measure view instead
			// of reloading it from disk.
			String iteminfo = lineInfolist.get(position).get("linename").toString();
		    if(currentTline!=null && currentTline.testLineName!=null){
			  if(iteminfo.equals(currentTline.testLineName))
		      {
		    	ElecApplication.mMainActivity.mHandler.obtainMessage(
    				MainActivity.MESSAGE_CHANGE_VIEW,MainActivity.ENUM_MEASURE,0,null).sendToTarget();
  		    	break;
			  }
		    }
		    ElecApplication.DevBtnClickFlag = false;
			newTline=new TLine();
			newTline.init();
			newTline.mElecApp = mElecApp;
			// Sets up the line so that onClickNewBtn takes its "open" branch: filePath is not null
			// and follows the same folder/name.bin layout.
			newTline.PolarArray = new ArrayList <float []>();
			newTline.testLineName = iteminfo;		
			newTline.filePath = ElecApplication.m_FirstFileDir+"/"+newTline.testLineName+"/"+newTline.testLineName+".bin";
			try {
			  // Reads header blocks 1 and 2, then calls AddData_Type with the loaded device type
			  // and channel flag, and only then reads block 6. A FileNotFoundException skips the
			  // remaining reads, but the dialog still opens.
			  ElecApplication.FileRW.fileReadAndWrite("r", 
			      (byte) 1 , newTline);             
			  ElecApplication.FileRW.fileReadAndWrite("r", 
			      (byte) 2 , newTline);                         
			  newTline.AddData_Type(newTline.mHeadInfo.mHEAD.testDev,newTline.mHeadInfo.mHEAD.CpFlag);
			  ElecApplication.FileRW.fileReadAndWrite("r", 
			      (byte) 6 , newTline);                
			} catch (FileNotFoundException e) {
			  e.printStackTrace();
		    }
		  ElecApplication.StatFlag = false;
	      onClickNewBtn(newTline);		  
       }
       break;
		 
		 case 1:
		 {
	       new AlertDialog.Builder(getActivity()).setIcon(R.drawable.logo)
		   .setCancelable(false)   
		   .setTitle(getString(R.string.title_dialog_prompt))
		   .setMessage(getString(R.string.msg_ifdelete_line))
		   .setPositiveButton(getString(R.string.btn_ok), 
				new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which)
			   {
			  	// Keeps the confirmation open across presses; isFastDoubleClick drops presses that
			  	// follow each other too quickly, so two separate deliberate presses are needed.
			  	setClosable(dialog, false);
				if(!ElecApplication.Utils.isFastDoubleClick())
				{
				 if(clickCount==0)
			     {
				     clickCount++;
				     ((MainActivity)getActivity()).showToastInfo(getActivity().getResources().getString(R.string.msg_ask_addclick));
			      }
				  else
			      {
				     setClosable(dialog, true);
				     String iteminfo = lineInfolist.get(position).get("linename").toString();
				     // Passes only the .bin path to delete. Since that is a file, only the file is
				     // removed and the line's folder is left in place.
				     File file = new File(ElecApplication.m_FirstFileDir +"/" + iteminfo +"/"+iteminfo+".bin");
			         delete(file);
			         lineInfolist.remove(position);
			         adapter.notifyDataSetChanged();
			        // If the deleted line is the one on the measure view, it is reset and the view
			        // is cleared with a null line.
			        if(currentTline != null)
			         {
			            if(currentTline.testLineName != null)
			            {
			              if(iteminfo.equals(currentTline.testLineName))
			              {
				            currentTline.init();
				            currentTline = null ;
					        ElecApplication.mMainActivity.getMeasure().InitTxtView(currentTline);	
					        ElecApplication.mMainActivity.getMeasure().SetInitCurve(currentTline);
			              }  
			            }
			         }
			         dialog.cancel();
			      }
		        }
		      }   
	       }).setNegativeButton(getString(R.string.btn_cancel), 
				new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton)
				{    
					setClosable(dialog, true);
					dialog.cancel();
			 }
		   }).show();
		}
		break;
		case 2:
		  new AlertDialog.Builder(getActivity()).setIcon(R.drawable.logo)
		  .setCancelable(false)   
		  .setTitle(getString(R.string.title_dialog_prompt))
		  .setMessage(getString(R.string.msg_ifdelete_allline))
	      .setPositiveButton(getString(R.string.btn_ok), 
			new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// Same two-press confirmation as single delete. Here both tracked lines are
					// reset and every entry in the first-level directory is removed recursively.
					setClosable(dialog, false);
					if(!ElecApplication.Utils.isFastDoubleClick())
					{  
				       if(clickCount==0)
					   {
					     clickCount++;
					     ((MainActivity)getActivity()).showToastInfo(getActivity().getResources().getString(R.string.msg_ask_addclick));
					   }
				       else{
				         setClosable(dialog, true);
				         if(currentTline != null)
					         currentTline.init();
				         if(newTline != null)
				        	 newTline.init();
				         newTline = null;
				         currentTline = null;
				   	     lineInfolist.clear();
				   	     adapter.notifyDataSetChanged();
					     String dir = ElecApplication.m_FirstFileDir;
					     File file=new File(dir);
					     File files[] = file.listFiles();  
					     // listFiles returns null if the directory is missing or unreadable, so
					     // this loop expects the directory to exist.
					     int count = files.length;  
					     for(int i=0;i<count;i++)  
					     {  
					    	delete(files[i]);
					     }
					     // newTline was set to null just above, so the measure view is given a
					     // null line to clear its text and curve.
					     ElecApplication.mMainActivity.
					     getMeasure().InitTxtView(newTline);	
					     ElecApplication.mMainActivity.
					     getMeasure().SetInitCurve(newTline);
					     dialog.cancel();
					   }
			         }
			   }
		   }).setNegativeButton(getString(R.string.btn_cancel), 
			new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton)
				{   
			         setClosable(dialog, true);
				     dialog.cancel();
			   }
		   }).show();
		 break;
		 default: break;
	  } 
  }  
	
  /**
   * Removes a file directly, or a folder after recursively removing its contents. The results of
   * the delete calls are not checked, so anything that cannot be removed is left without notice.
   */
  public void delete(File file) 
  {
	   if (file.isFile()) 
	   {
		   file.delete();  
		   return;
       }
	   if(file.isDirectory())
	   {  
		   File[] childFile = file.listFiles();  
		   if (childFile == null || childFile.length == 0) 
		   {  
		     file.delete();  
		     return;  
		   }  
		   for (int i = 0; i < childFile.length; i++) 
		   {  
		       delete(childFile[i]);  
		    }  
		    file.delete();  
		}  
   }   

	/**
	 * Runs the query chosen by JijutableChose for the device type and returns one float array per
	 * row. Column 0 is skipped, so each array has one element fewer than the row has columns. For
	 * example, 3 rows of 6 columns give 3 arrays of length 5. It returns an empty list when there
	 * are no rows.
	 */
	public static ArrayList <float []> ExportToList(int testDev)
   {		
	   JijutableChose  ViewOnDevChange = new JijutableChose();
	   SQLiteDatabase db=dbHelper.getReadableDatabase();
	   Cursor cursor =	db.rawQuery(ViewOnDevChange.getSelectTableState(testDev), null);	
	   ArrayList <float []> floatArray = new ArrayList <float []>() ;
	   float[][] RowValues;
	   int iRownum=cursor.getCount();
	   int iColnum=cursor.getColumnCount();
	   int i=0;
	   if(iRownum>0)
	   {
		  RowValues = new float[iRownum][iColnum-1];			
		  cursor.moveToFirst();
	      for(i=0;i<iRownum;i++)
	      { 
	    	 for(int j=1;j<iColnum;j++)
	         { 		
                RowValues[i][j-1] = cursor.getFloat(j);
             }
	    	 floatArray.add(i, RowValues[i]);
	         cursor.moveToNext();
		 }	
	 }
     cursor.close();
     return floatArray;	
   }
   /**  
    * 触屏事件    
    */  
	public boolean  onTouchEvent(MotionEvent event)
	{  
		// Hides the soft keyboard from the window of the focused view and returns whether it was
		// hidden; this needs a view that has focus.
		InputMethodManager imm = (InputMethodManager)  
		getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
		return imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);  
	}   
		
	/**
	 * Closes the saved dialog, makes newTline the current line, and sets up the measure view for
	 * the single-parameter test before opening its parameter screen. dialog1 must have been set
	 * first.
	 */
	public void openSpLine(ElecContext mElecContext)
	{
                setClosable(dialog1, true);
                dialog1.cancel();
                currentTline = newTline;              
                currentTline.InitStrList(currentTline.mHeadInfo.mHEAD.CpFlag);
                ElecApplication.mMainActivity.getMeasure().SetOnlySpInitCurve(currentTline);
                ElecApplication.mMainActivity.getMeasure().InitOnlySpTxtView(currentTline);
                Intent intent = new Intent(getActivity(),OnlySpParamSet.class);
                startActivityForResult(intent, 1);
	}
	
	/**
	 * Closes the saved dialog and copies the line's sampling, view and power settings into the
	 * shared context. It then sizes the sample arrays, loads stored values for an opened line when
	 * JudgeFlag is 1, makes the line current, and opens the matching parameter screen.
	 */
	public void openLine(ElecContext mElecContext)
	{
		setClosable(dialog1, true);
	    dialog1.cancel();
                /*初始化采样模式*/
	     mElecContext.iSampMod=newTline.mHeadInfo.mHEAD.iSampMod;
	      /*初始化采样起始时间*/
	     mElecContext.iSampStartT=newTline.mHeadInfo.mHEAD.iSampStartT;
	      /*初始化查看的波形*/
		 mElecContext.setViewBits = newTline.mHeadInfo.mHEAD.setViewBits;			
	 	 /*从文件信息块读出电源周期信息*/
		 mElecContext.iPowerCycle = newTline.mHeadInfo.mHEAD.iPowerCycle;
	     /*从文件信息块读出电源模式信息*/
		 mElecContext.iPowerMod = newTline.mHeadInfo.mHEAD.iPowerMod;	
			/*给电源数组分配内存*/
	     int iSamStep =500;
		 // Samples per cycle: 25 points per cycle below 20 cycles, otherwise a fixed 500. For
		 // example, 16 cycles give 400 and 20 cycles give 500.
		 if(mElecContext.iPowerCycle < 20)
	     {//20周波以下每周波采样25点	   
	      iSamStep = mElecContext.iPowerCycle*25;
	     }	
	     // One row per power mode; the second channel's buffer is allocated only when channel B is
	     // in use or for the T_QUADR_ID device type.
	     ElecApplication.powerDirec = new int[mElecContext.iPowerMod];
         mElecContext.Paramsa.fDate = new float[mElecContext.iPowerMod][iSamStep]; 	
	     if(newTline.mHeadInfo.mHEAD.CpFlag == 3 ||
	        newTline.mHeadInfo.mHEAD.CpFlag == 2 ||
	        newTline.mHeadInfo.mHEAD.testDev == ElecApplication.T_QUADR_ID)
	     {
		   mElecContext.Paramsb.fDate = new float[mElecContext.iPowerMod][iSamStep];
	     }	
		if(!openFlag){		
		   currentTline = newTline;              
           currentTline.InitStrList(currentTline.mHeadInfo.mHEAD.CpFlag);
           ElecApplication.mMainActivity.getMeasure().SetInitCurve(currentTline);
           ElecApplication.mMainActivity.getMeasure().InitTxtView(currentTline);
           if(newTline.mHeadInfo.mHEAD.testDev == ElecApplication.T_GRADIENT_LOG ||
        	  newTline.mHeadInfo.mHEAD.testDev == ElecApplication.T_POTENTIAL_LOG ){//此类试验使用单独的参数界面
        		Intent intent = new Intent(getActivity(),LogLineParam.class);
                startActivityForResult(intent, 1);
		   }
		   else{
			   	Intent intent = new Intent(getActivity(),TestLineParam.class);
			    startActivityForResult(intent, 1);		   			   
		   }
		   }
		 else
	     {
	       // Loads the stored rows for this device type. startnum is a 1-based row number, clamped
	       // to the row count, and it picks which row fills the Polar values.
	       if(1 == newTline.mHeadInfo.mHEAD.JudgeFlag)
	       {
	           newTline.PolarArray = ExportToList(newTline.mHeadInfo.mHEAD.testDev);	
	           int num = newTline.PolarArray.size();
	           if(num > 0)
	           {
	              if(newTline.mHeadInfo.mHEAD.startnum > num)
	              {
	                newTline.mHeadInfo.mHEAD.startnum = num;			    			    	  
                  }
				  // Copies the first len values of the chosen row into Polar[0..len-1] and its
				  // last value into Polar[4]. For example, a 5-value row gives len 4: indices 0 to
				  // 3 go to Polar[0..3] and index 4 goes to Polar[4].
				  int len = newTline.PolarArray.get(0).length-1;  
				  for(int i=0;i<len;i++)
				  {
					newTline.mHeadInfo.mHEAD.Polar[i] = newTline.PolarArray.get
									( newTline.mHeadInfo.mHEAD.startnum - 1)[i];				    		  
				  }
				  newTline.mHeadInfo.mHEAD.Polar[4] = newTline.PolarArray.get
						  (newTline.mHeadInfo.mHEAD.startnum - 1)[len];
				}  
			  else
			  {
				// With no stored rows, the start row is reset to 1.
				newTline.mHeadInfo.mHEAD.startnum = 1; 
			  } 
		
            }					    					
	      currentTline = newTline;              
          currentTline.InitStrList(currentTline.mHeadInfo.mHEAD.CpFlag);
          ElecApplication.mMainActivity.getMeasure().SetInitCurve(currentTline);
          ElecApplication.mMainActivity.getMeasure().InitTxtView(currentTline);
          
          // Log-type tests get their own parameter screen, and all other types use TestLineParam.
          // Both are started for a result with request code 1.
          if(newTline.mHeadInfo.mHEAD.testDev == ElecApplication.T_GRADIENT_LOG ||
        	 newTline.mHeadInfo.mHEAD.testDev == ElecApplication.T_POTENTIAL_LOG ){//此类试验使用单独的参数界面
        	 Intent intent = new Intent(getActivity(),LogLineParam.class);
              startActivityForResult(intent, 1);
          }
          else{
        	  Intent intent = new Intent(getActivity(),TestLineParam.class);
              startActivityForResult(intent, 1);
          }
        }	
	 }

}
