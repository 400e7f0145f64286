/*
 * Shows a screen with an up arrow and a contact-info title, plus a list of four title and content
 * rows read from string resources. onCreate sets the layout and the action bar, binds a
 * SimpleAdapter to an empty list, then AddInfo fills that list and refreshes the adapter. The up
 * arrow closes the screen.
 */
package com.example.zalrenix.softinfo;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.zalrenix.ElecActivity;
import com.example.zalrenix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系方式：与 VerInfoActivity 相同的标题 + 列表，各行取自 strings_contact.xml
 */
public class ContactInfoActivity extends ElecActivity{
	
	/**
	 * The adapter reads from list itself, so rows appended to list later appear once the adapter
	 * is notified.
	 */
	private SimpleAdapter 	adapter;
	private List<Map<String, Object>> list;
	private ListView 		lv;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Reuses the version-info layout, which supplies the ListView lv_verinfo and the row ids.
		setContentView(R.layout.activity_versioninfo);
		
        ActionBar actionBar = getSupportActionBar();
        // With no action bar the screen closes at once; returning skips the list setup.
        if (actionBar == null) {
            finish();
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getResources().getString(R.string.txt_contact_info));
		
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
	
	/**
	 * 每行一对字符串：标题，内容
	 */
	private void AddInfo(){
		// Each inner array is {title id, content id}, shown in this order; a new row is one more
		// pair here.
		int[][] rows = {
				{R.string.txt_contact_company_t, R.string.txt_contact_company_c},
				{R.string.txt_contact_tel_t, R.string.txt_contact_tel_c},
				{R.string.txt_contact_email_t, R.string.txt_contact_email_c},
				{R.string.txt_contact_addr_t, R.string.txt_contact_addr_c}};
		for (int[] row : rows) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", getResources().getString(row[0]));
			map.put("content", getResources().getString(row[1]));
			list.add(map);
		}
		// Needed because the rows are added after setAdapter.
		adapter.notifyDataSetChanged();
	}
	
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    // home is the up arrow enabled in onCreate; after finish the call still goes to super and
	    // returns its result.
	    switch (item.getItemId()) {
	      case android.R.id.home:
	        finish();
	        break;
	      default:
	        break;
	    }

	    return super.onOptionsItemSelected(item);
	  }
}
