/*
 * Shows the stored points of the current test line as a table, with the line name and point count
 * above it. Each row holds the display number, point number, electrode distance and the value
 * formatted to three decimals. Tapping a row opens an options dialog whose only choice is delete.
 * Confirming it asks the file layer to remove the point, updates the measure view, and renumbers
 * both the line's data and the table rows so the order numbers stay contiguous.
 */
package com.example.zalrenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlySpPlayBack extends ElecActivity {
	private ActionBar actionBar = null;

    private ElecApplication mElecApp;
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_onlysp_playback);
        actionBar = getSupportActionBar();
        if(actionBar == null) {
        	finish();
        }
        actionBar.setDisplayHomeAsUpEnabled(true); 
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.title_data_query));
        

		mElecApp = (ElecApplication)getApplicationContext();
		// The line is read once here; the table is not rebuilt if the line changes while this
		// screen is open.
		TLine tline =  ElecApplication.mMainActivity.getTestLine().currentTline;
		
		linelist = new ArrayList<Map<String, Object>>();
		
		valueList = (ListView)this.findViewById(R.id.lv_Value);	
		// Each map key fills the text view at the same index, for example "sp" goes to txt_sp.
		adapter = new SimpleAdapter(this, linelist, R.layout.layout_onlysp_lv,
                new String[] {"order","point","mn","sp"}, 
                new int[] {R.id.txt_order,R.id.txt_point,R.id.txt_mn,R.id.txt_sp});
        valueList.setAdapter(adapter);
        valueList.setOnItemClickListener(new ItemShortClickEvent());
		txt_line = (TextView)findViewById(R.id.txt_line);
		txt_total = (TextView)findViewById(R.id.txt_total);

		txt_line.setText(tline.testLineName);
		int totalNum = tline.DataList.size();
		txt_total.setText(String.valueOf(totalNum));
		// The rows are added to the same list object the adapter wraps, so they appear without a
		// separate refresh.
		ReadBinaryToTable(linelist,tline,totalNum);
	}
	
	/* Handles the option chosen for a list row: 0 deletes the point after confirmation. */
	public void listHandleOnClick(int which, final int position) {
		final TLine tline =  ElecApplication.mMainActivity.getTestLine().currentTline;
		switch (which){
			case 0:
				new AlertDialog.Builder(OnlySpPlayBack.this).setIcon(R.drawable.logo).setTitle(getResources().getString(R.string.title_dialog_prompt)).setMessage(getResources().getString(R.string.msg_sure_delete)).setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
					// The stored order of the tapped row is what the delete write uses to find the
					// point in the file.
					tline.deletNum = tline.DataList.get(position).order;
					
					try {
						ElecApplication.FileRW.fileReadAndWrite("w", (byte) 8, tline);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// The point stays in the file, so it stays in the list too.
						Toast.makeText(OnlySpPlayBack.this, getResources().getString(R.string.btn_delete)
								+ getResources().getString(R.string.word_failed), Toast.LENGTH_SHORT).show();
						// Returning here leaves the count, the measure view and the table
						// unchanged.
						return;
					}
					
					txt_total.setText(String.valueOf(tline.DataList.size()-1));
					
		    		ElecApplication.mMainActivity.getMeasure().OnlySpDeletePoint(tline,position,tline.deletNum);
		    		
					// Later points shift down by one so the orders stay contiguous; deleting order
					// 3 of 5 turns 4 and 5 into 3 and 4.
					for(int k=0;k<tline.DataList.size();k++){
						if(tline.DataList.get(k).order > tline.deletNum){
							tline.DataList.get(k).order = tline.DataList.get(k).order-1;
						}
					}
					
					linelist.remove(position);
					// Rows after the removed one are numbered by index plus one, the same way
					// ReadBinaryToTable numbered them.
					for(int k=position;k<linelist.size();k++){
						linelist.get(k).put("order",String.valueOf(k+1));
					}
					                            
					adapter.notifyDataSetChanged();
					    
					Toast.makeText(OnlySpPlayBack.this,
					getResources().getString(R.string.msg_delpoint_success),Toast.LENGTH_SHORT).show();
					    
					dialog.cancel();
					}
				}).setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
						dialog.cancel();
					}
				}).show();
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		linelist.clear(); 
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case android.R.id.home:
				this.finish();
				break;
			default:	
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	class ItemShortClickEvent extends Activity implements AdapterView.OnItemClickListener{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// With a single item, the dialog always passes which as 0, which is the delete case.
			String[] choiItem = { OnlySpPlayBack.this.getResources().getString(R.string.btn_delete_one) };
			new AlertDialog.Builder(OnlySpPlayBack.this).setIcon(R.drawable.logo).setTitle(OnlySpPlayBack.this.getResources().getString(R.string.title_dialog_options)).setItems(choiItem, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					listHandleOnClick(which,position);
				}
			}).show();
		}
	}
	
	/**
	 * Adds one map for each of the first totalNum points. The order column is the row index plus
	 * one, not the point's stored order, and the value is rounded, so 1.23456 shows as 1.235.
	 */
	public void ReadBinaryToTable(List<Map<String, Object>> linelist,TLine tline,int totalNum){
		for(int i=0;i<totalNum;i++){
			TLine.pointData p_am = tline.DataList.get(i);
			
			String order = String.valueOf(i+1);
			String point =  String.valueOf(p_am.PNum);
			String mn = String.valueOf(p_am.Polar[0]);
			String sp = String.format("%.3f", p_am.SP[0]);
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("order", order);
			map.put("point", point);
			map.put("mn", mn);
			map.put("sp", sp);
			
			linelist.add(map);
		}
	}
	
	private ListView valueList;
	private SimpleAdapter adapter;
	private List<Map<String, Object>> linelist;
	private TextView txt_line;
	private TextView txt_total;
}
