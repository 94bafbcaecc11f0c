/*
 * Shows a list of Clarification objects in an alert dialog that has only an OK button. Callers
 * fill the list with clearClarifications and addClarification before the dialog is created, and
 * the adapter is given this same list object in onCreateDialog.
 */
package com.dalvenia.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.solnodex.Clarification;
import com.solvevan.R;
import com.dalvenia.adapter.FAQClarificationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the FAQ clarifications of a ship's pilot and upgrades.
 */
public class ClarificationDialog extends DialogFragment {
	
	/**
	 * Never replaced, only cleared and added to, so the list the adapter receives is the one this
	 * fragment edits.
	 */
	private List<Clarification> lstClarifications = new ArrayList<Clarification>();
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    LayoutInflater inflater = getActivity().getLayoutInflater();
	    
	    View v = inflater.inflate(R.layout.clarification_dialog, null);
	    builder.setView(v);
	    
	    ListView clarifications = (ListView)v.findViewById(R.id.listClarifications);
	    clarifications.setAdapter(new FAQClarificationAdapter(getActivity(), R.layout.clarification_item, lstClarifications));
	    
	    builder.setPositiveButton(R.string.ok, null);
	    return builder.create();
	}
	
	/**
	 * The list lasts as long as the fragment, so reusing one fragment for another ship needs this
	 * call first, or the earlier ship's entries stay.
	 */
	public void clearClarifications() {
		lstClarifications.clear();
	}
	
	public void addClarification(Clarification c) {
		lstClarifications.add(c);
	}
}
