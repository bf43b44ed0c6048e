/*
 * Runs a three-page swipe guide that leads into InitActivity. onCreate creates a GestureDetector
 * with this activity as its listener and sends the ViewFlipper's touch events to it through
 * onTouch. The detector calls onFling, which reads the current page's view id to decide whether to
 * move forward, move back or leave. Three dot images mirror the page position: the current-style
 * drawable marks the shown page and the initial-style drawable marks the others. Both the skip
 * label and a forward fling on the last page start InitActivity and finish this activity.
 */
package com.torsazo.happy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torsazo.superiposhappy.activity.R;
import com.lanvilio.umspay.other.CommonUtil;

public class WelcomeActivity extends Activity implements GestureDetector.OnGestureListener,
		View.OnTouchListener {

	ViewFlipper viewFlipper;
	GestureDetector gestureDetector;
	TextView skipView;

	/**
	 * Page indicator dots. After each page change onFling sets all three drawables, so exactly one
	 * dot shows the current style.
	 */
	ImageView dot1,dot2,dot3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"layout", "activity_welcome"));
		viewFlipper = (ViewFlipper) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "view_flipper"));
		skipView = (TextView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "jump_donghua"));
		dot1 = (ImageView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "guide_dian_1"));
		dot2 = (ImageView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "guide_dian_2"));
		dot3 = (ImageView)findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "guide_dian_3"));
        // The flipper starts on its first page, so dot1 starts in the current style.
        dot1.setImageDrawable(getResources().getDrawable(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "zft_guideline_dian_curent")));
        dot2.setImageDrawable(getResources().getDrawable(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "zft_guideline_dian_init")));
        dot3.setImageDrawable(getResources().getDrawable(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "zft_guideline_dian_init")));
		// 声明手势
		gestureDetector = new GestureDetector(this, this);
		// 为整个视图加上Touch事件
		viewFlipper.setOnTouchListener(this);
		
		skipView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WelcomeActivity.this,InitActivity.class)) ;
				finish() ;
			}
		});
	}

	/**
	 * onTouch returns the detector's result, so true here tells the ViewFlipper to keep delivering
	 * the rest of the gesture. Without that, onFling would never fire.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int currentId = viewFlipper.getCurrentView().getId();
		// A forward swipe moves the finger left. For example, a start x of 300 and an end x of 100
		// give 200 > 0, so isNextScreen is true. A rightward fling, or one with zero horizontal
		// distance, counts as backward.
		boolean isNextScreen = e1.getX() - e2.getX() > 0;
		// Pages are told apart by view id, so the flipper's children must carry guide_1, guide_2
		// and guide_3. A fling on any other id changes nothing but still returns true.
		if (currentId == CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "guide_1")) {
			// There is no page before the first, so a backward fling here is reported as not
			// handled.
			if (!isNextScreen) {
				return false;
			}
			//将下一屏滑入屏幕
			viewFlipper.setInAnimation(this, R.anim.push_left_in);
			//将当前屏从屏幕滑出
			viewFlipper.setOutAnimation(this, R.anim.push_left_out);
			// The animations are set before showNext so that this transition uses them.
			viewFlipper.showNext();
	        dot1.setImageDrawable(getResources().getDrawable(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "zft_guideline_dian_init")));
	        dot2.setImageDrawable(getResources().getDrawable(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "zft_guideline_dian_curent")));
			dot3.setImageDrawable(getResources().getDrawable(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "zft_guideline_dian_init")));
		} else if (currentId == CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "guide_2")) {
			if (isNextScreen) {
				viewFlipper.setInAnimation(this, R.anim.push_left_in);
				viewFlipper.setOutAnimation(this, R.anim.push_left_out);
				viewFlipper.showNext();
		        dot1.setImageDrawable(getResources().getDrawable(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "zft_guideline_dian_init")));
		        dot2.setImageDrawable(getResources().getDrawable(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "zft_guideline_dian_init")));
				dot3.setImageDrawable(getResources().getDrawable(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "zft_guideline_dian_curent")));
			} else {
				// Backward moves use the right-push animations, mirroring the left-push pair used
				// for forward moves.
				viewFlipper.setInAnimation(this, R.anim.push_right_in);
				viewFlipper.setOutAnimation(this, R.anim.push_right_out);
				viewFlipper.showPrevious();
		        dot1.setImageDrawable(getResources().getDrawable(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "zft_guideline_dian_curent")));
		        dot2.setImageDrawable(getResources().getDrawable(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "zft_guideline_dian_init")));
		        dot3.setImageDrawable(getResources().getDrawable(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "zft_guideline_dian_init")));
			}
		} else if (currentId == CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"id", "guide_3")) {
			// A forward fling on the last page leaves the guide the same way the skip label does.
			if (isNextScreen) {
				startActivity(new Intent(this, InitActivity.class));
				finish();
			} else {
				viewFlipper.setInAnimation(this, R.anim.push_right_in);
				viewFlipper.setOutAnimation(this, R.anim.push_right_out);
				viewFlipper.showPrevious();
			    dot1.setImageDrawable(getResources().getDrawable(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "zft_guideline_dian_init")));
			    dot2.setImageDrawable(getResources().getDrawable(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "zft_guideline_dian_curent")));
				dot3.setImageDrawable(getResources().getDrawable(CommonUtil.getStaticIntField(CommonUtil.resourceClassName,"drawable", "zft_guideline_dian_init")));
			}
		}

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Returning false leaves scroll events unconsumed; pages change only on a fling.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's return value becomes this view's touch result, which is why onDown
		// returns true.
		return gestureDetector.onTouchEvent(event);
	}

}
