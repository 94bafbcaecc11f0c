/*
 * Shows upgrades as rows with name, text and cost, and marks one row, the selected line, with a
 * light gray background. The selection is set either by position or by upgrade name; the name form
 * looks up the position among the first numUpgrades items.
 */
package com.dalvenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnodex.Upgrade;
import com.solvevan.R;

import java.util.List;

public class UpgradeAdapter extends ArrayAdapter<Upgrade> {

	private int resource;
	/**
	 * Position of the highlighted row; it starts at 0, so the first row is highlighted until the
	 * selection changes.
	 */
	private int selectedLine;
	/**
	 * Item count taken at construction; the name lookup scans only this many items.
	 */
	private int numUpgrades;
	
	public UpgradeAdapter(Context context, int resource, List<Upgrade> objects) {
		super(context, resource, objects);
		this.resource = resource;
		selectedLine = 0;
		numUpgrades = objects.size();
	}
	
	public void setSelectedLine(int pos){
		selectedLine = pos;
		// Redraws the list so the gray background moves to the new row.
		notifyDataSetChanged();
	}
	
	public void setSelectedLine(String upgradeName){
		// Scans every item and keeps the last match, so with duplicate names the highest position
		// wins. An unmatched name leaves the selection as it was, and no redraw is requested here.
		for(int i = 0; i < numUpgrades; i++){
			if(getItem(i).getName().equals(upgradeName)){
				selectedLine = i;
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		RelativeLayout hqView;
		
		Upgrade u = getItem(position);
		
		if(convertView == null){
			hqView = new RelativeLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE; 
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
			vi.inflate(resource, hqView, true);
		}
		else{
			hqView = (RelativeLayout)convertView;
		}
		
		TextView upgradeName = (TextView)hqView.findViewById(R.id.textUpgradeName);
		TextView upgradeText = (TextView)hqView.findViewById(R.id.textUpgradeText);
		TextView upgradeCost = (TextView)hqView.findViewById(R.id.textUpgradeCost);
		
		// Colors are reset on each call because rows are recycled.
		upgradeName.setTextColor(Color.BLACK);
		upgradeText.setTextColor(Color.BLACK);
		upgradeCost.setTextColor(Color.BLACK);
		
		if(u != null){
			// An upgrade with an empty name stands for no upgrade, so the row shows "(none)" with
			// blank text and cost.
			if(!u.getName().isEmpty()){
		
				upgradeName.setText(u.getDisplayName());
				upgradeText.setText(u.getText());
				upgradeCost.setText(String.valueOf(u.getValue()));
			}
			else{
				upgradeName.setText("(none)");
				upgradeText.setText("");
				upgradeCost.setText("");
			}
		}
		
		// The background is set in both branches because a recycled row may still carry the
		// highlight from another position.
		if(position == selectedLine){
			hqView.setBackgroundColor(Color.LTGRAY);
		}
		else{
			hqView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		return hqView;
	}
}
