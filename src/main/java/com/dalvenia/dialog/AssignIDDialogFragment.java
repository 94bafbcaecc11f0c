/*
 * Builds an alert dialog with one text field. OK parses the field as an int, writes it to the
 * ship's pilot with setId and then reports it to the host activity. Cancel, or text that will not
 * parse, calls the negative callback instead. The host activity becomes the listener in onAttach,
 * and setShip must be called before OK is pressed, because the OK handler dereferences ship.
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
import android.widget.EditText;

import com.solnodex.PlayViewShip;
import com.solvevan.R;

/**
 * Gives a ship in play the number of its model on the table. A blank or non-numeric entry leaves
 * the ship as it was.
 */
public class AssignIDDialogFragment extends DialogFragment {

	/**
	 * The host activity implements this. The positive call comes after the pilot's id has already
	 * been set, so the host only has to react to the new value.
	 */
	public interface AssignIDListener{
		public void onAssignIDPositiveClick(DialogFragment dialog, int id);
		public void onAssignIDNegativeClick(DialogFragment dialog);
	}
	
	AssignIDListener mListener;
	
	private PlayViewShip ship;
	
	EditText editID;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    LayoutInflater inflater = getActivity().getLayoutInflater();
	    
	    View v = inflater.inflate(R.layout.assign_id_dialog, null);
	    builder.setView(v);
	    builder.setTitle(R.string.assign_id_title);
	    
	    editID = (EditText)v.findViewById(R.id.editID);
	    
	    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
            	    int id;
            	    try{
            	    	// Integer.parseInt throws NumberFormatException for "" as well as for text
            	    	// such as "12a" or a value past the int range such as "99999999999", so
            	    	// all of these take the negative path.
            	    	id = Integer.parseInt(editID.getText().toString());
            	    }
            	    catch(NumberFormatException nfe){
            	    	mListener.onAssignIDNegativeClick(AssignIDDialogFragment.this);
            	    	return;
            	    }
            	    ship.getPilot().setId(id);
                    mListener.onAssignIDPositiveClick(AssignIDDialogFragment.this, id);
               }
          });
	    
	    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  mListener.onAssignIDNegativeClick(AssignIDDialogFragment.this);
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
			mListener = (AssignIDListener)activity;
		}
		catch(ClassCastException ex){
			throw new ClassCastException(activity.toString() + " must implement AssignIDListener");
		}
	}
	
	public void setShip(PlayViewShip ship){
		this.ship = ship;
	}
}
