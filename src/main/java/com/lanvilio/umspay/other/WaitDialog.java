/*
 * Dialog that shows a message. Its style, layout and text view ids are looked up by name through
 * CommonUtil.getStaticIntField, so CommonUtil.resourceClassName must be set before construction.
 */
package com.lanvilio.umspay.other;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

public class WaitDialog extends Dialog {  
	
	Context context;//上下文对象  
    String message;//要输入的信息  
    TextView messageView; 
    public static boolean showing=false;
    public WaitDialog(Context context, String message) {    
    	super(context,CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "style", "mydialog"));    
        this.context = context;    
        this.message = message;    
    }   
    /**
     * messageView is set only in onCreate, so calling this before the dialog is first shown throws
     * NullPointerException.
     */
    public void setMessage(String mess){
    	messageView .setText(mess);    
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {		    
        super.onCreate(savedInstanceState);    
        setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "layout", "sk_dialog")); 
        messageView=(TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "message"));
        messageView.setText(message);
    } 

}
