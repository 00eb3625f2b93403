package com.prinotro.www.view.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * ListView with a multiple-choice mode: while it is on, a tap on a row toggles the row's selection
 * instead of reaching the OnItemClickListener. The adapter reads the mode and selection to draw
 * its rows.
 */
public class MultipleChoiceListView extends ListView {

	private boolean mMultipleMode = false;
	/**
	 * A TreeSet ignores duplicates and keeps positions in order. It stores positions, not items,
	 * so adapter changes do not move them.
	 */
	private final TreeSet<Integer> mSelected = new TreeSet<Integer>();
	private OnMultipleChangeListener mListener = null;

	public MultipleChoiceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Switching the mode clears the selection and redraws the rows.
	 */
	public void setMultipleMode(boolean multipleMode) {
		mMultipleMode = multipleMode;
		// The selection is cleared even when the mode does not change.
		mSelected.clear();
		invalidateViews();
		// The listener hears about the mode after the rows have been redrawn.
		if (mListener != null)
			mListener.onMultipleModeChange(multipleMode);
	}

	public boolean getMultipleMode() {
		return mMultipleMode;
	}

	public boolean isPositionSelectedMultiple(int position) {
		return mSelected.contains(position);
	}

	public void selectPositionMultiple(int position, boolean selected) {
		// The change is reported even when the position was already in that state; selectCount is
		// the size after the change.
		if (selected)
			mSelected.add(position);
		else
			mSelected.remove(position);
		invalidateViews();
		if (mListener != null)
			mListener.onMultipleItemChanged(selected, position, mSelected.size());
	}

	/**
	 * The selected positions in ascending order.
	 */
	public List<Integer> getPositionsSelectedMultiple() {
		// This is a copy, so the caller cannot change the selection through it.
		return new ArrayList<Integer>(mSelected);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// In multiple mode the tap never reaches super, so the OnItemClickListener stays silent.
		if (mMultipleMode) {
			selectPositionMultiple(position, !isPositionSelectedMultiple(position));
			return true;
		}
		// Outside multiple mode, the listener is told before the normal item click runs.
		if (mListener != null)
			mListener.onMultipleItemClick(this, view, position, id);
		return super.performItemClick(view, position, id);
	}

	public void setOnMultipleChangeListener(OnMultipleChangeListener listener) {
		mListener = listener;
	}

	public interface OnMultipleChangeListener {
		void onMultipleModeChange(boolean isMultipleMode);

		void onMultipleItemClick(AdapterView<?> parent, View view, int position, long id);

		void onMultipleItemChanged(boolean isSelected, int position, int selectCount);
	}
}
