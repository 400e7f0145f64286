/*
 * Shows a two-row menu whose rows open a version screen and a contact screen. onCreate builds an
 * empty row list, binds it to the ListView through a SimpleAdapter keyed by "info" and "img", then
 * AddInfo fills it. Clicks arrive through the inner listener class, which hands the row position
 * to HandleClick. The row order in AddInfo must match the position cases in HandleClick. The
 * action bar's up arrow closes the screen.
 */
package com.example.zalrenix.softinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.zalrenix.ElecActivity;
import com.example.zalrenix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoftInfoActivity extends ElecActivity{
	
	private ListView 		lv;
	private SimpleAdapter 	adapter;
	private List<Map<String, Object>> list;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_softinfo);
		
        ActionBar actionBar = getSupportActionBar();
        // The title and up navigation need the support action bar, so without one the activity
        // closes at once and skips building the list.
        if (actionBar == null) {
            finish();
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getResources().getString(R.string.action_softinfo));
		
		list = new ArrayList<Map<String, Object>>();
		lv = (ListView) findViewById(R.id.lv_softinfo);
		// Each row map supplies "info" as the text and "img" as a drawable resource id. Both are
		// bound to the two views of the item layout in the same order.
		adapter = new SimpleAdapter(this,
									list,	//数据来源
									R.layout.layout_softinfo_item,	//lv每一子项的布局
									new String[]{"info","img"},			//动态数组与ImageItem对应的子项
									new int[]{R.id.txt_softinfo_item,R.id.img_softinfo_item});
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new ItemShortClickEvent());
		AddInfo();
	}
	
	
	//ListView 中某项被选中后的逻辑
	class ItemShortClickEvent extends Activity implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the row index is used; the view and id are ignored.
			HandleClick(position);
        }
    }
	
	/**
	 * Position 0 starts VerInfoActivity with request code 5 and position 1 starts
	 * ContactInfoActivity with request code 6. Any other position does nothing.
	 */
	public void HandleClick(int pos){
		Intent aIntent = null;
		switch(pos){
		case 0:
			aIntent = new Intent(this,VerInfoActivity.class);
			startActivityForResult(aIntent,5);
			break;
		case 1:
			aIntent = new Intent(this,ContactInfoActivity.class);
			startActivityForResult(aIntent,6);
			break;
		default:
			break;
		}
	}
	
	private void AddInfo(){
		
		// Rows are added in click order, so this first row is position 0 and the version entry.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("info", getResources().getString(R.string.txt_version_info));
		map.put("img", R.drawable.br_next_icon);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("info", getResources().getString(R.string.txt_contact_info));
		map.put("img", R.drawable.br_next_icon);
		list.add(map);
		
		// Rows were appended to the list the adapter already holds, so the adapter is told to
		// redraw.
		adapter.notifyDataSetChanged();
	}
	
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	      case android.R.id.home:
	        finish();
	        break;
	      default:
	        break;
	    }

	    // Home is handled by finish(), but the call still falls through to the superclass.
	    return super.onOptionsItemSelected(item);
	  }
	  
	  @Override
	  public void onDestroy(){
		  super.onDestroy();
	
	  }
}
