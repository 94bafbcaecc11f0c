/*
 * Dialog for editing squad settings: name, point limit, faction, and the cross-faction and epic
 * options. The host activity must implement SettingsListener, and onCreateDialog copies into the
 * widgets whatever the setters stored. The faction radios are enabled only when faction change is
 * allowed, and the cross-faction checkbox switches that permission while the dialog is open. OK
 * reads the checked radio and every field back and hands them to the host in one call; Cancel only
 * notifies the host.
 */
package com.dalvenia.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solvevan.R;

import garnoVia.Faction;

public class SettingsDialogFragment extends DialogFragment {

	public interface SettingsListener{
		public void onDialogPositiveClick(DialogFragment dialog, Faction faction, String squadName, int limit, boolean allowCross, boolean allowEpic);
		public void onDialogNegativeClick(DialogFragment dialog);
	}
	
	/**
	 * Host activity, set in onAttach; it receives both button events.
	 */
	SettingsListener mListener;
	
	private Faction mFaction;
	private String sqdName;
	private int sqdLimit;
	boolean bAllowCross;
	boolean bAllowEpic;
	
	/**
	 * Decides whether the faction radios are enabled; the host sets it, and the cross-faction
	 * checkbox overwrites it.
	 */
	private boolean allowFactionChange;
	
	EditText editSqdName;
	EditText editSqdLimit;
	RadioGroup factionRadio;
	CheckBox allowCross;
	CheckBox allowEpic;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
 
	    LayoutInflater inflater = getActivity().getLayoutInflater();
	    
	    View v = inflater.inflate(R.layout.settings_dialog, null);
	    builder.setView(v);
	    
	    editSqdName = (EditText)v.findViewById(R.id.editSquadName);
	    editSqdName.setText(sqdName);
	    
	    editSqdLimit = (EditText)v.findViewById(R.id.editSquadLimit);
	    // The stored limit is shown as text; for example, a limit of 100 appears as "100", and it
	    // reads "0" if setPointLimit was never called.
	    editSqdLimit.setText(String.valueOf(sqdLimit));
	    
	    factionRadio = (RadioGroup)v.findViewById(R.id.radioFaction);
	    factionRadio.setEnabled(allowFactionChange);
	    // Each radio is enabled or disabled along with the group, because disabling a RadioGroup
	    // alone leaves its buttons clickable. Only the imperial and scum radios are checked here
	    // to match the stored faction; any other faction keeps the check state the layout defines.
	    for(int i = 0; i < factionRadio.getChildCount(); i++){
	    	RadioButton radio = (RadioButton)factionRadio.getChildAt(i);
	    	radio.setEnabled(allowFactionChange);
	    	
	    	if(radio.getId()==R.id.radioImperial && mFaction == Faction.IMPERIAL)
	    		radio.setChecked(true);
	    	else if(radio.getId()==R.id.radioScum && mFaction == Faction.SCUM)
	    		radio.setChecked(true);
	    }
	    
	    allowCross = (CheckBox)v.findViewById(R.id.checkBoxAllowCrossFaction);
	    allowCross.setChecked(bAllowCross);
	    // Unlike the epic box, this checkbox needs a listener because it also controls whether the
	    // faction can be changed.
	    allowCross.setOnClickListener(crossFactionListener);
	    
	    allowEpic = (CheckBox)v.findViewById(R.id.checkBoxAllowEpicSelections);
	    allowEpic.setChecked(bAllowEpic);
	    
	    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int id) {
                    // If no radio is checked, the id is -1, none of the branches match, and the
                    // stored faction is kept.
                    int checkedID = factionRadio.getCheckedRadioButtonId();
                    if(checkedID == R.id.radioRebel)
                    	mFaction = Faction.REBEL;
                    else if(checkedID == R.id.radioImperial)
                    	mFaction = Faction.IMPERIAL;
                    else if(checkedID == R.id.radioScum)
                    	mFaction = Faction.SCUM;
                    try{
                    	// The limit is parsed from the field's current text, so "100" becomes 100;
                    	// name and checkbox states are also read live at the moment OK is pressed.
                    	mListener.onDialogPositiveClick(SettingsDialogFragment.this, mFaction, editSqdName.getText().toString(), Integer.parseInt(editSqdLimit.getText().toString()), allowCross.isChecked(), allowEpic.isChecked());
                    }
                    catch(NumberFormatException nfe){
                    	// An unparsable point limit is reported as 0
                    	mListener.onDialogPositiveClick(SettingsDialogFragment.this, mFaction, editSqdName.getText().toString(), 0, allowCross.isChecked(), allowEpic.isChecked());
                    }
                    
               }
          });
	    
	    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int id) {
                  mListener.onDialogNegativeClick(SettingsDialogFragment.this);
              }
          });
	      
	    return builder.create();
	}
	
	private View.OnClickListener crossFactionListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Checking cross-faction allows a faction change and unchecking it forbids one,
			// overriding the value the host gave; the group and every radio in it are switched
			// together.
			allowFactionChange = allowCross.isChecked();
			
			factionRadio.setEnabled(allowFactionChange);
			
			for(int i = 0; i < factionRadio.getChildCount(); i++){
		    	factionRadio.getChildAt(i).setEnabled(allowFactionChange);
			}
		}
	};
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		
		try{
			// The cast fails unless the host implements SettingsListener, and the rethrown
			// exception names the host.
			mListener = (SettingsListener)activity;
		}
		catch(ClassCastException ex){
			throw new ClassCastException(activity.toString() + " must implement SettingsListener");
		}
	}
	
	/**
	 * These setters only store values for onCreateDialog to read; calling them after the dialog is
	 * built does not update the widgets already shown.
	 */
	public void setFaction(Faction faction){
		mFaction = faction;
	}
	
	public void setAllowFactionChange(boolean allowFactionChange){
		this.allowFactionChange = allowFactionChange;
	}
	
	public void setPointLimit(int limit){
		sqdLimit = limit;
	}
	
	public void setSqdName(String name){
		sqdName = name;
	}

	public void setAllowCrossFaction(boolean bAllowCross) {
		this.bAllowCross = bAllowCross;
	}

	public void setAllowEpicShips(boolean bAllowEpicShips) {
		this.bAllowEpic = bAllowEpicShips;
	}
}
