/*
 * Draws the current item of a WheelAdapter in a highlighted band, with neighbours above and below,
 * and changes item as the user drags. Dragging builds up scrollOffset; each half item crossed
 * moves currentItem by one through setCurrentItem, which notifies the changing listeners, and
 * lifting the finger snaps the offset back to 0. setAdapter must be called before setCurrentItem
 * or setTextSize, because both read the adapter.
 */
package com.galverex.wheelnew.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: 显示WheelAdapter的若干项, 中间一项为当前项(画在选择带上), 上下拖动换项
 */
public class WheelView extends View {
	/**可见项数*/
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	/**拖动中未满一项的偏移(像素)*/
	private float scrollOffset = 0;
	private float lastY;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint bandPaint = new Paint();
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Default size until setTextSize; item height is always twice the text size.
		textPaint.setTextSize(24);
		bandPaint.setColor(0x3033B5E5);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Keeps the current index within a shorter new adapter, and this notifies the listeners
		// when the index moves.
		if (currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setTextSize(float size) {
		textPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项(超出范围时取最近的一端), 变化时通知OnWheelChangedListener
	 */
	public void setCurrentItem(int index) {
		// Clamps to the ends, e.g. 40 on a 31-item adapter becomes 30; listeners run only if the
		// index actually changes.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemHeight() {
		// Each row is twice the text size tall, e.g. 48 pixels for size 24.
		return (int) (textPaint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLen = adapter == null ? 2 : adapter.getMaximumLength();
		// Width allows for the longest item plus two characters, each taken as 0.6 of the text
		// size: "%02d" at size 24 gives 4 × 24 × 0.6 = 57. Height is five rows.
		int width = (int) ((maxLen + 2) * textPaint.getTextSize() * 0.6f);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		float center = getHeight() / 2f;
		canvas.drawRect(0, center - itemHeight / 2f, getWidth(), center + itemHeight / 2f, bandPaint);
		// ascent is negative, so subtracting this average puts the text's vertical middle on the
		// row's centre line.
		float baseline = (textPaint.descent() + textPaint.ascent()) / 2;
		// Runs from -3 to 3: one row beyond each edge of the five visible, so a row can slide in
		// during a drag.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text != null) {
				// Only the centre row is dark, and only while not mid-drag.
				textPaint.setColor(i == 0 && scrollOffset == 0 ? 0xFF000000 : 0xFF888888);
				canvas.drawText(text, getWidth() / 2f, center + i * itemHeight + scrollOffset - baseline, textPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// A downward drag makes the offset positive and moves toward earlier items.
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			int itemHeight = getItemHeight();
			// 拖过半项即换项; 到两端则停住
			while (scrollOffset > itemHeight / 2f && currentItem > 0) {
				scrollOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				scrollOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// At either end the loops stop, and this clamp holds the offset within half a row.
			scrollOffset = Math.max(-itemHeight / 2f, Math.min(scrollOffset, itemHeight / 2f));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing or cancelling snaps to the current item with no leftover offset.
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
