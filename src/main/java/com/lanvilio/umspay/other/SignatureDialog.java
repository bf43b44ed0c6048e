package com.lanvilio.umspay.other;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;

/**
 * Dialog that hosts a SignatureView drawing pad with confirm, next and close buttons. The layout
 * and ids are looked up by name at creation. mode 1 hides the close button and shows a title
 * image. toJpegBytes turns a drawn bitmap into bytes.
 */
public class SignatureDialog extends Dialog{

	Context context;
	SignatureView view;
	/**
	 * Starts false for each new dialog.
	 */
	boolean confirmed = false;
	int mode = 0;
	public SignatureDialog(Context context, int theme, int mode) {
		super(context, theme);
		this.context = context;
		this.mode = mode;
	}
	
	/**
	 * Compresses at quality 100 into memory and returns the whole JPEG byte array.
	 */
	public byte[] toJpegBytes(Bitmap bitmap) {  
		ByteArrayOutputStream out = new ByteArrayOutputStream();  
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);  
		return out.toByteArray();  
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws, so
		// both requests come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_PROGRESS);
		int id = CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"layout","activity_xzb");
		this.setContentView(id);
		// The view is given this dialog as well as the context, and it is added into the layout's
		// xieziban container.
		view = new SignatureView(this, this.context);
		view.setBackgroundColor(Color.WHITE);
		id = CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id","xieziban");
		((RelativeLayout)this.findViewById(id)).addView(view);
		view.requestFocus();
		id = CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id","bt_dysj_apply");
		Button bt_confirm = (Button)this.findViewById(id);
		// Each button gets a listener holding this dialog, so the handlers can reach its view and
		// state.
		bt_confirm.setOnClickListener(new ConfirmClickListener(this));
		id = CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id","bt_dysj_next");
		Button bt = (Button)this.findViewById(id);
		bt.setOnClickListener(new SignClickListener(this));
		id = CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id","bt_guanbi");
		Button bt2 = (Button)this.findViewById(id);
		bt2.setOnClickListener(new CancelClickListener(this));
		id = CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id","idiograph_img");
		ImageView imautograph = (ImageView)this.findViewById(id);
		// In mode 1 the close button is hidden but still takes space, and the title image is
		// replaced by a drawable looked up by name.
		if(mode == 1){
			bt2.setVisibility(Button.INVISIBLE);
			id = CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable","wjbl_writebox_title_idiograph");
			Drawable autograghDrawable = context.getResources().getDrawable(id);
			imautograph.setImageDrawable(autograghDrawable);
		}
	}


}
