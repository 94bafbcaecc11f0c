/*
 * Binds each Ship in the list to a row of the given layout, showing the pilot's name, total cost,
 * stats, upgrades, ability text, ship icon and up to five action icons. getView either wraps a new
 * inflation of the layout in a RelativeLayout or reuses the recycled row. It then overwrites every
 * field so nothing from an earlier ship remains. The attack slot shows either the pilot's energy
 * or attack value, chosen by the icon the ship reports for that slot.
 */
package com.dalvenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnodex.Pilot;
import com.solnodex.Ship;
import com.solvevan.R;

import java.util.List;

import garnoVia.Action;

public class ShipAdapter extends ArrayAdapter<Ship> {

	/**
	 * Layout resource id kept from the constructor and inflated by getView for each new row.
	 */
	private int resource;
	
	public ShipAdapter(Context context, int resource, List<Ship> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		RelativeLayout hqView;
		Ship ship = getItem(position);
		
		// With no recycled row, the layout is inflated into a new RelativeLayout with attachToRoot
		// true, so the wrapper itself is the row returned and later handed back as convertView;
		// that is why the else branch can cast it back to RelativeLayout.
		if(convertView == null){
			hqView = new RelativeLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE; 
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
			vi.inflate(resource, hqView, true);
		}
		else{
			hqView = (RelativeLayout)convertView;
		}
		
		TextView txtShipName = (TextView)hqView.findViewById(R.id.textPilotName);
		TextView txtUnitCost = (TextView)hqView.findViewById(R.id.textUnitCost);
		
		txtShipName.setText(ship.getPilot().getName());
		txtUnitCost.setText(String.valueOf(ship.getTotalCost()));
		
		TextView txtPSVal = (TextView)hqView.findViewById(R.id.textPilotSkillValue);
		TextView txtAttVal = (TextView)hqView.findViewById(R.id.textAttackValue);
		TextView txtAgilVal = (TextView)hqView.findViewById(R.id.textAgilityValue);
		TextView txtHullVal = (TextView)hqView.findViewById(R.id.textHullValue);
		TextView txtShieldVal = (TextView)hqView.findViewById(R.id.textShieldValue);
		
		TextView txtUpgrades = (TextView)hqView.findViewById(R.id.textUpgrades);
		TextView txtPilotAbility = (TextView)hqView.findViewById(R.id.textPilotAbility);
		
		txtPSVal.setText(String.valueOf(ship.getPilot().getSkill()));
		txtAgilVal.setText(String.valueOf(ship.getPilot().getEvade()));
		txtHullVal.setText(String.valueOf(ship.getPilot().getHull()));
		txtShieldVal.setText(String.valueOf(ship.getPilot().getShield()));
		txtUpgrades.setText(ship.displayUpgradesAsString());
		txtPilotAbility.setText(ship.getPilot().getText());
		
		ImageView imgAttackEnergy = (ImageView)hqView.findViewById(R.id.imageAttack);
		int attackImage = ship.getAttackEnergyIcon();
		imgAttackEnergy.setImageResource(attackImage);
		
		ImageView imgAction1 = (ImageView)hqView.findViewById(R.id.imageAction1);
		// All five action icons are hidden first, so a recycled row keeps none of its previous
		// ship's actions; the checks below reveal only as many slots as this pilot has parts.
		imgAction1.setVisibility(View.INVISIBLE);
		
		ImageView imgAction2 = (ImageView)hqView.findViewById(R.id.imageAction2);
		imgAction2.setVisibility(View.INVISIBLE);
		
		ImageView imgAction3 = (ImageView)hqView.findViewById(R.id.imageAction3);
		imgAction3.setVisibility(View.INVISIBLE);
		
		ImageView imgAction4 = (ImageView)hqView.findViewById(R.id.imageAction4);
		imgAction4.setVisibility(View.INVISIBLE);
		
		ImageView imgAction5 = (ImageView)hqView.findViewById(R.id.imageAction5);
		imgAction5.setVisibility(View.INVISIBLE);
		
		Action action;
		
		// Pilot actions are stored as a dash-separated list
		String[] actionParts = ship.getPilot().getActions().split("-");
		
		// Each part fills the next slot in order. For example, "Focus-Evade" splits into 2 parts
		// and shows the first two icons, and parts past the fifth are never shown. An empty
		// actions string still splits into one empty part, so the first slot is always filled from
		// it.
		if(actionParts.length >= 1){
			action = Pilot.textToAction(actionParts[0]);
			imgAction1.setImageResource(Pilot.actionToImage(action));
			imgAction1.setVisibility(View.VISIBLE);
		}
		if(actionParts.length >= 2){
			action = Pilot.textToAction(actionParts[1]);
			imgAction2.setImageResource(Pilot.actionToImage(action));
			imgAction2.setVisibility(View.VISIBLE);
		}
		if(actionParts.length >= 3){
			action = Pilot.textToAction(actionParts[2]);
			imgAction3.setImageResource(Pilot.actionToImage(action));
			imgAction3.setVisibility(View.VISIBLE);
		}
		if(actionParts.length >= 4){
			action = Pilot.textToAction(actionParts[3]);
			imgAction4.setImageResource(Pilot.actionToImage(action));
			imgAction4.setVisibility(View.VISIBLE);
		}
		if(actionParts.length >= 5){
			action = Pilot.textToAction(actionParts[4]);
			imgAction5.setImageResource(Pilot.actionToImage(action));
			imgAction5.setVisibility(View.VISIBLE);
		}
		
		// The ship's icon decides what this number means: with the energy drawable it is the
		// pilot's energy in light purple, otherwise the attack value in red. The color is set in
		// both branches because a recycled row keeps whatever color it last had.
		if(attackImage == R.drawable.energy){
			
			txtAttVal.setTextColor(Color.rgb(196, 176, 198));
			txtAttVal.setText(String.valueOf(ship.getPilot().getEnergy()));
		}
		else{
			txtAttVal.setTextColor(Color.parseColor("#FF0000"));
			txtAttVal.setText(String.valueOf(ship.getPilot().getAttack()));
		}
		
		// The ship icon is set on every call, replacing the icon a recycled row may still show.
		ImageView imgShipIcon = (ImageView)hqView.findViewById(R.id.imageShipIcon);
		imgShipIcon.setImageResource(ship.getShipIcon());

		return hqView;
	}
}
