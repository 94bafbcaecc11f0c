/*
 * Shows one drawable, chosen by its resource id, in an alert dialog that has only an OK button.
 */
package com.dalvenia.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solvevan.R;

/**
 * Shows a ship's maneuver chart.
 */
public class ManeuverTableDialog extends DialogFragment {
	
	/**
	 * A drawable resource id. It is read only in onCreateDialog, so setManTable has to be called
	 * before the dialog is shown.
	 */
	private int manTable;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    LayoutInflater inflater = getActivity().getLayoutInflater();
	    
	    View v = inflater.inflate(R.layout.movement_table_dialog, null);
	    builder.setView(v);
	    
	    ImageView table = (ImageView)v.findViewById(R.id.imageManueverTable);
	    // The id is passed as given; nothing here checks that it names a drawable.
	    table.setImageResource(manTable);
	    
	    builder.setPositiveButton(R.string.ok, null);
	    return builder.create();
	}
	
	public void setManTable(int drawableId) {
		manTable = drawableId;
	}
}
