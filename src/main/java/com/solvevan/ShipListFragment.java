package com.solvevan;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.solnodex.Pilot;
import com.dalvenia.adapter.ExpandableShipListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Fragment representing a list of all the ships the user can have.
 */
public class ShipListFragment extends Fragment {	
	// Defines a interface for any class that wants to know when a Pilot is selected in the current Fragment
	OnShipSelectedListener mCallback;
			
	// Lists required to make the expandable list view of the ships
	ExpandableShipListAdapter shipAdapter;
	ExpandableListView shipList;
	List<String> ships = new ArrayList<String>();
	String curSelectedPilotName = "";
		
	List<String> listDataHeader = new ArrayList<String>();
	HashMap<String, List<Pilot>> listDataChild = new HashMap<String, List<Pilot>>();
	HashMap<String, Integer> shipCount = new HashMap<String, Integer>();
		
	// Interface to determine when an item has been selected in the ship Fragment
	// This must be implemented by the containing activity
	public interface OnShipSelectedListener {
		// This is called when a ship is selected
		public void onPilotSelected(int pilotId);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ship_list_fragment, container, false);
		shipList = (ExpandableListView) v.findViewById(R.id.listShip);
			
		// The adapter is built from the current header list, pilot map and count map every time
		// the view is created.
		shipAdapter = new ExpandableShipListAdapter(getActivity(), listDataHeader, listDataChild, shipCount);
		shipList.setAdapter(shipAdapter);
		shipList.setOnChildClickListener(expListItemListener);
	    return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// If the modify ship fragment is shown alongside, use single choice mode
		if (getFragmentManager().findFragmentById(R.id.modify_ship_fragment) != null) {
			shipList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// A non-empty pilot name set through setCurPilotName makes the adapter redraw before
			// the groups are expanded.
			if(!curSelectedPilotName.isEmpty() ) {
				// if there is a current active pilot refresh the list
				shipAdapter.notifyDataSetChanged();
			}
		}
		
		// expand all of the groups in the list
		for(int i=0; i < shipAdapter.getGroupCount(); i++)
			shipList.expandGroup(i);
	}
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // This makes sure the container activity has implemented the callback
	    // interface. If not, it throws an exception.
	    try {
	        // Casting here fails as soon as the fragment is attached, instead of on the first
	        // pilot click.
	        mCallback = (OnShipSelectedListener) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString()
	                + " must implement OnShipSelectedListener");
	    }
	}
	
	/** On item click method.
	 * 
	 */
	public ExpandableListView.OnChildClickListener expListItemListener 
    	= new ExpandableListView.OnChildClickListener() {		
		@Override
		public boolean onChildClick (ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
		{
			Pilot p = shipAdapter.getChild(groupPosition, childPosition);
			mCallback.onPilotSelected(p.getID());
			// Returning false reports the click as not consumed by this listener.
			return false;
		}
	};
	
	/** Add ship type to shipListHeader list
	 * 
	 * @param shipType is a String containing the name of the ship (e.g. X-Wing)
	 */
	public void addShipType(String shipType) {
		listDataHeader.add(shipType);
	}
	
	/** Adds an entire list of Pilot to the hash of lists (shipList)
	 */
	public void addPilotList(String category, List<Pilot> pilotList) {
		// Put replaces any earlier list stored for the same category, and stores this list as
		// given.
		listDataChild.put(category, pilotList);		// Associate the list of pilots with the ship category
	}
	
	/** Add ship to the list of ships
	 * 
	 * @param shipName is a String containing the name of the ship
	 */
	public void addShipToList(String shipName) {
		ships.add(shipName);			// Add ship to the list of ships
	}
	
	/** This method updates the shipList when cards are added and removed
	 */
	public void updateShipList() {
		shipAdapter.notifyDataSetChanged();
	}
	
	public void setCurPilotName(String pilotName) {
		curSelectedPilotName = pilotName;
	}
	
	public void addPilotCount(String pilotName, int count) {
		// The map is keyed by pilot name, and a later count for the same name overwrites the
		// earlier one.
		shipCount.put(pilotName, count);
	}
	
	public void setPilotCountHash(HashMap<String, Integer> shipCount) {
		// Later addPilotCount calls write into this map.
		this.shipCount = shipCount;
	}
}
