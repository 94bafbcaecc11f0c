/*
 * Asks the user for a sort order in an alert dialog with two radio groups. On OK, the checked
 * button ids are mapped to a SortType and a SortDirection and handed to the host activity, which
 * is bound as the listener in onAttach. Cancel calls the negative callback. The only state is the
 * listener and the two groups found when the dialog is built.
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
import android.widget.RadioGroup;

import com.solvevan.R;
import com.talsatro.SortDirection;
import com.talsatro.SortType;

/**
 * Asks for a sort key and direction and passes them to the host.
 */
public class SortDialogFragment extends DialogFragment {

	public interface SortListener{
		/**
		 * The host activity implements this and receives the choice as enum values, not as radio
		 * ids.
		 */
		public void onSortPositiveClick(DialogFragment dialog, SortType sortBy, SortDirection direction);
		public void onSortNegativeClick(DialogFragment dialog);
	}
	
	SortListener mListener;
	
	RadioGroup sortBy;
	RadioGroup sortDirection;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    LayoutInflater inflater = getActivity().getLayoutInflater();
	    
	    View v = inflater.inflate(R.layout.sort_dialog, null);
	    builder.setView(v);
	    builder.setTitle(R.string.sort_list);
	    
	    sortBy = (RadioGroup)v.findViewById(R.id.radioGroupSortBy);
	    sortDirection = (RadioGroup)v.findViewById(R.id.radioGroupSortDirection);
	    
	    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int id) {
            	    // Pilot skill is the fallback. It is kept when its own button is checked, when
            	    // no button is checked (getCheckedRadioButtonId returns -1), or for any id not
            	    // matched below. Checking the ship type button, for example, gives SHIP_TYPE.
            	    SortType type = SortType.PILOT_SKILL;
            	    int checkedType = sortBy.getCheckedRadioButtonId();
            	    if(checkedType == R.id.radioSortByPilotName)
            	    	type = SortType.PILOT_NAME;
            	    else if(checkedType == R.id.radioSortByShipType)
            	    	type = SortType.SHIP_TYPE;
            	    else if(checkedType == R.id.radioSortByTotalCost)
            	    	type = SortType.TOTAL_COST;
            	    
            	    // Ascending unless the descending button is checked, so a group with nothing
            	    // checked counts as ascending.
            	    SortDirection direction = SortDirection.ASCENDING;
            	    if(sortDirection.getCheckedRadioButtonId() == R.id.radioDescending)
            	    	direction = SortDirection.DESCENDING;
            	    
                    mListener.onSortPositiveClick(SortDialogFragment.this, type, direction);
               }
          });
	    
	    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int id) {
                  mListener.onSortNegativeClick(SortDialogFragment.this);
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
			mListener = (SortListener)activity;
		}
		catch(ClassCastException ex){
			throw new ClassCastException(activity.toString() + " must implement SortListener");
		}
	}
}
