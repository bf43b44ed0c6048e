package com.torsazo.zft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class SideBar extends View {
	private char[] letters;

	private SectionIndexer sectionIndexer;
	private ListView list;
	private Context context;

	private int sectionHeight;
	private float density;

	public SideBar(Context context) {
		super(context);
		this.sectionIndexer = null;
		sectionHeight = 29;
		this.context = context;

		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.sectionIndexer = null;
		sectionHeight = 29;
		this.context = context;

		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.sectionIndexer = null;
		sectionHeight = 29;
		this.context = context;

		init();
	}

	private void init() {
		letters = new char[] { '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
				'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
				'W', 'X', 'Y', 'Z' };

		setBackgroundColor(0x00000000);

		new DisplayMetrics();
		this.density = this.context.getApplicationContext().getResources()
				.getDisplayMetrics().density;

	}

	public void setListView(ListView paramListView) {
		this.list = paramListView;
		this.sectionIndexer = ((SectionIndexer) paramListView.getAdapter());
	}

	@Override
	protected void onDraw(Canvas paramCanvas) {
		Paint localPaint = new Paint();
		localPaint.setColor(Color.GRAY);
		int i = (int) (15.0F * this.density);
		localPaint.setTextSize(i);
		localPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		localPaint.setTextAlign(Paint.Align.CENTER);
		float f1 = getMeasuredWidth() / 2;
		this.sectionHeight = ((-30 + getMeasuredHeight()) / 27);
		for (int j = 0; j < this.letters.length; j++) {
			paramCanvas.drawText(String.valueOf(this.letters[j]), f1,
					this.sectionHeight + this.sectionHeight * j, localPaint);
		}
		super.onDraw(paramCanvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		super.onTouchEvent(paramMotionEvent);
		int m;
		int i = (int) paramMotionEvent.getY();
		int j = i / this.sectionHeight;
		if (j >= this.letters.length) {
			m = -1 + this.letters.length;
		} else {
			m = j;
			if (j < 0)
				m = 0;
		}
		if ((paramMotionEvent.getAction() == 0)
				|| (paramMotionEvent.getAction() == 2)) {
			if (this.sectionIndexer == null)
				this.sectionIndexer = ((SectionIndexer) this.list.getAdapter());

			int n = this.sectionIndexer
					.getPositionForSection(this.letters[m]);

			if (this.letters[m] == '#') {
				this.list.smoothScrollToPosition(0);
			} else if (n != -1) {
				this.list.setSelection(n);
			}
		}
		return true;
	}
}
