/*
 * Shows a dialog with three check boxes, fills them from a byte array of 0/1 flags and, when OK is
 * pressed, hands a new three-byte array of their states to a listener. A caller builds it once,
 * then calls setInfo to fill the boxes and set the listener, then show; onClick answers both
 * buttons. Dismissing always clears the listener, so setInfo must be called again before each
 * showing if a callback is wanted.
 */
package com.zalrenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;

import com.example.zalrenix.R;

public class ChoseCurvesDialog implements View.OnClickListener{
	private Context context;
	private Dialog dialog;
	private View view;
	
	private CheckBox ck_ps, ck_m1, ck_sp;
	private Button btn_cancel,btn_ok;
	private OnChoseDialogListener mOnChoseDialogListener;
	public ChoseCurvesDialog(Context context  ){
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_chose_curves, null);
		this.context=context;

        dialog=new Dialog(context, R.style.CustomDateDialog);
        ck_ps = (CheckBox) view.findViewById(R.id.ck_ps);
        ck_m1 = (CheckBox) view.findViewById(R.id.ck_m1);
        ck_sp = (CheckBox) view.findViewById(R.id.ck_sp);
        
        btn_cancel=(Button) view.findViewById(R.id.btn_cancel);
        btn_ok=(Button) view.findViewById(R.id.btn_ok);

        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
		
	}
	
	/**
	 * A box is checked only when its byte is exactly 1. A null or shorter-than-three array changes
	 * neither the boxes nor the listener.
	 */
	public void setInfo(byte[] visibles, OnChoseDialogListener listener) {
		if(visibles != null && visibles.length >= 3) {
			ck_ps.setChecked(visibles[0] == 1);
			ck_m1.setChecked(visibles[1] == 1);
			ck_sp.setChecked(visibles[2] == 1);
			
			mOnChoseDialogListener = listener;
		}
	}
	
	public void show(){
		// The inflated view is attached on every show, with full-width and content-height layout.
		dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.show();
	}
	
	public void dismiss(){
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Clearing the listener here means the Cancel and OK paths both drop it.
		mOnChoseDialogListener = null;
	}
	
	public boolean isShowing(){
		if(dialog != null){
			return dialog.isShowing();
		}
		return false;
	}



    /**
     * 回调接口
     */
    public interface OnChoseDialogListener {
    	/**
    	 * 回调函数 
    	 * @param visibles 三个通道是否要显示，0无需显示， 1必须显示
    	 */
        public void onChoseDialogOK(byte[] visibles);
    }

    @Override
    public void onClick(View view) {
        // Only Cancel and OK have this listener, so every other id is handled as OK.
        if (view.getId() == R.id.btn_cancel) {
            dismiss();

        } else {
        	// For example, boxes checked, unchecked, checked give {1, 0, 1}.
        	byte[] pss = new byte[3];

        	pss[0] = (byte)(ck_ps.isChecked() ? 1 : 0);
        	pss[1] = (byte)(ck_m1.isChecked() ? 1 : 0);
        	pss[2] = (byte)(ck_sp.isChecked() ? 1 : 0);
        	
        	if (mOnChoseDialogListener != null){
                mOnChoseDialogListener.onChoseDialogOK(pss);

            }
            // Runs after the callback, so the listener is still set while it is called.
            dismiss(); 
           
        }
    }

}
