/*
 * Callbacks from AdDialog: onCancel when the dialog is cancelled, and onTypeSelected with a parsed
 * type from 1 to 4.
 */
package com.renvozo.widget.dialog;

public interface AdDialogListener {

	void onCancel();
	
    void onTypeSelected(int type);
}
