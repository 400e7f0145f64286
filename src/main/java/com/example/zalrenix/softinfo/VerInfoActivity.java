/*
 * Fills a read-only list of title/content pairs describing the device and software. onCreate sets
 * up the action bar and binds an empty list to the ListView through a SimpleAdapter keyed by
 * "title" and "content". AddInfo then fills the list. The device name comes from the main activity
 * held by the application object. The version text comes from the byte table of the application's
 * command processor, and the remaining rows come from string resources.
 */
package com.example.zalrenix.softinfo;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.zalrenix.ElecActivity;
import com.example.zalrenix.ElecApplication;
import com.example.zalrenix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerInfoActivity extends ElecActivity{
	
	private SimpleAdapter 	adapter;
	private List<Map<String, Object>> list;
	private ListView 		lv;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_versioninfo);
		
        ActionBar actionBar = getSupportActionBar();
        // With no support action bar the activity closes immediately, so AddInfo never runs.
        if (actionBar == null) {
            finish();
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getResources().getString(R.string.txt_version_info));
		
		list = new ArrayList<Map<String, Object>>();
		lv = (ListView) findViewById(R.id.lv_verinfo);
		adapter = new SimpleAdapter(this,
									list,	//数据来源
									R.layout.layout_versioninfo_item,	//lv每一子项的布局
									new String[]{"title","content"},			//动态数组对应的子项
									new int[]{R.id.txt_verinfo_itemtitle,R.id.txt_verinfo_item});
		lv.setAdapter(adapter);
		
		AddInfo();
	}
	
	private void AddInfo(){
		// This cast relies on the application object being an ElecApplication.
		ElecApplication mElecApp = ((ElecApplication)getApplicationContext());
		Map<String, Object> map = new HashMap<String, Object>();
		String devName = mElecApp
													.getMainAct()
													.getDevName();
		
		// When no device name is known, the model row is left out. The same empty map then becomes
		// the version row.
		if(devName != null){
			map.put("title",getResources().getString(R.string.txt_devmod_t));
			map.put("content", devName);
			list.add(map);
			// Each row needs its own map, because the adapter keeps references to every map in the
			// list.
			map =new HashMap<String, Object>();
		}
		
		byte[][] ver = ElecApplication.getCmdProc().ver;
		StringBuffer buf = new StringBuffer("");
		
		buf.append(ver[0][3]).append(".");//合并字符串
		buf.append(ver[0][2]).append(".");
		buf.append(ver[0][1]).append(".");
		buf.append(ver[0][0]).append("/");
		buf.append(ver[1][3]).append(".");
		buf.append(ver[1][2]).append(".");
		buf.append(ver[1][1]).append(".");
		buf.append(ver[1][0]);
		map.put("title",getResources().getString(R.string.txt_softversion_t));
		map.put("content", buf.toString());
		list.add(map);
		buf.delete(0, buf.length());
		map =new HashMap<String, Object>();
		
		map.put("title",getResources().getString(R.string.txt_pversion_t));
		map.put("content", getResources().getString(R.string.txt_pversion_c));
		list.add(map);
		map =new HashMap<String, Object>();
		
		map.put("title",getResources().getString(R.string.txt_ctime_t));
		map.put("content", getResources().getString(R.string.txt_ctime_c));
		list.add(map);
		
		// The adapter already holds this list, so it only needs to be told that rows were added.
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

	    // Home closes the screen, and the superclass still gets the event.
	    return super.onOptionsItemSelected(item);
	  }
	
	  @Override
	  public void onDestroy(){
		  super.onDestroy();
	  }
}
