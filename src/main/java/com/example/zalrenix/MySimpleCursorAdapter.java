/*
 * Binds database rows to list items that each have an OK button, a delete button and five edit
 * fields A to E. The host context must be a CreatJiju. Each bind asks ElecApplication to set the
 * field hints for the current device type CreatJiju.dev. Clicks send the button's text and the
 * field texts back to the activity through Undata or deletEtrData.
 */
package com.example.zalrenix;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MySimpleCursorAdapter extends SimpleCursorAdapter {
    private Context context;
    MyDatabaseHelper dbHelper ;
    public MySimpleCursorAdapter(Context context, int layout, Cursor c,
            String[] from, int[] to) {
        super(context, layout, c, from, to);
        this.context = context;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        final Button ok_btn = (Button)view.findViewById(R.id.my_oka);
        ImageButton delete_btn = (ImageButton) view.findViewById(R.id.my_del);
        final EditText linea_edit = (EditText)view.findViewById(R.id.Avalue);
        final EditText lineb_edit = (EditText)view.findViewById(R.id.Bvalue);
        final EditText linec_edit = (EditText)view.findViewById(R.id.Cvalue);
        final EditText lined_edit = (EditText)view.findViewById(R.id.Dvalue);
        final EditText linee_edit = (EditText)view.findViewById(R.id.Evalue);
        
		final List<EditText> pramTextList = new ArrayList<EditText>();
		pramTextList.add(linea_edit);
		pramTextList.add(lineb_edit);
		pramTextList.add(linec_edit);
		pramTextList.add(lined_edit);
		pramTextList.add(linee_edit);

        // The cast throws ClassCastException unless the adapter was built with a CreatJiju
        // context. The listeners below rely on the same cast.
        CreatJiju mCreatJiju = (CreatJiju)context;
        int witch = CreatJiju.dev;
        
        ElecApplication.ViewOnDevChange.LineviewHint(witch, pramTextList);
        
        // Re-read on every bind from the static accessor, so the field follows whatever helper
        // CreatJiju holds at that moment.
        dbHelper = CreatJiju.getDatabaseHelper();
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               
                // The OK button's text goes first, followed by fields A to E in order.
                // setReturnValues gets this six-element layout together with the device type as it
                // is at click time.
                String[] values = new String[] {
                        ok_btn.getText().toString(),
                        linea_edit.getText().toString(),
                        lineb_edit.getText().toString(),
                        linec_edit.getText().toString(),
                        lined_edit.getText().toString(),
                        linee_edit.getText().toString()
                        };
				String[] ReturnValues = ElecApplication.ViewOnDevChange.setReturnValues(CreatJiju.dev, values);
                
                ((CreatJiju) context).Undata(ReturnValues);
            }
        });
        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is keyed only by the OK button's text, the same value that
                // leads the update array.
                String values = ok_btn.getText().toString();
                ((CreatJiju) context).deletEtrData(values);
            }
        });
        // The cursor columns are copied into the mapped views last. The listeners read the views
        // only when clicked, so they see the bound values.
        super.bindView(view, context, cursor);
    }
       /**
        * Replaces any listener bindView put on this view's OK button with one that only shows a
        * toast.
        */
       public void addListener(View view) {
           Button ok_btn = (Button)view.findViewById(R.id.my_oka);
           ok_btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "ok", Toast.LENGTH_LONG).show();
            }
        });
    }
    protected void startActivity(Intent intent) {
        
    }
}
