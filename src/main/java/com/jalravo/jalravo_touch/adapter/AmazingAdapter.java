package com.jalravo.jalravo_touch.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.jalravo.jalravo_touch.utility.AmazingListView;

/**
 * Base adapter for a sectioned list with a pinned section header (AmazingListView). Subclasses
 * supply the rows, the sections and how a row shows its section title.
 */
public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer,
		AbsListView.OnScrollListener {

	public static final String TAG = AmazingAdapter.class.getSimpleName();

	public static final int PINNED_HEADER_GONE = 0;
	public static final int PINNED_HEADER_VISIBLE = 1;
	public static final int PINNED_HEADER_PUSHED_UP = 2;

	public AmazingAdapter() {
	}

	/**
	 * Called when the list wants the next page of rows.
	 */
	protected abstract void onNextPageRequested(int page);

	/**
	 * Shows or hides the section title inside a row; displaySectionHeader is true for the first
	 * row of a section.
	 */
	protected abstract void bindSectionHeader(View view, int position,
			boolean displaySectionHeader);

	public abstract View getAmazingView(int position, View convertView,
			ViewGroup parent);

	/**
	 * Fills the pinned header for the section of the given position; alpha runs from 0 to 255.
	 */
	public abstract void configurePinnedHeader(View header, int position,
			int alpha);

	/**
	 * GONE before the first row or for an empty list, PUSHED_UP when the row is the last one of
	 * its section, otherwise VISIBLE.
	 */
	public int getPinnedHeaderState(int position) {
		if (position < 0 || getCount() == 0) {
			return PINNED_HEADER_GONE;
		}

		int section = getSectionForPosition(position);
		int nextSectionPosition = getPositionForSection(section + 1);
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}

		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View res = getAmazingView(position, convertView, parent);
		bindSectionHeader(res, position,
				getPositionForSection(getSectionForPosition(position)) == position);
		return res;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof AmazingListView) {
			((AmazingListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
