/*
 * Maps a type code, witch, which is compared with ElecApplication.T_* constants and also used as
 * an array index, to settings for rows of EditText and TextView widgets, to parameter names and
 * counts, and to SQL strings for the matching table. The widget methods take lists owned by the
 * caller and change hints, text, visibility and key listeners in place, treating list positions as
 * fixed slots a to e. The value methods build new arrays on each call and keep them in fields. As
 * a result, getdistId and getdistCont reflect only the last displayValue call, and getInsertValues
 * reflects only the last setInsertValues call. The count tables and SQL arrays are indexed by
 * position, and each column count in setDisplayValue equals the placeholder count of the insert
 * statement at the same position.
 */
package com.example.zalrenix;

import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

public class JijutableChose {
	/**
	 * Column names chosen by displayValue, kept in step with distId; null until displayValue or
	 * setDisplayValue runs.
	 */
	String[] distCont = null;
	/**
	 * View ids paired index by index with distCont, so distCont[i] is shown in the view distId[i].
	 */
	int[] distId = null;
	/**
	 * Texts copied by setInsertValues; null before the first call, and replaced rather than
	 * refilled by each later call.
	 */
	String[] InsertValues = null;
	/**
	 * Result of the last setReturnValues call, which also returns it directly.
	 */
	String[] ReturnValues = null;
	/**
	 * Rebuilt by each ConstPramview call, so arrays returned earlier keep their contents.
	 */
	String[] constviews = null;//保存各装置常量的名字；
	//用于编辑框内数据类型的控制
	DigitsKeyListener keyListener = new DigitsKeyListener(false, true);
	
