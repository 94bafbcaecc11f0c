/*
 * Feeds an expandable list from three shared structures. shipTypes fixes the order and index of
 * the groups, pilotsByShipType turns a group's type into its child list, and pilotCounts is looked
 * up by pilot name each time a row is drawn. Each group and child accessor goes through
 * shipTypes.get(groupPosition) first, so every type in shipTypes needs an entry in
 * pilotsByShipType, or getChildrenCount and getChild throw a NullPointerException. The list and
 * maps are held by reference, so the caller's later edits to them show on the next redraw.
 */
package com.dalvenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solnodex.Pilot;
import com.solvevan.R;

import java.util.HashMap;
import java.util.List;

/** This is the adapter for the ship list: one group per ship type, holding its pilots, each with
 * how many of that pilot the squad already holds.
 */
public class ExpandableShipListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> shipTypes;
	private HashMap<String, List<Pilot>> pilotsByShipType;
	private HashMap<String, Integer> pilotCounts;
	
	public ExpandableShipListAdapter(Context context, List<String> shipTypes,
			HashMap<String, List<Pilot>> pilotsByShipType, HashMap<String, Integer> pilotCounts) {
		this.context = context;
		this.shipTypes = shipTypes;
		this.pilotsByShipType = pilotsByShipType;
		this.pilotCounts = pilotCounts;
	}

	@Override
	public int getGroupCount() {
		return shipTypes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Looks up the type's pilot list on every call. With shipTypes ["X-Wing"], group 0 has as
		// many children as pilotsByShipType.get("X-Wing") holds.
		return pilotsByShipType.get(shipTypes.get(groupPosition)).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return shipTypes.get(groupPosition);
	}

	@Override
	public Pilot getChild(int groupPosition, int childPosition) {
		return pilotsByShipType.get(shipTypes.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions. Child ids repeat across groups (child 0 of every group is 0),
		// which fits hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is a recycled row. It is inflated only when none is given, and the header
		// text is then always reset, so a reused row never keeps the old type.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_ship_group, parent, false);
		}
		TextView header = (TextView) convertView.findViewById(R.id.lblListHeader);
		header.setText(getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_pilot_item, parent, false);
		}
		Pilot pilot = getChild(groupPosition, childPosition);
		TextView name = (TextView) convertView.findViewById(R.id.lblListItem);
		name.setText(pilot.getNameWithValue());
		// The count is blank for a pilot the squad doesn't hold.
		Integer count = pilotCounts.get(pilot.getName());
		TextView countView = (TextView) convertView.findViewById(R.id.lblListCount);
		// The text must be set on every call, blank included, so that a recycled row never shows
		// the previous pilot's count. The lookup is by getName, so two pilots with the same name
		// share one count.
		countView.setText(count == null ? "" : String.valueOf(count));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
