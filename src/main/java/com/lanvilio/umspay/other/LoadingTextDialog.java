/*
 * Text-only loading dialog whose layout id is supplied by the caller. onCreate finds the message
 * view by resource name, and setMessage writes to it.
 */
package com.lanvilio.umspay.other;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 说明:加载中对话框 
 */
public class LoadingTextDialog extends Dialog 
{
	TextView tipView;
	Context context;
	int layoutId;
	public LoadingTextDialog(Context context,int layoutId) 
	{
		super(context);
		this.context = context;
		this.layoutId = layoutId;
	}
    
	public LoadingTextDialog(Context context, int theme,int layoutId) 
	{
		super(context, theme);
		this.context = context;
		this.layoutId = layoutId;
	}
	
	
	
	/**
	 * Works only after onCreate has run. Concatenating with the empty string turns a null message
	 * into the text null.
	 */
	public void setMessage(String message) 
	{
		tipView.setText(""+message);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(layoutId);
		 tipView =(TextView) findViewById(CommonUtil.getStaticIntField( CommonUtil.resourceClassName, "id", "tishi_loading"));
		
	}

}
