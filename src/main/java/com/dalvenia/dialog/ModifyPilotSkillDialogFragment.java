/*
 * Builds an alert dialog with a number field and a "permanent" checkbox. OK parses the number,
 * writes it as the pilot's modified skill, also writes it as the base skill when the box is
 * ticked, and then reports the value and the box state to the host activity. Cancel, or a field
 * that will not parse, calls the negative callback instead. The listener comes from the host
 * activity in onAttach, and setShip must be called before OK is pressed, because the OK handler
 * dereferences ship.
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

import com.solnodex.PlayViewShip;
import com.solvevan.R;

/**
 * Changes a ship's pilot skill during play: for this round, or with the permanent box ticked for
 * the rest of the game. A blank or non-numeric entry leaves the ship as it was.
 */
public class ModifyPilotSkillDialogFragment extends DialogFragment {

	public interface ModifyPilotSkillListener{
		/**
		 * Called only after the pilot has already been changed, so the host only needs to update
		 * its views or order.
		 */
		public void onModifyPSPositiveClick(DialogFragment dialog, int newPilotSill, boolean makePermanent);
		public void onModifyPSNegativeClick(DialogFragment dialog);
	}
	
	ModifyPilotSkillListener mListener;
	
	private PlayViewShip ship;
	
	EditText editPS;
	CheckBox permanent;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    LayoutInflater inflater = getActivity().getLayoutInflater();
	    
	    View v = inflater.inflate(R.layout.modify_pilot_skill_dialog, null);
	    builder.setView(v);
	    builder.setTitle(R.string.mod_ps_title);
	    
	    editPS = (EditText)v.findViewById(R.id.editPS);
	    permanent = (CheckBox)v.findViewById(R.id.checkBoxPermanentChange);
	    
	    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int id) {
            	    int newSkill;
            	    try{
            	    	// An empty field, non-digits or a value past the int range all throw here
            	    	// and take the negative path, leaving the pilot unchanged.
            	    	newSkill = Integer.parseInt(editPS.getText().toString());
            	    }
            	    catch(NumberFormatException nfe){
            	    	mListener.onModifyPSNegativeClick(ModifyPilotSkillDialogFragment.this);
            	    	return;
            	    }
            	    // The modified value is always written; setSkill runs only when the box is
            	    // ticked. For example, entering 9 unticked on a skill-7 pilot sets only the
            	    // modified skill to 9 and leaves the skill field at 7.
            	    ship.getPilot().setModifiedSkill(newSkill);
            	    if(permanent.isChecked())
            	    	ship.getPilot().setSkill(newSkill);
                    // The box is read again here; nothing runs in between, so this matches the
                    // value that decided setSkill.
                    mListener.onModifyPSPositiveClick(ModifyPilotSkillDialogFragment.this, newSkill, permanent.isChecked());
               }
          });
	    
	    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int id) {
                  mListener.onModifyPSNegativeClick(ModifyPilotSkillDialogFragment.this);
              }
          });
	      
	    return builder.create();
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		
		try{
			// The cast fails at attach time, not at the first click, and the rethrown exception
			// names the activity that lacks the interface.
			mListener = (ModifyPilotSkillListener)activity;
		}
		catch(ClassCastException ex){
			throw new ClassCastException(activity.toString() + " must implement ModifyPilotSkillListener");
		}
	}
	
	public void setShip(PlayViewShip ship){
		this.ship = ship;
	}
}
