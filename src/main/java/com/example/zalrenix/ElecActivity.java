/*
 * Base activity that shows short toasts and a blocking waiting dialog through a Handler. Callers
 * post MESSAGE_TOAST with the text as obj, or MESSAGE_SHOW_WAITING with arg1 choosing show or hide
 * and arg2 a command number whose description becomes the dialog title.
 */
package com.example.zalrenix;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

public class ElecActivity extends ActionBarActivity
{
	public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_SHOW_WAITING = 6;

    private ProgressDialog progressDialog;
	
	public final Handler mHandler = new Handler()
	{
        @Override
        public void handleMessage(Message msg) 
        {
			switch(msg.what)
			{
			case MESSAGE_TOAST:
            {
                    Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
			case ElecActivity.MESSAGE_SHOW_WAITING:
				// Any arg1 other than E_SHOW_WAITING_DLG hides the dialog.
				if(ElecApplication.E_SHOW_WAITING_DLG == msg.arg1)
				{
					showWaitingDlg(true,msg.arg2);
				}
				else
				{
					showWaitingDlg(false,msg.arg2);	
				}
				break;
			default:
				break;
			}
        }
	};

	protected void onCreate(Bundle savedInstanceState)  
	{
    	super.onCreate(savedInstanceState);   
	}

	private void showProgressDialog(int style,int iCmdNo)
	{
		// Dismissing the previous dialog first keeps at most one waiting dialog open per activity.
		if(null != progressDialog)
		{
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(this);
		// The user cannot dismiss it; only a MESSAGE_SHOW_WAITING with arg1 != 1, or the next one
		// shown (which closes the one before), closes it.
		progressDialog.setCancelable(false);
		progressDialog.setIcon(R.drawable.wait);
		progressDialog.setTitle(ElecApplication.getCmdProc().getCmdDesc(iCmdNo));
		progressDialog.setMessage(this.getApplicationContext().getResources().getString(R.string.msg_waiting));
		progressDialog.setProgressStyle(style);
		progressDialog.show();
	}
	
	
	public void showWaitingDlg(boolean bShow,int iCmdNo)
	{
		if(bShow)
		{
			showProgressDialog(ProgressDialog.STYLE_SPINNER,iCmdNo);
		}
		else
		{
			if(null != progressDialog)
			{
				progressDialog.dismiss();
			}
		}
	}
	
	public void showToastInfo(String showStr)
	{
        // Posting to the handler instead of showing the toast directly lets callers on other
        // threads show text; arg1 and arg2 are unused.
        Message msg = mHandler.obtainMessage(MESSAGE_TOAST, -1, -1, showStr);
        mHandler.sendMessage(msg);
	}
	
}
