// Stand-in for the support library's SwipeRefreshLayout: a pull down from the top of its child calls onRefresh.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener mListener;
	private boolean mRefreshing;
	private final Paint mPaint = new Paint();
	private float mDownY;
	private boolean mAtTop;
	private final int mTouchSlop;
	private final float mPullDistance;

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF3F8FD2);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = 64 * getResources().getDisplayMetrics().density;
	}

	/** The first colour draws the refreshing bar. */
	public void setColorSchemeResources(int... colorResIds) {
		mPaint.setColor(getResources().getColor(colorResIds[0]));
		invalidate();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mAtTop = getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
			return false;
		}
		// a downward drag while the child is at its top is ours
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && mAtTop && !mRefreshing
				&& ev.getY() - mDownY > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && mAtTop && !mRefreshing
				&& ev.getY() - mDownY >= mPullDistance) {
			setRefreshing(true);
			if (mListener != null) {
				mListener.onRefresh();
			}
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mRefreshing) {
			// A flat 4 dp bar across the top stands for refreshing; the support library's
			// SwipeRefreshLayout instead shows a circular progress spinner pulled down with the
			// finger.
			canvas.drawRect(0, 0, getWidth(), 4 * getResources().getDisplayMetrics().density, mPaint);
		}
	}
}
