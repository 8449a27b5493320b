package com.jalravo.jalravo_touch.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalravo.jalravo_touch.adapter.AmazingAdapter;

/**
 * ListView that draws the current section's header pinned on top of the rows. The header view is
 * kept by the list, measured and laid out here, and drawn over the children. Until an
 * AmazingAdapter is set no header is shown.
 */
public class AmazingListView extends ListView {

	public static final String TAG = AmazingListView.class.getSimpleName();

	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	private AmazingAdapter adapter;

	public AmazingListView(Context context) {
		super(context);
	}

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView == null) {
			mHeaderViewVisible = false;
		}

		// Disable vertical fading when the pinned header is present
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * Shows, hides or pushes up the pinned header for the first visible position. Does nothing
	 * while there is no header or no adapter yet.
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || adapter == null) {
			return;
		}

		int state = adapter.getPinnedHeaderState(position);
		switch (state) {
		case AmazingAdapter.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			break;

		case AmazingAdapter.PINNED_HEADER_VISIBLE:
			adapter.configurePinnedHeader(mHeaderView, position, 255);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;

		case AmazingAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			if (firstView != null) {
				int bottom = firstView.getBottom();
				int headerHeight = mHeaderView.getHeight();
				int y;
				int alpha;
				// The next section's first row pushes the header up and fades it out.
				if (bottom < headerHeight) {
					y = (bottom - headerHeight);
					alpha = 255 * (headerHeight + y) / headerHeight;
				} else {
					y = 0;
					alpha = 255;
				}
				adapter.configurePinnedHeader(mHeaderView, position, alpha);
				if (mHeaderView.getTop() != y) {
					mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
				}
				mHeaderViewVisible = true;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	/**
	 * Takes only an AmazingAdapter, which also becomes the scroll listener.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!(adapter instanceof AmazingAdapter)) {
			throw new IllegalArgumentException(AmazingListView.class.getSimpleName()
					+ " must use adapter of type " + AmazingAdapter.class.getSimpleName());
		}

		this.adapter = (AmazingAdapter) adapter;
		setOnScrollListener(this.adapter);
		super.setAdapter(adapter);
	}

	@Override
	public AmazingAdapter getAdapter() {
		return adapter;
	}
}
