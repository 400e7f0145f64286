/*
 * Edits the header settings of one test line: a position, a distance, up to four parameter values
 * and a judge flag. ElecApplication.StatFlag chooses which TLine from the main activity's test
 * line is edited. onCreate copies the header into fields and fills the views from either the
 * playback copy (TempHEAD) or the saved header (mHEAD), showing or hiding controls by device type.
 * The set button opens CreatJiju, whose result sets startNum, increnum, the field values and the
 * line's PolarArray; for the T_4P_VES, T_3P_VES, T_5P_VES and T_QUADR_ID types, a text watcher on
 * the position swaps the fields between those PolarArray defaults and the saved values. OK
 * validates the input, computes K, writes everything back into mHEAD, saves the line to file,
 * notifies playback and the main activity, and finishes. ElecApplication.reMeContext is shared
 * state: non-null means the screen was opened from playback, and a successful OK, cancel and the
 * home arrow clear it.
 */
package com.example.zalrenix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestLineParam extends ElecActivity {
    private ElecApplication mElecApp = null;
    //定义相关变量
    EditText edit_test_poParamA = null;
    EditText edit_test_poParamB = null;
    EditText edit_test_poParamC = null;
    EditText edit_test_poParamD = null;
    EditText edit_test_position = null;//测试位置
    EditText edit_test_dis = null;//测试长度
    /**
     * The four parameter fields A to D, in order; index j pairs with Polar[j] and with element j
     * of each PolarArray entry.
     */
    List<EditText> EditList = null;
    TLine newTline = null;
    /**
     * 1 means checked; read from the header, changed by the checkbox, and written back only on OK.
     */
    int JudgeFlag;//判定可否可用
    int dev;
    /**
     * 1-based: onActivityResult reads the CreatJiju list at startNum - 1, and the watcher resets
     * it to 1 to point at the first entry.
     */
    int startNum;//实施桩
    int increnum;//实施步增
    /**
     * Loaded from TempHEAD or mHEAD in onCreate and replaced by the parsed input on OK.
     */
    float Dis, pNum;//实施长度，实施桩号
    int CpFlag;//A相还是B相

    @Override
    public void onCreate(Bundle savedInstanceState){
        super .onCreate(savedInstanceState);
        setContentView(R.layout.layout_testlineparamset);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            finish();
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);//左侧返回箭头
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.title_polo_dis));
        mElecApp = (ElecApplication)getApplicationContext();
        edit_test_position = (EditText)findViewById(R.id.edit_test_position);//测试位置
        edit_test_dis = (EditText)findViewById(R.id.edit_test_dis);//测试长度
        edit_test_poParamA = (EditText)findViewById(R.id.edit_test_poParamA);
        edit_test_poParamB = (EditText)findViewById(R.id.edit_test_poParamB);
        edit_test_poParamC = (EditText)findViewById(R.id.edit_test_poParamC);
        edit_test_poParamD = (EditText)findViewById(R.id.edit_test_poParamD);
        TextView txt_test_polarParamA = (TextView)findViewById(R.id.txt_test_polarParamA);
        TextView txt_test_polarParamB = (TextView)findViewById(R.id.txt_test_polarParamB);
        TextView txt_test_polarParamC = (TextView)findViewById(R.id.txt_test_polarParamC);
        TextView txt_test_polarParamD = (TextView)findViewById(R.id.txt_test_polarParamD);
        TextView txt_dev_type = (TextView)findViewById(R.id.txt_dev_type);
        TextView txt_choise_psa = (TextView)findViewById(R.id.txt_choise_psa);
        TextView txt_choise_psb = (TextView)findViewById(R.id.txt_choise_psb);

        Button btn_set_polar = (Button)findViewById(R.id.btn_set_polar);
        Button btn_polar_ok = (Button)findViewById(R.id.btn_polar_ok);
        Button btn_polar_cancel = (Button)findViewById(R.id.btn_polar_cancel);
        final CheckBox checkbox_test_choise = (CheckBox)findViewById(R.id.checkbox_test_choise);
        final CheckBox checkbox_psa_choise = (CheckBox)findViewById(R.id.checkbox_psa_choise);
        final CheckBox checkbox_psb_choise = (CheckBox)findViewById(R.id.checkbox_psb_choise);
        List<TextView> TextList = new ArrayList<TextView>();
        EditList = new ArrayList<EditText>();
        TextList.add(txt_test_polarParamA);
        TextList.add(txt_test_polarParamB);
        TextList.add(txt_test_polarParamC);
        TextList.add(txt_test_polarParamD);
        EditList.add(edit_test_poParamA);
        EditList.add(edit_test_poParamB);
        EditList.add(edit_test_poParamC);
        EditList.add(edit_test_poParamD);
        // Edits go straight into the chosen TLine object, and OK later makes it currentTline
        // whichever one was picked.
        if(!ElecApplication.StatFlag){
            newTline = ElecApplication.mMainActivity.getTestLine().newTline;
        }else{
            newTline = ElecApplication.mMainActivity.getTestLine().currentTline;
        }
        JudgeFlag = newTline.mHeadInfo.mHEAD.JudgeFlag;//判定可否可用
        dev = newTline.mHeadInfo.mHEAD.testDev;
        startNum = newTline.mHeadInfo.mHEAD.startnum;
        increnum = newTline.mHeadInfo.mHEAD.increnum;
        CpFlag =  newTline.mHeadInfo.mHEAD.CpFlag;
        String[] devTypeArray = getResources().getStringArray(R.array.arr_test_dev);
        // dev indexes arr_test_dev, so it must be inside that array's range.
        txt_dev_type.setText(devTypeArray[dev]);//设置设备名称
        // The listener is registered before setChecked below so the stored flag applies its
        // effects: JudgeFlag 1 makes setChecked(true) fire it, disabling the four fields and
        // enabling the set button. With JudgeFlag 0 the state does not change, so nothing fires.
        checkbox_test_choise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JudgeFlag = isChecked ? 1 : 0;
                setEditlistInputStat(EditList, isChecked);
                btn_set_polar.setEnabled(isChecked);
            }
        });
        checkbox_test_choise.setChecked(JudgeFlag == 1);//设置修改初值
        // Only the two 3P types show these boxes, read-only: CpFlag 3 checks both, 1 only A, 2
        // only B, and any other value leaves the layout's initial state.
        if(dev == ElecApplication.T_3P_VES||dev == ElecApplication.T_3P_PRFL) {
            if (CpFlag == 3) {
                checkbox_psa_choise.setChecked(true);
                checkbox_psb_choise.setChecked(true);
            } else if (CpFlag == 1) {
                checkbox_psa_choise.setChecked(true);
                checkbox_psb_choise.setChecked(false);
            } else if (CpFlag == 2) {
                checkbox_psa_choise.setChecked(false);
                checkbox_psb_choise.setChecked(true);
            }
            checkbox_psa_choise.setEnabled(false);
            checkbox_psb_choise.setEnabled(false);
        }else{
            checkbox_psa_choise.setVisibility(View.GONE);
            checkbox_psb_choise.setVisibility(View.GONE);
            txt_choise_psa.setVisibility(View.GONE);
            txt_choise_psb.setVisibility(View.GONE);
        }
        //设置按钮是否可用
        btn_set_polar.setEnabled(JudgeFlag == 1);
        ElecApplication.ViewOnDevChange.SetTextDisplayHint1(dev,TextList);
        ElecApplication.ViewOnDevChange.SetEditDisplayHint1(dev, EditList);
        if(ElecApplication.reMeContext != null){//从回放对话框出来，设置相关的显示
            Dis = newTline.mHeadInfo.TempHEAD.dis;
            pNum = newTline.mHeadInfo.TempHEAD.pNum;
            edit_test_position.setText(String.valueOf(pNum));
            edit_test_dis.setText(String.valueOf(Dis));
            // Count of fields filled: cout[dev] - 1, or the whole cout[dev] for T_SET_K. EditList
            // holds four fields, so a count above 4 throws IndexOutOfBoundsException; for example,
            // cout 4 fills A, B and C.
            int num = TLine.cout[dev] - 1;
            if(dev == ElecApplication.T_SET_K)
                num = TLine.cout[dev];
            for (int j = 0; j < num; j++) {
                EditList.get(j).setText(String.valueOf(newTline.mHeadInfo.TempHEAD.Polar[j]));
            }
        }else{//没有从回放对话框出来
            Dis = newTline.mHeadInfo.mHEAD.dis;
            pNum = newTline.mHeadInfo.mHEAD.pNum;
            // order 0 leaves the fields as the layout has them; OK sets order to 1 for a line with
            // no stakes, so the next opening refills them.
            if(newTline.mHeadInfo.mHEAD.order != 0){
                edit_test_position.setText(String.valueOf(pNum));
                edit_test_dis.setText(String.valueOf(Dis));
                int num = TLine.cout[dev] - 1;
                if(dev == ElecApplication.T_SET_K)
                    num = TLine.cout[dev];
                for (int j = 0; j < num; j++) {
                    EditList.get(j).setText(String.valueOf(newTline.mHeadInfo.mHEAD.Polar[j]));
                }
            }
        }
        // For the other types the distance is shown and later parsed, and the judge box is locked
        // in the state set above. For these four it is hidden, skipped on OK, and the position is
        // watched instead.
        if(dev != ElecApplication.T_4P_VES&&dev != ElecApplication.T_3P_VES&&dev != ElecApplication.T_5P_VES&&dev != ElecApplication.T_QUADR_ID){//这些设备类型需要输入实施长度
            TextView txt_test_dis = (TextView)findViewById(R.id.txt_test_dis);//实际长度
            edit_test_dis.setVisibility(View.VISIBLE);
            txt_test_dis.setVisibility(View.VISIBLE);
            checkbox_test_choise.setEnabled(false);//设置判定选中框不可用
        }else{
            // The watcher keeps the position as loaded now, so later edits are compared against
            // the opening value.
            TextWatcherfunc(edit_test_position,pNum);//监听实施桩号输入，
            TextView txt_test_dis = (TextView)findViewById(R.id.txt_test_dis);//实施长度
            edit_test_dis.setVisibility(View.GONE);
            txt_test_dis.setVisibility(View.GONE);
            checkbox_test_choise.setEnabled(true);
        }

       btn_set_polar.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(TestLineParam.this,CreatJiju.class);
               // Request code 1 is the one handled in onActivityResult.
               startActivityForResult(intent,1);
           }
       });
       btn_polar_ok.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               String[] InsertValues;
               // setInsertValues decides from dev how many values exist, which sets strlen.
               InsertValues = ElecApplication.ViewOnDevChange.setInsertValues(dev,EditList);
               int strlen = InsertValues.length;//实际存在的定值长度
               String inputText ;
               for(int i = 0;i<strlen;i++){//检测输入的整定值是否为空或小数
                   // Each value must match the optionally signed decimal pattern; "", "3." and
                   // ".5" fail, and the first failure stops the save before anything is written.
                   if(!checkFloat(InsertValues[i],"")){
                       Toast.makeText(TestLineParam.this,getResources().getString(R.string.msg_check_polar), Toast.LENGTH_SHORT).show();
                       return;
                   }
               }
               inputText = edit_test_position.getText().toString();//实施桩号
               if(checkFloat(inputText,"")){
                   pNum = Float.parseFloat(inputText);
               }else{
                   Toast.makeText(TestLineParam.this,getResources().getString(R.string.msg_check_pos), Toast.LENGTH_SHORT).show();
                   return;
               }
               if(dev != ElecApplication.T_4P_VES&&dev != ElecApplication.T_3P_VES&&dev != ElecApplication.T_5P_VES&&dev != ElecApplication.T_QUADR_ID){
                   inputText = edit_test_dis.getText().toString();
                   if(checkFloat(inputText,"")){
                       Dis = Float.parseFloat(inputText);
                   }else{
                       Toast.makeText(TestLineParam.this,getResources().getString(R.string.msg_check_dis), Toast.LENGTH_SHORT).show();
                       return;
                   }
               }
               // K is computed from dev, the raw value strings and the parsed position.
               ComputedK GetK = new ComputedK(dev, InsertValues, pNum);
               for(int j = 0;j<strlen;j++){//将所得定值写进桩数据中
                   newTline.mHeadInfo.mHEAD.Polar[j] = Float.parseFloat(InsertValues[j]);
               }
                // Written after the loop, so Polar needs at least five slots and K replaces
                // anything the loop put at index 4.
                newTline.mHeadInfo.mHEAD.Polar[4] = GetK.K;//将GetK赋值到第五位
               if(newTline.mHeadInfo.mHEAD.TotalNum == 0){//如果桩个数为0
                   newTline.mHeadInfo.mHEAD.order= 1;//实施变为最近访问1
               }
                if(dev == ElecApplication.T_4P_VES||dev == ElecApplication.T_3P_VES||dev == ElecApplication.T_5P_VES||dev == ElecApplication.T_QUADR_ID) {
                    // This check must run before the unconditional pNum write below, or it would
                    // always see equal values. For these types the curve is reset only when the
                    // position changed.
                    if(newTline.mHeadInfo.mHEAD.pNum != pNum) {//若桩号和之前保存不同，重新初始化曲线
                        newTline.mHeadInfo.mHEAD.pNum = pNum;
                        ElecApplication.mMainActivity.getMeasure().SetInitCurve(newTline,pNum);
                    }
                }
                newTline.mHeadInfo.mHEAD.JudgeFlag = JudgeFlag;//判定
                newTline.mHeadInfo.mHEAD.startnum = startNum;//实施桩
                newTline.mHeadInfo.mHEAD.increnum = increnum;//实施步增
                newTline.mHeadInfo.mHEAD.pNum = pNum;
                newTline.mHeadInfo.mHEAD.dis = Dis;//设置实施长度
                // The header fields and currentTline are all set before the write, so a failed
                // write leaves them changed in memory.
                ElecApplication.mMainActivity.getTestLine().currentTline = newTline;//重置初值后将其付给Currentline
               // A write failure shows a toast and keeps the screen open; nothing is notified.
               try {
                   ElecApplication.FileRW.fileReadAndWrite("w",(byte)2,newTline);//将整定值写进桩线数据中
               } catch (FileNotFoundException e) {
                   e.printStackTrace();
                   Toast.makeText(TestLineParam.this,getResources().getString(R.string.msg_createfile_faild), Toast.LENGTH_SHORT).show();
                   return;
               }
               if(ElecApplication.reMeContext != null){//若从回放界面出来，向回放界面的handler发送消息
                   ((PlayBack)ElecApplication.reMeContext).mHandler.obtainMessage(PlayBack.REMEASURE, 0, 0).sendToTarget();
                   // Clearing it makes later openings follow the saved-header path.
                   ElecApplication.reMeContext = null;
               }
               if(dev == ElecApplication.T_QUADR_ID){
                    Intent intent = new Intent(TestLineParam.this,Quadr_td.class);
                    // Only T_QUADR_ID returns RESULT_OK to its caller; for the other types
                    // finish() leaves the default result.
                    TestLineParam.this.setResult(RESULT_OK, intent);
               }
               // Switches the main activity to its measure view through its handler, then
               // refreshes that view's constants from the saved line.
               ElecApplication.mMainActivity.mHandler.obtainMessage(MainActivity.MESSAGE_CHANGE_VIEW, MainActivity.ENUM_MEASURE, 0, null).sendToTarget();
               ElecApplication.mMainActivity.getMeasure().SetConstView(newTline);//刷新curve
               finish();
           }
       });
        btn_polar_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElecApplication.reMeContext = null;//用来表示不是从回放界面进来
                finish();
            }
        });
    }
    /**
     * Activity.onTouchEvent receives only touches that no view consumed, so a press on empty space
     * hides the soft keyboard; the event still goes to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //按下时隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
    /**
     * Enabled is the inverse of b: with the judge box checked, the values come from CreatJiju
     * instead of typing.
     */
    public void setEditlistInputStat(List<EditText> editList ,boolean b){
        for (EditText editText : editList) {
            editText.setEnabled(!b);
        }
    }
    /**
     * status picks the pattern: "0+", "+", "-0" and "-" select the sign variants, and any other
     * string, including "", selects the general one. status must not be null. With "", "-2.5" and
     * "07" match, while "1e3" does not.
     */
    public static boolean checkFloat(String str,String status){
        final String num = "^\\d+(\\.\\d+)?$";//非负浮点数（正浮点数 + 0）
        // Needs a non-zero digit: "0.0" fails and "0.5" passes.
        final String num1 = "^((\\d+\\.\\d*[1-9]\\d*)|(\\d*[1-9]\\d*\\.\\d+)|(\\d*[1-9]\\d*))$";//正浮点数
        // Accepts any negative number, including "-0", or zero written as "000.00".
        final String num2 = "^((-\\d+(\\.\\d+)?)|(0+(\\.0+)?))$";//非正浮点数（负浮点数 + 0）
        final String num3 = "^(-((\\d+\\.\\d*[1-9]\\d*)|(\\d*[1-9]\\d*\\.\\d+)|(\\d*[1-9]\\d*)))$";//负浮点数
        final String num4 ="^(-?\\d+)(\\.\\d+)?$"; //浮点数
        String an;
        Pattern pattern;
        if (status.equals("0+")) {
            an = num;
        } else if(status.equals("+")){
            an = num1;
        } else if(status.equals("-0")){
            an = num2;
        } else if(status.equals("-")){
            an = num3;
        }else {
            an = num4;
        }
         // The pattern is compiled again on every call.
         pattern = Pattern.compile(an);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
    public void TextWatcherfunc(EditText mEditText, final float pNum){
        TextWatcher mTextWatcher = new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }//参数含义：（字符串，起始位置，被删除的字符数，新增字符数）

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int cout = 0;
                int num = 0;

                // Partial input such as "12." or "-" fails the check, so the fields change only
                // once the text parses.
                if(checkFloat(s.toString().trim(), "")) {
                    float testNum = Float.parseFloat(s.toString().trim());
                    // cout and num hold the same count, derived as in onCreate, and the same
                    // four-field limit applies.
                    cout = TLine.cout[dev] - 1;
                    num = TLine.cout[dev] - 1;
                    if(dev == ElecApplication.T_SET_K){
                        cout = TLine.cout[dev];
                        num = TLine.cout[dev];
                    }
                    // Exact float comparison: opened at 12.0, typing 13 takes the reset branch,
                    // and typing 12 again takes the restore branch.
                    if (testNum !=  pNum){
                        // With the judge flag off, a new position leaves the fields alone.
                        if(JudgeFlag == 1){
                            startNum = 1;
                            if(newTline.PolarArray.isEmpty()) {//判断桩参数集合是否为空，为空则清空输入框
                                for(int j = 0;j < cout;j++) {//设置为空
                                    EditList.get(j).setText("");
                                }
                            }else{
                                // A first value of 0 means no defaults, so the fields keep what
                                // they hold.
                                if(newTline.PolarArray.get(0)[0] != 0){
                                    for (int j = 0; j < cout; j++) {//设置默认值为第一个桩参数
                                        EditList.get(j).setText(String.valueOf(newTline.PolarArray.get(0)[j]));
                                    }
                                }
                            }
                        }
                    }else{
                        // The header still holds the saved value, because OK writes it and then
                        // finishes the screen.
                        startNum = newTline.mHeadInfo.mHEAD.startnum;//将当前的实施桩复赋值
                        // From playback, TempHEAD is always restored; otherwise mHEAD is restored
                        // only when its first value is non-zero.
                        if(ElecApplication.reMeContext != null){
                            for(int j = 0;j < num;j++) {//设置为当前桩号的参数值
                                EditList.get(j).setText(String.valueOf(newTline.mHeadInfo.TempHEAD.Polar[j]));
                            }
                        }else{
                            if(newTline.mHeadInfo.mHEAD.Polar[0] != 0){
                                for (int j = 0; j < num; j++) {//设置为当前保存的参数值
                                    EditList.get(j).setText(String.valueOf(newTline.mHeadInfo.mHEAD.Polar[j]));
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s){ //参数含义（改变后的结果）

            }
        };

        mEditText.addTextChangedListener(mTextWatcher);//添加监听
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_OK:
                        transJiJu getJiju = data.getExtras().getParcelable("jiju");
                        startNum = getJiju.startNum;
                        increnum = getJiju.Incremental;
                        if(!getJiju.floatArray.isEmpty()){
                            // The field count comes from entry 0, so it must be at most 4. Entry
                            // startNum - 1 must exist and be at least that long; for example,
                            // startNum 3 reads entry 2.
                            int len = getJiju.floatArray.get(0).length;
                            for (int i = 0; i < len; i++) {
                                EditList.get(i).setText(String.valueOf(getJiju.floatArray.get(getJiju.startNum - 1)[i]));
                            }
                        }else {
                            int len = TLine.cout[dev] - 1;
                            if(dev == ElecApplication.T_SET_K)
                                len = TLine.cout[dev];
                            for (int i = 0; i < len; i++) {
                                EditList.get(i).setText("");
                            }
                        }
                        // Replaced even when empty; the position watcher then clears the fields
                        // instead of filling defaults.
                        newTline.PolarArray = getJiju.floatArray;
                        break;
                    default:
                        break;
                }
                break;
            default:
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same exit as cancel, so the next opening is not treated as from playback.
                ElecApplication.reMeContext = null;//用来表示不是从回放界面进来
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
