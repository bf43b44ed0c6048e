/*
 * Vertical index bar for a ListView. It draws '#' and A to Z evenly down its height. On touch-down
 * or drag, it maps the finger's y position to an entry and moves the attached list to that entry's
 * section. setListView attaches the list and takes its adapter as the SectionIndexer, and
 * onTouchEvent reuses the row height computed in the last onDraw.
 */
package com.torsazo.zft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class SideBar extends View {
	private char[] letters;

	private SectionIndexer sectionIndexer;
	private ListView list;
	private Context context;

	/**
	 * Row height in pixels; it stays 29 until the first onDraw recomputes it from the view height.
	 */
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

		setBackgroundColor(Color.TRANSPARENT);

		this.density = this.context.getApplicationContext().getResources()
				.getDisplayMetrics().density;

	}

	public void setListView(ListView listView) {
		this.list = listView;
		this.sectionIndexer = ((SectionIndexer) listView.getAdapter());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.GRAY);
		// Text size is 15 scaled by density, so a density of 2.0 gives 30-pixel text.
		int textSize = (int) (15.0F * this.density);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		paint.setTextAlign(Paint.Align.CENTER);
		float centerX = getMeasuredWidth() / 2;
		// 30 pixels are reserved and the rest is split into 27 rows. An 840-pixel view gives (840
		// - 30) / 27 = 30, so entry j's baseline is at 30 + 30 * j.
		this.sectionHeight = ((getMeasuredHeight() - 30) / 27);
		for (int j = 0; j < this.letters.length; j++) {
			canvas.drawText(String.valueOf(this.letters[j]), centerX,
					this.sectionHeight + this.sectionHeight * j, paint);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int index;
		int y = (int) event.getY();
		// Integer division picks the row. With 30-pixel rows, y = 95 gives row 3, the letter C;
		// rows outside 0 to 26 are clamped to '#' or 'Z'.
		int section = y / this.sectionHeight;
		if (section >= this.letters.length) {
			index = this.letters.length - 1;
		} else {
			index = section;
			if (section < 0)
				index = 0;
		}
		if ((event.getAction() == MotionEvent.ACTION_DOWN)
				|| (event.getAction() == MotionEvent.ACTION_MOVE)) {
			if (this.sectionIndexer == null)
				this.sectionIndexer = ((SectionIndexer) this.list.getAdapter());

			// The entry's char code, not its array index, is passed as the section, so the adapter
			// must index sections by character.
			int position = this.sectionIndexer
					.getPositionForSection(this.letters[index]);

			// '#' always scrolls smoothly to the top and ignores position. Other letters jump only
			// when the indexer returns a position other than -1.
			if (this.letters[index] == '#') {
				this.list.smoothScrollToPosition(0);
			} else if (position != -1) {
				this.list.setSelection(position);
			}
		}
		// Returning true consumes every touch event, including up events.
		return true;
	}
}