	/**
	 * Returns the field itself, not a copy, so the caller sees the array from the last
	 * displayValue call, or null if there has been none.
	 */
	public int[] getdistId(){
		return distId;
	}
	/**
	 * Like getdistId, this returns the live distCont array from the last displayValue call, or
	 * null.
	 */
	public String[] getdistCont(){
		return distCont;
	}
	/**
	 * Returns the array built by the last setInsertValues call, or null if it has not run.
	 */
	public String[] getInsertValues(){
		return InsertValues;
	}
	//控制编辑框的显示内容与显示状态
    public void displayHint(int witch,List<EditText> tabletype){
    	// The list must hold at least five EditTexts, or List.get throws
    	// IndexOutOfBoundsException; in every case below, the last visible field gets the hint K.
    	EditText a_edit = tabletype.get(0);
	    EditText b_edit = tabletype.get(1);
	    EditText c_edit = tabletype.get(2);
	    EditText d_edit = tabletype.get(3);
	    EditText e_edit = tabletype.get(4);
    	// A witch value with no case, such as T_GRADIENT_LOG or T_POTENTIAL_LOG, which
    	// SetEditDisplayHint1 does handle, leaves all five fields untouched; a_edit's visibility
    	// and key listener are never set here.
    	switch(witch){
    	case ElecApplication.T_4P_VES: case ElecApplication.T_QUADR_ID:
    	    // setText(null) empties each field that stays in use, so values from the previous
    	    // layout do not carry over when the type changes.
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    a_edit.setHint ("AB/2");
    	    b_edit.setHint ("MN/2");
    	    c_edit.setHint ("K");
    	    // b and c are forced visible because an earlier call for T_SET_K or T_2P_PRFL may have
    	    // hidden them.
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.VISIBLE); 
    	    d_edit.setVisibility(View.GONE); 
    	    e_edit.setVisibility(View.GONE);
    	    // keyListener is DigitsKeyListener(false, true), which accepts digits and a decimal
    	    // point but no sign, so these fields take unsigned decimals; the K field gets a null
    	    // listener and so takes no typed input.
    	    b_edit.setKeyListener(keyListener);
    	    c_edit.setKeyListener(null);
    	    break;
    	case ElecApplication.T_3P_VES:
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    a_edit.setHint ("OB");
    	    b_edit.setHint ("MN/2");
    	    c_edit.setHint ("K");
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.VISIBLE); 
    	    d_edit.setVisibility(View.GONE); 
    	    e_edit.setVisibility(View.GONE);
    	    b_edit.setKeyListener(keyListener);
    	    c_edit.setKeyListener(null);
    	    break;
    	case ElecApplication.T_4P_PRFL:
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    a_edit.setHint ("AB/2");
    	    b_edit.setHint ("MN/2");
    	    c_edit.setHint ("K");
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.VISIBLE); 
    	    d_edit.setVisibility(View.GONE); 
    	    e_edit.setVisibility(View.GONE);
    	    b_edit.setKeyListener(keyListener);
    	    c_edit.setKeyListener(null);
    	    break;
    	case ElecApplication.T_3P_PRFL:
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    a_edit.setHint ("OB");
    	    b_edit.setHint ("MN/2");
    	    c_edit.setHint ("K");
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.VISIBLE); 
    	    d_edit.setVisibility(View.GONE); 
    	    e_edit.setVisibility(View.GONE);
    	    b_edit.setKeyListener(keyListener);
    	    c_edit.setKeyListener(null);
    	    break;
    	// This layout uses four fields: K moves to d_edit, which gets the null listener, while
    	// c_edit switches to the digit listener because it now holds a value.
    	case ElecApplication.T_RECTGL: 
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    d_edit.setText(null);
    	    a_edit.setHint ("AB/2");
    	    b_edit.setHint ("MN/2");
    	    c_edit.setHint ("OY");
    	    d_edit.setHint ("K");
    	    e_edit.setVisibility(View.GONE);
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.VISIBLE);   	    
    	    d_edit.setVisibility(View.VISIBLE);
    	    b_edit.setKeyListener(keyListener);
    	    c_edit.setKeyListener(keyListener);
    	    d_edit.setKeyListener(null);
    	    break;
    	case ElecApplication.T_DIPOLE: 
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    a_edit.setHint ("D");
    	    b_edit.setHint ("n");
    	    c_edit.setHint ("K");
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.VISIBLE); 
    	    d_edit.setVisibility(View.GONE); 
    	    e_edit.setVisibility(View.GONE);
    	    b_edit.setKeyListener(keyListener);
    	    c_edit.setKeyListener(null);
    	    break;
    	case ElecApplication.T_IP_BUR: 
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    d_edit.setText(null);
    	    a_edit.setHint ("R");
    	    b_edit.setHint ("MN/2");
    	    c_edit.setHint ("β");
    	    d_edit.setHint ("K");
    	    e_edit.setVisibility(View.GONE);
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.VISIBLE);   	    
    	    d_edit.setVisibility(View.VISIBLE);
    	    b_edit.setKeyListener(keyListener);
    	    c_edit.setKeyListener(keyListener);
    	    d_edit.setKeyListener(null);
    	    break;
    	case ElecApplication.T_5P_VES: 
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    d_edit.setText(null);
    	    a_edit.setHint ("AB");
    	    b_edit.setHint ("AM");
    	    c_edit.setHint ("AN");
    	    d_edit.setHint ("K");
    	    e_edit.setVisibility(View.GONE);
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.VISIBLE);   	    
    	    d_edit.setVisibility(View.VISIBLE);
    	    b_edit.setKeyListener(keyListener);
    	    c_edit.setKeyListener(keyListener);
    	    d_edit.setKeyListener(null);
    	    break;
    	// Only a and b remain in use; c and d are hidden, but their text is not cleared.
    	case ElecApplication.T_2P_PRFL: 
    	    a_edit.setText(null); 
    	    b_edit.setText(null);     	    
    	    a_edit.setHint ("AM");
    	    b_edit.setHint ("K");
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE);
    	    e_edit.setVisibility(View.GONE);
    	    b_edit.setVisibility(View.VISIBLE); 
    	    b_edit.setKeyListener(null);	    
    	    break;
    	// Only a_edit remains, and it holds K; because a_edit's listener is never set here, it
    	// keeps whatever listener it already had.
    	case ElecApplication.T_SET_K:
    	    a_edit.setText(null); 
    	    a_edit.setHint ("K");
    	    b_edit.setVisibility(View.GONE); 
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE);
    	    e_edit.setVisibility(View.GONE);
    	    break;
    	case ElecApplication.T_SIP_DIP: 
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    a_edit.setHint ("MN/2");
    	    b_edit.setHint ("n");
    	    c_edit.setHint ("K");
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.VISIBLE); 
    	    d_edit.setVisibility(View.GONE); 
    	    e_edit.setVisibility(View.GONE);
    	    b_edit.setKeyListener(keyListener);
    	    c_edit.setKeyListener(null);
    	    break;
    	}   
    }
    //清空编辑框并控制其显示状态
    public void SetEditDisplayHint1(int witch,List<EditText> SetEditHintList){
    	// Needs at least four EditTexts; unlike displayHint, this never sets hints or key
    	// listeners and gives no field to K, so d_edit ends hidden in every case.
    	EditText a_edit = SetEditHintList.get(0);
	    EditText b_edit = SetEditHintList.get(1);
	    EditText c_edit = SetEditHintList.get(2);
	    EditText d_edit = SetEditHintList.get(3);
    	// Counting a_edit, whose visibility is never changed here, one field shows for T_SET_K,
    	// T_2P_PRFL and T_POTENTIAL_LOG, three for T_RECTGL, T_IP_BUR and T_5P_VES, and two
    	// otherwise; any witch with no case leaves everything as it was.
    	switch(witch){
    	case ElecApplication.T_4P_VES: case ElecApplication.T_QUADR_ID:
    	    // The hidden c_edit is still cleared, so a later layout that shows it starts empty.
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE); 
    	    break;
    	case ElecApplication.T_3P_VES:
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE); 
    	    break;
    	case ElecApplication.T_4P_PRFL:
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE); 
    	    break;
    	case ElecApplication.T_3P_PRFL:
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE); 
    	    break;
    	case ElecApplication.T_RECTGL: 
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    d_edit.setText(null);
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.VISIBLE);   	    
    	    d_edit.setVisibility(View.GONE);
    	    break;
    	case ElecApplication.T_DIPOLE: 
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE); 
    	    break;
    	case ElecApplication.T_IP_BUR: 
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    d_edit.setText(null);
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.VISIBLE);   	    
    	    d_edit.setVisibility(View.GONE);
    	    break;
    	case ElecApplication.T_5P_VES: 
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    d_edit.setText(null);
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.VISIBLE);   	    
    	    d_edit.setVisibility(View.GONE);
    	    break;
    	// b is cleared and then hidden, while c and d are hidden without being cleared.
    	case ElecApplication.T_2P_PRFL: 
    	    a_edit.setText(null); 
    	    b_edit.setText(null);     	    
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE);
    	    b_edit.setVisibility(View.GONE);   	    
    	    break;
    	case ElecApplication.T_SET_K:
    	    a_edit.setText(null);
    	    b_edit.setVisibility(View.GONE);
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE);
    	    break;
    	case ElecApplication.T_SIP_DIP: 
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE); 
    	    break;
    	// T_GRADIENT_LOG and T_POTENTIAL_LOG have cases here, but none in displayHint or
    	// LineviewHint.
    	case ElecApplication.T_GRADIENT_LOG: 
    	    a_edit.setText(null); 
    	    b_edit.setText(null); 
    	    c_edit.setText(null);
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE); 
    	    break;
    	case ElecApplication.T_POTENTIAL_LOG: 
    	    a_edit.setText(null); 
    	    b_edit.setText(null);     	    
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE);
    	    b_edit.setVisibility(View.GONE);   	    
    	    break;


    	}   
    }
    //设置极距参数标签的文字与显示状态
    public void SetTextDisplayHint1(int witch,List<TextView> SetTextHintList){
    	// Needs four TextViews; the labels follow SetEditDisplayHint1 slot by slot, with the same
    	// visibility per case and a trailing colon, and a_text's visibility is never changed.
    	TextView a_text = SetTextHintList.get(0);
		TextView b_text = SetTextHintList.get(1);
    	TextView c_text = SetTextHintList.get(2);
    	TextView d_text = SetTextHintList.get(3);
    	switch(witch){
    	case ElecApplication.T_4P_VES:case ElecApplication.T_QUADR_ID:
    	    a_text.setText("AB/2:");
    	    b_text.setText("MN/2:");
    	    b_text.setVisibility(View.VISIBLE); 
    	    c_text.setVisibility(View.GONE); 
    	    d_text.setVisibility(View.GONE); 
    	    break;
    	case ElecApplication.T_3P_VES:
    	    a_text.setText("OB:");
    	    b_text.setText("MN/2:");
    	    b_text.setVisibility(View.VISIBLE); 
    	    c_text.setVisibility(View.GONE); 
    	    d_text.setVisibility(View.GONE); 
    	    break;
    	case ElecApplication.T_4P_PRFL:
    	    a_text.setText("AB/2:");
    	    b_text.setText("MN/2:");
    	    b_text.setVisibility(View.VISIBLE); 
    	    c_text.setVisibility(View.GONE); 
    	    d_text.setVisibility(View.GONE); 
    	    break;
    	case ElecApplication.T_3P_PRFL:
    	    a_text.setText("OB:");
    	    b_text.setText("MN/2:");
    	    b_text.setVisibility(View.VISIBLE); 
    	    c_text.setVisibility(View.GONE); 
    	    d_text.setVisibility(View.GONE); 
    	    break;
    	case ElecApplication.T_RECTGL: 
    	    a_text.setText("AB/2:");
    	    b_text.setText("MN/2:");
    	    c_text.setText("OY:");
    	    b_text.setVisibility(View.VISIBLE); 
    	    c_text.setVisibility(View.VISIBLE);
    	    d_text.setVisibility(View.GONE);
    	    break;
    	case ElecApplication.T_DIPOLE: 
    	    a_text.setText("D:");
    	    b_text.setText("n:");
    	    b_text.setVisibility(View.VISIBLE); 
    	    c_text.setVisibility(View.GONE); 
    	    d_text.setVisibility(View.GONE); 
    	    break;
    	case ElecApplication.T_IP_BUR: 
    	    a_text.setText("R:");
    	    b_text.setText("MN/2:");
    	    c_text.setText("β:");
    	    b_text.setVisibility(View.VISIBLE); 
    	    c_text.setVisibility(View.VISIBLE);
    	    d_text.setVisibility(View.GONE);
    	    break;
    	case ElecApplication.T_5P_VES: 
    	    a_text.setText("AB:");
    	    b_text.setText("AM:");
    	    c_text.setText("AN:");
    	    b_text.setVisibility(View.VISIBLE); 
    	    c_text.setVisibility(View.VISIBLE);  	   
    	    d_text.setVisibility(View.GONE);
    	    break;
    	// b_text keeps its previous text because it is only hidden here; the same holds for
    	// T_POTENTIAL_LOG below.
    	case ElecApplication.T_2P_PRFL: 
    	    a_text.setText("AM:");   
    	    c_text.setVisibility(View.GONE); 
    	    d_text.setVisibility(View.GONE);
    	    b_text.setVisibility(View.GONE);   	    
    	    break;
    	case ElecApplication.T_SET_K:
    	    a_text.setText("K:");
    	    b_text.setVisibility(View.GONE);
    	    c_text.setVisibility(View.GONE);
    	    d_text.setVisibility(View.GONE);
    	    break;
    	case ElecApplication.T_SIP_DIP: 
    	    a_text.setText("MN/2:");
    	    b_text.setText("n:");
    	    b_text.setVisibility(View.VISIBLE);
    	    c_text.setVisibility(View.GONE);
     	    d_text.setVisibility(View.GONE);	    
    	    break;
    	case ElecApplication.T_GRADIENT_LOG: 
    	    a_text.setText("AM:");
    	    b_text.setText("MN:");
    	    b_text.setVisibility(View.VISIBLE);
    	    c_text.setVisibility(View.GONE);
     	    d_text.setVisibility(View.GONE);	    
    	    break;
    	case ElecApplication.T_POTENTIAL_LOG: 
    	    a_text.setText("AN:");   
    	    c_text.setVisibility(View.GONE); 
    	    d_text.setVisibility(View.GONE);
    	    b_text.setVisibility(View.GONE);   	    
    	    break;
    	}
    }  
  //返回各装置类型常量点的名称；
    public String[] ConstPramview(int witch){
    	// The array length comes from TLine.cout[witch], not from the case below, so it must be at
    	// least the number of names the case writes (4 for T_RECTGL, T_IP_BUR and T_5P_VES), or
    	// ArrayIndexOutOfBoundsException follows; any extra slots stay null.
    	int contnum=TLine.cout[witch];
    	constviews = new String[contnum];
    	// With no matching case every slot stays null; in each case K is the last name written.
    	switch(witch){
    	case ElecApplication.T_4P_VES: case ElecApplication.T_QUADR_ID:
    		constviews[0] = "AB/2";   			//极距
    		constviews[1] = "MN/2";   			//极距
    		constviews[2] = "K";
    	    break;
    	case ElecApplication.T_3P_VES:
    		constviews[0] = "OB";   			//极距
    		constviews[1] = "MN/2";   			//极距
    		constviews[2] = "K";
    	    break;
    	case ElecApplication.T_4P_PRFL:
    		constviews[0] = "AB/2";   			//极距
    		constviews[1] = "MN/2";   			//极距
    		constviews[2] = "K";
    	    break;
    	case ElecApplication.T_3P_PRFL:
    		constviews[0] = "OB";   			//极距
    		constviews[1] = "MN/2";   			//极距
    		constviews[2] = "K";
    	    break;
    	case ElecApplication.T_RECTGL:
    		constviews[0] = "AB/2";   			//极距
    		constviews[1] = "MN/2";   			//极距 
    		constviews[2] = "OY";               //极距
    		constviews[3] = "K";
    	    break;
    	case ElecApplication.T_DIPOLE:
    		constviews[0] = "D";   				//极距
    		constviews[1] = "n";
    		constviews[2] = "K";
    	    break;
    	case ElecApplication.T_IP_BUR:
    		constviews[0] = "R";   				//极距
    		constviews[1] = "MN/2";   			//极距 
    		constviews[2] = "β";
    		constviews[3] = "K";
    	    break;
    	case ElecApplication.T_5P_VES:
    		constviews[0] = "AB";   			//极距
    		constviews[1] = "AM";   			//极距 
    		constviews[2] = "AN";               //极距
    		constviews[3] = "K";
    	    break;
    	case ElecApplication.T_2P_PRFL:
    		constviews[0] = "AM"; 
    		constviews[1] = "K";
    	    break;
    	// T_SET_K writes a single name, so a length of 1 is enough here.
    	case ElecApplication.T_SET_K:
    		constviews[0] = "K";
    	    break;
    	case ElecApplication.T_SIP_DIP:
    		constviews[0] = "MN/2";   			//极距 
    		constviews[1] = "n";
    		constviews[2] = "K";
    	    break;
 
    	case ElecApplication.T_GRADIENT_LOG:
    		constviews[0] = "AM";               //极距
    		constviews[1] = "MN";   			//极距 
    		constviews[2] = "K";
    	    break;
    	case ElecApplication.T_POTENTIAL_LOG:
    		constviews[0] = "AN";               //极距
    		constviews[1] = "K";
    	    break;
    	}
    	// Returns the new array, which is also kept in constviews until the next call replaces it.
    	return constviews;
	 }

    
    /**
     * Sets visibility and key listeners for five EditTexts without touching their text or hints;
     * d_edit is hidden and e_edit shown in every case, and e_edit is the field that gets the null
     * listener.
     */
    public void LineviewHint(int witch,List<EditText> pramTextList){
    	EditText a_edit = pramTextList.get(0);
	    EditText b_edit = pramTextList.get(1);
	    EditText c_edit = pramTextList.get(2);
	    EditText d_edit = pramTextList.get(3);
	    EditText e_edit = pramTextList.get(4);
    	// There is no case for T_GRADIENT_LOG or T_POTENTIAL_LOG, so those leave the fields as
    	// they were.
    	switch(witch){
    	// a_edit is set visible in each case except T_SET_K, which undoes the GONE that a T_SET_K
    	// call applies.
    	case ElecApplication.T_4P_VES:case ElecApplication.T_QUADR_ID:
    	    a_edit.setVisibility(View.VISIBLE); 
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE); 
    	    e_edit.setVisibility(View.VISIBLE);
    	    b_edit.setKeyListener(keyListener);
    	    e_edit.setKeyListener(null);
    	    break;
    	case ElecApplication.T_3P_VES:
    	    a_edit.setVisibility(View.VISIBLE); 
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE); 
    	    e_edit.setVisibility(View.VISIBLE);
    	    b_edit.setKeyListener(keyListener);
    	    e_edit.setKeyListener(null);
    	    break;
    	case ElecApplication.T_4P_PRFL:
    	    a_edit.setVisibility(View.VISIBLE); 
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE); 
    	    e_edit.setVisibility(View.VISIBLE);
    	    b_edit.setKeyListener(keyListener);
    	    e_edit.setKeyListener(null);
    	    break;
    	case ElecApplication.T_3P_PRFL:
    	    a_edit.setVisibility(View.VISIBLE); 
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE); 
    	    e_edit.setVisibility(View.VISIBLE);
    	    b_edit.setKeyListener(keyListener);
    	    e_edit.setKeyListener(null);
    	    break;
    	// Three value fields are used here, so c_edit also takes the digit listener.
    	case ElecApplication.T_RECTGL: 
    		a_edit.setVisibility(View.VISIBLE); 
    		e_edit.setVisibility(View.VISIBLE);  
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.VISIBLE);   	    
    	    d_edit.setVisibility(View.GONE);
    	    b_edit.setKeyListener(keyListener);
    	    c_edit.setKeyListener(keyListener);
    	    e_edit.setKeyListener(null);
    	    break;
    	case ElecApplication.T_DIPOLE: 
    	    a_edit.setVisibility(View.VISIBLE); 
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE); 
    	    e_edit.setVisibility(View.VISIBLE);
    	    b_edit.setKeyListener(keyListener);
    	    e_edit.setKeyListener(null);
    	    break;
    	case ElecApplication.T_IP_BUR: 
      		a_edit.setVisibility(View.VISIBLE); 
    		e_edit.setVisibility(View.VISIBLE);
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.VISIBLE);   	    
    	    d_edit.setVisibility(View.GONE);
    	    b_edit.setKeyListener(keyListener);
    	    c_edit.setKeyListener(keyListener);
    	    e_edit.setKeyListener(null);
    	    break;
    	case ElecApplication.T_5P_VES: 
      		a_edit.setVisibility(View.VISIBLE); 
    		e_edit.setVisibility(View.VISIBLE);
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.VISIBLE);   	    
    	    d_edit.setVisibility(View.GONE);
    	    b_edit.setKeyListener(keyListener);
    	    c_edit.setKeyListener(keyListener);
    	    e_edit.setKeyListener(null);
    	    break;
    	// b_edit is hidden and its listener is not changed, while e_edit still gets null.
    	case ElecApplication.T_2P_PRFL: 
    		a_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE);
    	    e_edit.setVisibility(View.VISIBLE);
    	    b_edit.setVisibility(View.GONE);   
    	    e_edit.setKeyListener(null);
    	    break;
    	// Only e_edit shows; no listener is set, so e_edit keeps the null from an earlier call, if
    	// there was one.
    	case ElecApplication.T_SET_K:
    		a_edit.setVisibility(View.GONE);
    	    b_edit.setVisibility(View.GONE);
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE);
    	    e_edit.setVisibility(View.VISIBLE);
    	    break;
    	case ElecApplication.T_SIP_DIP: 
    	    a_edit.setVisibility(View.VISIBLE); 
    	    b_edit.setVisibility(View.VISIBLE); 
    	    c_edit.setVisibility(View.GONE); 
    	    d_edit.setVisibility(View.GONE); 
    	    e_edit.setVisibility(View.VISIBLE);
    	    b_edit.setKeyListener(keyListener);
    	    e_edit.setKeyListener(null);
    	    break;
    	}
    }
    
    /**
     * Looks up the column count for witch and rebuilds distCont and distId; witch must be 0 to 11.
     */
    public void setDisplayValue(int witch){
    	// Each count equals the number of ? placeholders in getInsertDateState at the same
    	// position; position 4 gives 5, matching t_rectgl's five placeholders.
    	int[] contnum={4,4,4,4,5,4,5,5,3,2,4,4};
		// For example, witch 9 gives 2, so displayValue(2) builds distCont {"_id","a_value"}.
		displayValue(contnum[witch]);
     }
    
    /**
     * contnum is a column count, not a device type, and must be 1 to 6. At 0, distId[contnum-1]
     * indexes -1; above 6 the loop runs past the six-entry source arrays. Both throw
     * ArrayIndexOutOfBoundsException. Each call replaces distCont and distId with new arrays.
     */
    public void displayValue(int contnum){
    	// New arrays are allocated, so arrays handed out earlier by getdistCont or getdistId are
    	// not changed.
    	distCont = new String[contnum];
    	distId = new int[contnum];
    	// The two local lists are parallel: before the last-slot override below, distcont[i] is
    	// shown in view distid[i].
    	String[] distcont = {"_id","a_value","b_value","c_value","d_value","e_value"};
    	int[] distid ={R.id.my_oka,R.id.Avalue,R.id.Bvalue,R.id.Cvalue,R.id.Dvalue,R.id.Evalue};
    	// Copies the first contnum pairs; contnum 4 copies _id and a_value to c_value with my_oka,
    	// Avalue, Bvalue and Cvalue.
    	for(int i=0;i<contnum;i++){
		   distCont[i]= distcont[i];
		   distId[i]= distid[i];   		   
	   }
	   //最后一列始终显示在Evalue控件中
	   distId[contnum-1]= distid[5];   	    
    }   
    /**
     * Copies the first ValueNum[witch] strings from values, or two chosen entries for T_SET_K,
     * into a new array that is kept in ReturnValues and returned.
     */
    public String[] setReturnValues(int witch,String[] values){
    	int contnum;
		// witch must be 0 to 11; position 0's count of 3 matches the three columns, a_value to
		// c_value, that the t_4p_ves update sets.
		int[] ValueNum = {3,3,3,3,4,3,4,4,2,2,3,3}; 
		contnum = ValueNum[witch];
    	ReturnValues = new String[contnum];
    	String[] returnvalues = values;
    	// In this branch values must hold at least contnum entries, or
    	// ArrayIndexOutOfBoundsException is thrown.
    	if(ElecApplication.T_SET_K!=witch){
    		for(int i=0;i<contnum;i++){
    			ReturnValues[i]=returnvalues[i];
    		}
    	}
    	else{
    		// For T_SET_K, entries 0 and 5 are taken, so values needs at least six entries and
    		// ValueNum[witch] must be at least 2 for both writes to fit.
    		ReturnValues[0]=returnvalues[0];
    		ReturnValues[1]=returnvalues[5];
    	}
    	return ReturnValues;
     }
    
    //返回K值在参数中的位置
    public int getKPositon(int witch){
    	// A fresh 12-slot array is built on each call, so witch must be 0 to 11.
    	int[] cout = new int[12];
		cout[0]=2;
		cout[1]=2;
		cout[2]=2;
		cout[3]=2;
		cout[4]=3;
		cout[5]=2;
		cout[6]=3;
		cout[7]=3;
		cout[8]=1;
		// Index 9 is never assigned and keeps the int default, so getKPositon(9) returns 0; every
		// other entry equals setInsertValues' count at the same position, which puts K right after
		// the entered values.
		cout[10]=2;
		cout[11]=2;
		return cout[witch];
    }
    
    /**
     * Reads the texts of the first four fields and copies the first ValueNum[witch] of them into a
     * new array stored in InsertValues; the list needs at least four entries.
     */
    public String[] setInsertValues(int witch,List<EditText> tabletype){
		int contnum;
		// This table has fifteen entries, so witch may reach 14 here, unlike the twelve-entry
		// tables; the counts are at most 3, so only the a to c texts reach the result.
		int[] ValueNum = {2,2,2,2,3,2,3,3,1,1,2,2,1,2,1}; 
		contnum = ValueNum[witch];
		EditText a_edit = tabletype.get(0);
		EditText b_edit = tabletype.get(1);
		EditText c_edit = tabletype.get(2);
		EditText d_edit = tabletype.get(3);
		InsertValues = new String[contnum];
	    // An empty field yields an empty string, not null.
	    String[] Insertvalues = new String[]{a_edit.getText().toString(),b_edit.getText().toString(),c_edit.getText().toString(),d_edit.getText().toString()}; 
	    // For example, a count of 2 returns {a_edit text, b_edit text}.
	    for(int i=0;i<contnum;i++){
	        InsertValues[i]=Insertvalues[i];
	    }
	    return InsertValues;
	    }
    
    //根据变量数组设置编辑框中显示内容
    public void setEditWithPolarValues(List<EditText> EditList,float[] PolarParam){
    
    	// Writes PolarParam[i] into the i-th field; an empty array changes nothing, and the list
    	// must be at least as long as the array.
    	for(int i=0; i<PolarParam.length; i++){
    		// String.valueOf on a float gives Java's float form, so 2.5f shows as "2.5" and 10f as
    		// "10.0".
    		EditList.get(i).setText(String.valueOf(PolarParam[i]));
    	}
    	
    }
    
    /**
     * Rebuilds the table on each call and returns the statement at devType; values outside 0 to 11
     * throw ArrayIndexOutOfBoundsException.
     */
    public String getInsertDateState( int devType ){
		String[] getInsertState = new String[]{ 
				"insert into t_4p_ves values(?,?,?,?);",
				"insert into t_3p_ves values(?,?,?,?);",
				"insert into t_4p_prfl values(?,?,?,?);",
				"insert into t_3p_prfl values(?,?,?,?);",
				"insert into t_rectgl values(?,?,?,?,?);",
				"insert into t_dipole values(?,?,?,?);",
				"insert into t_ip_bur values(?,?,?,?,?);",
				"insert into t_5p_ves values(?,?,?,?,?);",
				"insert into t_2p_prfl values(?,?,?);",
				"insert into t_set_k values(?,?);", 
				"insert into t_sip_dip values(?,?,?,?);",
				"insert into t_quadr_id values(?,?,?,?);"
		};
		// The insert names no columns, so the bound values must follow the table's column order
		// and match its placeholder count, for example 5 for t_rectgl.
		return getInsertState[devType];
    }
    
    /**
     * Statements sit at the same positions as in getInsertDateState.
     */
    public String getUpDateState( int devType ){
		String[] getUpdateState = new String[]{ 
				"update t_4p_ves set a_value=?, b_value=?, c_value=?  where _id =?;",
				"update t_3p_ves set a_value=?, b_value=?, c_value=?  where _id =?;",
				"update t_4p_prfl set a_value=?, b_value=?, c_value=?  where _id =?;",
				"update t_3p_prfl set a_value=?, b_value=?, c_value=?  where _id =?;",
				"update t_rectgl set a_value=?, b_value=?, c_value=?, d_value=?  where _id =?;",
				"update t_dipole set a_value=?, b_value=?, c_value=? where _id =?;",
				"update t_ip_bur set a_value=?, b_value=?, c_value=?, d_value=?  where _id =?;",
				"update t_5p_ves set a_value=?, b_value=?, c_value=?, d_value=?  where _id =?;",
				"update t_2p_prfl set a_value=?, b_value=?  where _id =?;",
				"update t_set_k set a_value=?  where _id =?;",
				"update t_sip_dip set a_value=?, b_value=?, c_value=? where _id =?;",
				"update t_quadr_id set a_value=?, b_value=?, c_value=? where _id =?;"
		};
		// The _id placeholder comes last, so the value columns are bound first and the row id
		// last, for example four values and then _id for t_rectgl.
		return getUpdateState[devType];
    }
    
    public String getSelectTableState( int devType ){
    	String[] getSelectState = new String[]{
    		"select * from t_4p_ves",
    		"select * from t_3p_ves",
    		"select * from t_4p_prfl",
    		"select * from t_3p_prfl",
    		"select * from t_rectgl",
    		"select * from t_dipole",
    		"select * from t_ip_bur",
    		"select * from t_5p_ves",
    		"select * from t_2p_prfl",
    		"select * from t_set_k",
    		"select * from t_sip_dip",
    		"select * from t_quadr_id"
    	};
    	
    	// The statement has no ORDER BY clause, so it does not fix the row order.
    	return getSelectState[devType];
    }
    
    /**
     * Each string stops after "where _id ", so an operator and value such as "= 5" must be
     * appended before it is valid SQL.
     */
    public String getDeleteDateState( int devType ){
    	String[] getDeleteState = new String[]{
    		"delete from t_4p_ves where _id ",
    		"delete from t_3p_ves where _id ",
    		"delete from t_4p_prfl where _id ",
    		"delete from t_3p_prfl where _id ",
    		"delete from t_rectgl where _id ",
    		"delete from t_dipole where _id ",
    		"delete from t_ip_bur where _id ",
    		"delete from t_5p_ves where _id ",
    		"delete from t_2p_prfl where _id ",
    		"delete from t_set_k where _id ",
    		"delete from t_sip_dip where _id ",
    		"delete from t_quadr_id where _id " 		
    	};
		
		// Indexed by devType in the same order as the other statement tables; values outside 0 to
		// 11 throw.
		return getDeleteState[devType];
	}
    
	/**
	 * Each string ends with "where _id >", so a number must be appended; "> 5" moves every row
	 * above id 5 down by one.
	 */
	public String getUpDateTabSequenState( int devType ){
		String[] getUpDateSequenState = new String[]{
			"update t_4p_ves set _id=_id-1  where _id >",
			"update t_3p_ves set _id=_id-1  where _id >",
			"update t_4p_prfl set _id=_id-1  where _id >",
			"update t_3p_prfl set _id=_id-1  where _id >",
			"update t_rectgl set _id=_id-1  where _id >",
			"update t_dipole set _id=_id-1  where _id >",
			"update t_ip_bur set _id=_id-1  where _id >",
			"update t_5p_ves set _id=_id-1  where _id >",
			"update t_2p_prfl set _id=_id-1  where _id >",
			"update t_set_k set _id=_id-1  where _id >",
			"update t_sip_dip set _id=_id-1  where _id >",
			"update t_quadr_id set _id=_id-1  where _id >"
			
		};
		// For example, after deleting _id 5 from ids 1 to 6, appending 5 here turns id 6 into 5
		// and leaves the ids without a gap.
		return getUpDateSequenState[devType];
	}
	
}
