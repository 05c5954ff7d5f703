/*
 * A loading dialog whose layout includes a line of text. onCreate stores that TextView, and
 * setMessage writes to it only once it exists. The static show() therefore shows the dialog first,
 * which runs onCreate, and sets the message afterward. Unlike the parent's helper, it performs no
 * context check.
 */
package com.jd.jr.stock.common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.jd.jr.stock.web.R;

public class LoadingDialogWithMessage extends LoadingDialog {
	private TextView textView;
	public LoadingDialogWithMessage(Context context) {
		super(context, R.style.Style_Dialog_Loading);
		
	}
	
    public LoadingDialogWithMessage(Context context, int theme) {
        super(context, theme);
        
    }
    
    /**
     * Before onCreate has run, textView is null and the message is dropped silently.
     */
    public void setMessage(String message) {
    	if(textView != null)
    		textView.setText(message);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {   
        // The parent's onCreate already sets the plain loading layout; the setContentView call
        // below replaces it with the layout that has a message line.
        super.onCreate(savedInstanceState);  
        WindowManager.LayoutParams wlBuilder = this.getWindow().getAttributes();
        wlBuilder.windowAnimations = R.style.Anim_Loading_Dialog;
        wlBuilder.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlBuilder.dimAmount = 0.3f;
        this.setContentView(R.layout.common_loading_with_message);
        textView = (TextView) findViewById(R.id.common_loading_title);
    }  
    
    
    public static LoadingDialogWithMessage show(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {

        LoadingDialogWithMessage dialog = new LoadingDialogWithMessage(context);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        // This must follow show(), because only then does onCreate assign textView.
        dialog.setMessage(message);

        return dialog;
    }
    
    /**
     * Consumes all touches, the same as the parent class.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	return true;
    }

}
