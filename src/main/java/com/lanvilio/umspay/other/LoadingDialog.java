/*
 * Themed progress dialog that inflates a layout given by the caller. It finds an image and a tip
 * text by resource names resolved at runtime through CommonUtil.getStaticIntField, and starts the
 * frame animation of the loading drawable when the dialog is created.
 */
package com.lanvilio.umspay.other;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 等待过程中的进度框
 *
 */
public class LoadingDialog extends Dialog 
{

    private ImageView loadingImage;
    private AnimationDrawable loadingAnim;
    private TextView tipText;
    int layoutId;
    Context context;
    
    public LoadingDialog(Context context, int theme,int layoutId) 
    {
        super(context, theme);
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * tipText is assigned only in onCreate, so setTip must be called after the dialog has been
     * shown or created; otherwise it throws a NullPointerException.
     */
    public void setTip(String tip) 
    {
        tipText.setText(tip);
    }
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		
		 loadingImage = (ImageView) findViewById(CommonUtil.getStaticIntField( CommonUtil.resourceClassName, "id", "donghua"));
			loadingImage.setImageResource(CommonUtil.getStaticIntField( CommonUtil.resourceClassName, "drawable", "dialog_loading"));
			// The cast succeeds only if the dialog_loading drawable is an AnimationDrawable.
			loadingAnim = (AnimationDrawable) loadingImage.getDrawable();
		        loadingAnim.start();
		        tipText = (TextView) findViewById(CommonUtil.getStaticIntField( CommonUtil.resourceClassName, "id", "tishi_progress"));
	}

   
}
