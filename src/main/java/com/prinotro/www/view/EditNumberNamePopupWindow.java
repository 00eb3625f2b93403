/*
 * Edits a TextView that holds a number and an optional name in the form "number(name)". The
 * constructor splits the field's current text into the two edit fields. OK checks listen-number
 * fields against the other numbers through DeviceInfoEditActivity, writes the joined text back to
 * the field and tells the optional listener. Cancel closes the window. OK closes it only after the
 * field is written, and a failed check leaves it open.
 */
package com.prinotro.www.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calnolix.BELIO.R;
import com.prinotro.www.act.DeviceInfoEditActivity;

/**
 * 蹦出来的号码和名字编辑窗口：写回点中的字段，格式为 "号码(名字)"，没有名字时只写号码
 */
public class EditNumberNamePopupWindow extends PopupWindow implements View.OnClickListener
{
	/**
	 * The activity is kept to show the duplicate-number toast.
	 */
	private Activity mActivity;
	/**
	 * The target field is read once in the constructor and written on OK; its id also decides
	 * whether the listen-number check applies.
	 */
	private TextView mTextView;
	private EditText editNumber;
	private EditText editName;
	private View buttonOK;
	private OnEditNumberNamePopupWindowClickListener mListener = null;

	@SuppressWarnings({ "deprecation", })
	public EditNumberNamePopupWindow(Activity context, TextView textView) {
		super(context);
		mActivity = context;
		mTextView = textView;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(R.layout.edit_number_name_popupwindow, null);
		editNumber = (EditText) mMenuView.findViewById(R.id.edit_number_name_number);
		editName = (EditText) mMenuView.findViewById(R.id.edit_number_name_name);
		buttonOK = mMenuView.findViewById(R.id.edit_number_name_button_ok);
		buttonOK.setOnClickListener(this);
		mMenuView.findViewById(R.id.edit_number_name_button_cancel).setOnClickListener(this);

		// The field's "123(Mom)" text is split back into its number and its name.
		String text = textView.getText().toString();
		// The text is split at the first "(" only, and every ")" is removed from the rest, so
		// "5(a)b" gives number "5" and name "ab"; without "(" the whole text becomes the number
		// and the name stays empty.
		int index = text.indexOf("(");
		if (index != -1) {
			editNumber.setText(text.substring(0, index));
			editName.setText(text.substring(index + 1).replace(")", ""));
		} else {
			editNumber.setText(text);
		}

		this.setContentView(mMenuView);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Focusable so the two fields take typing.
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
	}

	public void setOnEditNumberNamePopupWindowClickListener(OnEditNumberNamePopupWindowClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (buttonOK == v) {
			// Only the two listen-phone fields are checked; any other field id skips straight to
			// writing the text back.
			int id = mTextView.getId();
			// A listen number may not repeat an SOS or friend number; the window stays open.
			if ((id == R.id.edittext_listen_phone1 || id == R.id.edittext_listen_phone2)
					&& DeviceInfoEditActivity.checkListenNumberSameWithOthers(editNumber)) {
				Toast.makeText(mActivity, mActivity.getString(R.string.str_number_not_same_other), Toast.LENGTH_SHORT).show();
				// Returning before dismiss() keeps the window open with the typed values, so the
				// user can correct the number.
				return;
			}
			String text = editNumber.getText().toString();
			String name = editName.getText().toString();
			// An empty name writes the number alone: "5550100" with name "Dad" becomes
			// "5550100(Dad)", and with no name it stays "5550100".
			if (name.length() > 0)
				text += "(" + name + ")";
			// The field is updated even when no listener is set; the listener only learns of the
			// change.
			mTextView.setText(text);
			if (mListener != null)
				mListener.onNumberNameEdited(id, text);
		}
		// Cancel and a passing OK both end here, so the window closes in either case.
		dismiss();
	}

	/*定义回调函数*/
	public interface OnEditNumberNamePopupWindowClickListener
	{
		/**
		 * viewID is the id of the edited field, text the text written into it.
		 */
		public void onNumberNameEdited(int viewID, String text);
	}
}
