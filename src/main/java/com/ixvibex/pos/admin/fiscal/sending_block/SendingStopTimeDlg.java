/*
 * Dialog with two time pickers for the start and the end of a range, which shows itself as soon as
 * it is built. On OK it checks that the start is not later than the end. It then reports either
 * the four values to the complete listener or an error message to the error listener, and it
 * closes in both cases.
 */
package com.ixvibex.pos.admin.fiscal.sending_block;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

class SendingStopTimeDlg extends Dialog {
	
	Context context;
	
	private TimePicker tp_start_time;
	private TimePicker tp_end_time;
	
	/**
	 * Starts true and is only ever set to false; the fragment builds a new dialog for each add.
	 */
	boolean timeOk = true;
	
    public interface OnCompleteListener {
        public void onComplete(int start_hour, int start_min, int end_hour, int end_min);
    }
    
    public interface OnErrorListener {
        public void onError(String msg);
    }
 
    /**
     * Either listener may be left unset, and handleCode then simply skips that report.
     */
    private OnCompleteListener mOnCompleteListener;    private OnErrorListener mOnErrorListener;
    
    public SendingStopTimeDlg(Context _context) {
        super(_context, R.style.PINDialogTheme);
        context = _context;
        setContentView(R.layout.stop_time_sending_dlg);
		FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
        init();
    }

    private void init() { 
		final Button ok = (Button)findViewById(R.id.lottery_code_ok);                           
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	handleCode();
            }
        });
		
		final ImageView iv_logo = (ImageView)findViewById(R.id.lottery_logo);
		iv_logo.setColorFilter(
                context.getResources().getColor(R.color.md_green_500),
                PorterDuff.Mode.SRC_ATOP);
        
        tp_start_time = (TimePicker) findViewById(R.id.tp_start_time);
        tp_end_time = (TimePicker) findViewById(R.id.tp_end_time);
        
        show();
    }
    
    private void handleCode() {
    	
    	// Rejects a range whose start is later than its end: 14:00 to 13:59 fails, while equal
    	// times such as 14:00 to 14:00 pass. As a result, ranges that cross midnight cannot be
    	// entered. The hour equality uses intValue because the pickers return Integer objects,
    	// which == would compare by reference.
    	if( (tp_start_time.getCurrentHour() > tp_end_time.getCurrentHour() )
    			||
    			(tp_start_time.getCurrentHour().intValue() == tp_end_time.getCurrentHour().intValue()
    			 && tp_start_time.getCurrentMinute() > tp_end_time.getCurrentMinute()))
    		timeOk = false;
    	
       	if(timeOk) {
	       	if(mOnCompleteListener != null) {
	            mOnCompleteListener.onComplete(tp_start_time.getCurrentHour(), tp_start_time.getCurrentMinute(), 
	            		tp_end_time.getCurrentHour(), tp_end_time.getCurrentMinute());
	        }
       	}
       	else
       	{
       		if(mOnErrorListener != null) {
       			String ora_fine_prec = context.getString(R.string.ora_fine_precedente_inizio);
       			mOnErrorListener.onError(ora_fine_prec);
       		}
       	}
		
        // The dialog closes whether the check passed or failed, so after an error the user has to
        // open it again.
        dismiss();
    }
    
    public void setOnCompleteListener(OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }
    
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }
}
