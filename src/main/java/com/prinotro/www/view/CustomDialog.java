package com.prinotro.www.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Yes/no question dialogs.
 */
public class CustomDialog {

	/**
	 * Shows title and message with a cancel and a confirm button, each reported to listener.
	 */
	public static void showSelectDialog(Context context, String title, String message,
			String cancelText, String confirmText, final DialogClickListener listener) {
		// The dialog stays cancelable. Back or a tap outside closes it without calling either
		// listener method.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// listener is first used here, on a tap, so a null one fails only at that
						// point.
						listener.cancel();
					}
				})
				.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.confirm();
					}
				})
				.show();
	}

	public interface DialogClickListener {
		void confirm();

		void cancel();
	}
}
