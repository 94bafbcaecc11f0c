/*
 * Tracks a fleet during play. Ships from the launching intent are wrapped as PlayViewShip rows,
 * and their costs are summed into a points total. Row buttons find their ship from the row's list
 * position, change hull, shield or token counts, and shift pointsLeft by the ship's hit worth
 * before the adapter is refreshed. endPhase toggles between movement and attack. It re-sorts by
 * modified pilot skill, ascending for movement and descending for attack, and resets modified
 * skills when attack ends.
 */
package com.solvevan;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnodex.PlayViewShip;
import com.solnodex.Ship;
import com.talsatro.SortDirection;
import com.dalvenia.adapter.PlayViewShipAdapter;
import com.dalvenia.dialog.AssignIDDialogFragment;
import com.dalvenia.dialog.ModifyPilotSkillDialogFragment;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import garnoVia.Action;
import garnoVia.Phase;

public class PlayViewActivity extends FragmentActivity  implements ModifyPilotSkillDialogFragment.ModifyPilotSkillListener, 
										AssignIDDialogFragment.AssignIDListener
{
	//Member variables
	private int pointsLeft;
	/**
	 * Fixed once onCreate has summed the costs, and used only as the divisor for the percentage
	 * left.
	 */
	private int pointsTotal;
	/**
	 * Starts at MOVEMENT in onCreate and is flipped by endPhase.
	 */
	private Phase curPhase;
	
	//Views
	private TextView txtPointsLeft;
	private TextView txtPercentLeft;
	private TextView txtPhaseLabel;
	
	private ListView lstFleet;
	PlayViewShipAdapter squadAdapter;
	/**
	 * Backing list shared with squadAdapter; sorting rebuilds this same instance in place, so the
	 * adapter keeps seeing it.
	 */
	private List<PlayViewShip> lstShips = new ArrayList<PlayViewShip>();
	ModifyPilotSkillDialogFragment modPSDialog = new ModifyPilotSkillDialogFragment();
	AssignIDDialogFragment assignIDDialog = new AssignIDDialogFragment();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.play_view);
		curPhase = Phase.MOVEMENT;
		
		// Setting lstFleet to the view and setting the list item listener
		lstFleet = (ListView) findViewById(R.id.listShipList);
		lstFleet.setOnItemClickListener(lstItemListener);
		
		initializeTextFields();
		List<Ship> ships = this.getIntent().getParcelableArrayListExtra("ships");
		pointsLeft = 0;
		pointsTotal = 0;
		for(Ship s : ships){
			PlayViewShip ps = new PlayViewShip(s);
			// Both counters get the same sum, so the display starts at 100 percent.
			pointsLeft += ps.getTotalCost();
			pointsTotal += ps.getTotalCost();
			lstShips.add(ps);
		}
		updateFields();
		// The adapter must exist before sortByPilotSkill runs, because the sort calls
		// notifyDataSetChanged on it.
		squadAdapter = new PlayViewShipAdapter(this, R.layout.play_list_item, lstShips);
		lstFleet.setAdapter(squadAdapter);
		sortByPilotSkill(SortDirection.ASCENDING);
		
	}
	private void initializeTextFields(){
		txtPointsLeft = (TextView) findViewById(R.id.txtPointsRemaining);
		txtPercentLeft = (TextView) findViewById(R.id.textPercentLeft);
		txtPhaseLabel  =(TextView) findViewById(R.id.txtPhaseLabel);
	}
	private void sortByPilotSkill(SortDirection direction){
		//Copy ship list so we do not modify data accidentally while sorting
		List<PlayViewShip> tempList = copyShipList();
		lstShips.clear();
		//Sort ships
		for(PlayViewShip s : tempList){
			int i = 0;
			int pilotSkill = s.getPilot().getModifiedSkill();
			// Walks past entries that stay ahead of the new ship: those with skill <= it when
			// ascending, >= it when descending. Equal skills therefore keep their earlier order.
			// For example, ascending skills 3a, 5, 3b give [3a], then [3a, 5], then [3a, 3b, 5].
			while(i < lstShips.size() && (direction.equals(SortDirection.ASCENDING) ? 
					(lstShips.get(i).getPilot().getModifiedSkill() <= pilotSkill) : 
					!direction.equals(SortDirection.DESCENDING) || lstShips.get(i).getPilot().getModifiedSkill() >= pilotSkill)){
				i++;
			}
			lstShips.add(i,s);
		}
		squadAdapter.notifyDataSetChanged();
	}
	private List<PlayViewShip> copyShipList(){
		List<PlayViewShip> copiedShipList = new ArrayList<PlayViewShip>();
		for(int i=0; i < lstShips.size(); i++){
			PlayViewShip ship = lstShips.get(i);
			copiedShipList.add(ship);
		}
		return copiedShipList;
	}
	private void updateFields(){
		//Set textView to display current point count left
		txtPointsLeft.setText(String.valueOf(pointsLeft));
		
		//Set up decimal formatting object to display percent correctly
		DecimalFormat dForm = new DecimalFormat("000.00");
		dForm.setRoundingMode(RoundingMode.HALF_UP);
		
		//If total points set is over 0, format decimal and set text
		if(pointsTotal > 0){
			float percent = ((float) pointsLeft/ (float) pointsTotal)*100.0f;
			txtPercentLeft.setText(dForm.format(percent));
		}
		else{
			//Display 100.00 if division by zero would occur
			txtPercentLeft.setText(dForm.format(100));
		}
	}
	public void hullUp(View v){
		PlayViewShip s = findShip(v);
		// Restores hull only below the maximum and only while above zero, so a ship at zero hull
		// stays at zero; each point adds back its hit worth.
		if(s.getPilot().getHullLeft() < s.getPilot().getHull() && s.getPilot().getHullLeft() > 0){
			s.getPilot().setHullLeft(s.getPilot().getHullLeft() + 1);
			updatePoints(s.getHitWorth());
			squadAdapter.notifyDataSetChanged();
		}
	}
	public void hullDown(View v){
		// Resolves the row's ship the same way findShip does.
		RelativeLayout parentRow = (RelativeLayout) v.getParent();
		int position = lstFleet.getPositionForView(parentRow);
		PlayViewShip s = squadAdapter.getItem(position);
		if(s.getPilot().getHullLeft() > 1){
			s.getPilot().setHullLeft(s.getPilot().getHullLeft() - 1);
			updatePoints(s.getHitWorth()*-1);
			squadAdapter.notifyDataSetChanged();
		}
		else if (s.getPilot().getHullLeft() == 1){
			s.getPilot().setHullLeft(s.getPilot().getHullLeft() - 1);
			updatePoints(s.getLastHitWorth()*-1);
			squadAdapter.notifyDataSetChanged();
		}
	}
	public void shieldUp(View v){
		PlayViewShip s = findShip(v);
		// Shields are capped at the pilot's shield value, and each restored shield adds back the
		// hit worth.
		if(s.getPilot().getShieldsLeft() < s.getPilot().getShield()){
			s.getPilot().setShieldsLeft(s.getPilot().getShieldsLeft() + 1);
			updatePoints(s.getHitWorth());
			squadAdapter.notifyDataSetChanged();
		}
	}
	public void shieldDown(View v){
		PlayViewShip s = findShip(v);
		// Shields stop at zero; each one removed subtracts one hit worth.
		if(s.getPilot().getShieldsLeft() > 0){
			s.getPilot().setShieldsLeft(s.getPilot().getShieldsLeft() - 1);
			updatePoints(s.getHitWorth()*-1);
			squadAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * pointsChange is negative for damage; the text fields are refreshed after every change.
	 */
	private void updatePoints(int pointsChange){
		pointsLeft += pointsChange;
		updateFields();
	}
	private PlayViewShip findShip(View v){
		//Retrieve the root element clicked on
		RelativeLayout parentRow = (RelativeLayout) v.getParent();
		
		//Get the position of the list item in question
		int position = lstFleet.getPositionForView(parentRow);
		
		//Get the ship at that position
		PlayViewShip s = squadAdapter.getItem(position);
		return s;
	}
	public void endPhase(View v){
		switch(curPhase){
			case ATTACK:
				curPhase = Phase.MOVEMENT;
				// Modified skills are reset before organizeList sorts, so the new movement phase
				// orders ships by base skill.
				resetList();				
				break;
			case MOVEMENT:
				curPhase = Phase.ATTACK;
				break;
		}
		organizeList();
	}
	private void organizeList(){
		switch(curPhase){
			case ATTACK:
				txtPhaseLabel.setText(R.string.attack_phase);
				sortByPilotSkill(SortDirection.DESCENDING);
				break;
			case MOVEMENT:
				txtPhaseLabel.setText(R.string.movement_phase);
				sortByPilotSkill(SortDirection.ASCENDING);
				break;
		}	
	}
	public void onPSClicked(View v){
		PlayViewShip s = findShip(v);
		modPSDialog.setShip(s);
		modPSDialog.show(getFragmentManager(), "ModPSDialogFragment");	
	}
	private void resetList(){
		for(PlayViewShip s : lstShips){
			s.getPilot().setModifiedSkill(s.getPilot().getSkill());
		}
	}
	@Override
	public void onModifyPSPositiveClick(DialogFragment dialog, int newPilotSill, boolean makePermanent) {
		// The dialog's values are not read here; the list is only re-sorted for the current phase.
		organizeList();
		
	}
	@Override
	public void onModifyPSNegativeClick(DialogFragment dialog) { }

	public void onPilotClicked(View v) {
		PlayViewShip s = findShip(v);
		assignIDDialog.setShip(s);
		assignIDDialog.show(getFragmentManager(), "ModPSDialogFragment");
	}
	@Override
	public void onAssignIDPositiveClick(DialogFragment dialog, int id) {
		// Refreshes the rows so the ID just assigned is shown.
		squadAdapter.notifyDataSetChanged();
	}
	@Override
	public void onAssignIDNegativeClick(DialogFragment dialog) { }
	
	public void actionButtonUp(View v){
		int btnId = actionButtonPressed(v);
		PlayViewShip s = findShip(v);
		// getActionAt receives the slot from actionButtonPressed, which is -1 for an unmapped view
		// ID.
		Action act = s.getPilot().getActionAt(btnId);
		handleActionButton(act,true,s);
	}
	public void actionButtonDown(View v){
		int btnId = actionButtonPressed(v);
		PlayViewShip s = findShip(v);
		Action act = s.getPilot().getActionAt(btnId);
		handleActionButton(act,false,s);
	}
	/**
	 * Only EVADE and FOCUS change a token count, by one per press; every other action is ignored.
	 */
	private void handleActionButton(Action act, boolean up, PlayViewShip s){
		switch(act){
			case EVADE:
				if(up) s.getPilot().setEvadeTokens(s.getPilot().getEvadeTokens() + 1);
				else s.getPilot().setEvadeTokens(s.getPilot().getEvadeTokens() - 1);
				squadAdapter.notifyDataSetChanged();
				break;
			case FOCUS:
				if(up) s.getPilot().setFocusTokens(s.getPilot().getFocusTokens() + 1);
				else s.getPilot().setFocusTokens(s.getPilot().getFocusTokens() - 1);
				squadAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}
	/**
	 * Each up/down button pair maps to the same zero-based action slot, so BtnActionUp3 and
	 * BtnActionDown3 both give 2.
	 */
	private int actionButtonPressed(View v){
		int buttonID = -1;
		switch(v.getId()){
		case R.id.BtnActionDown1:
		case R.id.BtnActionUp1:
			buttonID = 0;
			break;
		case R.id.BtnActionDown2:
		case R.id.BtnActionUp2:
			buttonID = 1;
			break;
		case R.id.BtnActionDown3:
		case R.id.BtnActionUp3:
			buttonID = 2;
			break;
		case R.id.BtnActionDown4:
		case R.id.BtnActionUp4:
			buttonID = 3;
			break;
		case R.id.BtnActionDown5:
		case R.id.BtnActionUp5:
			buttonID = 4;
			break;
		}
		return buttonID;
	}
	//This anon class is overriding the onItemClick method for lstItemListener
	public AdapterView.OnItemClickListener lstItemListener  = new AdapterView.OnItemClickListener(){
		
		// Row taps do nothing; all interaction goes through the per-button handlers.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		}
	};
	
}
