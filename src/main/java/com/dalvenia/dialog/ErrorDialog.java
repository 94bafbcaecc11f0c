/*
 * Shows a titled alert whose message is errorMsg. The field is read once, when the dialog is
 * created, so setErrorMsg must come before the dialog is shown.
 */
package com.dalvenia.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.solvevan.R;

/**
 * Shows an error message with an OK button.
 */
public class ErrorDialog extends DialogFragment {
	
	private String errorMsg;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setTitle(R.string.error);
	    builder.setMessage(errorMsg);
	    // A null listener means OK only dismisses the dialog.
	    builder.setPositiveButton(R.string.ok, null);
	    return builder.create();
	}
	
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
