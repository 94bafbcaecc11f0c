/*
 * Shows one pilot's ship on a single screen: its stats, up to five action icons and up to ten
 * upgrade-slot buttons, and hands every button press to the hosting activity through
 * ModShipListener. A view is built either from a bare Pilot (a new Ship with no upgrades) or from
 * a full Ship; both paths go through updateFields, then resetButtons, then showButtons. Action
 * images and slot buttons are filled in order by checking their tags: a tag equal to
 * R.string.upgrade_image_default marks a free widget, and any other tag marks it as taken. The two
 * clarification maps are built from string-array resources and only decide whether the FAQ button
 * is shown.
 */
package com.solvevan;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnodex.Clarification;
import com.solnodex.Pilot;
import com.solnodex.Ship;
import com.solnodex.Upgrade;
import com.database.DBHelper;
import com.version.VersionUtils;
import com.dalvenia.dialog.ClarificationDialog;
import com.dalvenia.dialog.UpgradeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import garnoVia.Action;
import garnoVia.UpgradeType;

public class ModifyPilotFragment extends Fragment {
	
    static final String CUR_FACTION = "com.dalvenia.faction";
	/**
	 * Key for the pilot ID string, used both in the saved instance state and in the fragment
	 * arguments read in onStart.
	 */
	static final String CUR_PILOT = "com.dalvenia.curPilotId";
    static final String CUR_UPGRADES = "com.dalvenia.curUpgrades";
    
	/**
	 * Pilot ID as text; the empty string means no pilot has been shown yet, and onStart then draws
	 * nothing.
	 */
	String currentPilotId = "";
	
	/**
	 * Copy set by setCurrentShip; when present it wins over arguments and saved state in onStart,
	 * so upgrades already chosen are redrawn.
	 */
	Ship currentShip = null;
	/**
	 * Mirrors the total cost last written to txtTotalCost by updateFields.
	 */
	int pointTotal = 0;
	/**
	 * Keyed by pilot ID for shipClarifications and by upgrade ID for upgradeClarifications;
	 * needsClarification only checks the keys.
	 */
	HashMap<Integer, Clarification> shipClarifications = new HashMap<Integer, Clarification>();
	HashMap<Integer, Clarification> upgradeClarifications = new HashMap<Integer, Clarification>();
	
	UpgradeDialog modDialog = new UpgradeDialog();
	ClarificationDialog clarDialog = new ClarificationDialog();
	
	ImageView imgAttackHeading;
	ImageView imgAgilHeading;
	ImageView imgHullHeading;
	ImageView imgShieldHeading;
	ImageView imgAction1;
	ImageView imgAction2;
	ImageView imgAction3;
	ImageView imgAction4;
	ImageView imgAction5;
	ImageView imgShipIcon;	
		

	TextView txtTotalCost;
	TextView txtPilotSkill;
	TextView txtPilotName;
	TextView txtAttack;
	TextView txtAgil;
	TextView txtHull;
	TextView txtShield;
	TextView txtAbility;
	TextView txtAbilityHeading;
	TextView txtUpgradeText1;
	TextView txtUpgradeText2;
	TextView txtUpgradeText3;
	TextView txtUpgradeText4;
	TextView txtUpgradeText5;
	TextView txtUpgradeText6;
	TextView txtUpgradeText7;
	TextView txtUpgradeText8;
	TextView txtUpgradeText9;
	TextView txtUpgradeText10;
	
	Button mod1, mod2, mod3, mod4, mod5, mod6, mod7, mod8, mod9, mod10, faqClarifications, btnMovements;	
	
	/**
	 * Set to the hosting activity in onAttach; every click listener below calls it, so clicks
	 * before attach would fail.
	 */
	ModShipListener mCallback;
	
	private DBHelper dbHelper;

	
	/**
	 * btnPos is the slot index 0 to 9; curLabel is that button's tag text, which showButtons sets
	 * to the chosen upgrade's ID or "0" for an empty slot.
	 */
	public interface ModShipListener {
		public void onModButtonPushed(int btnPos, String curLabel);	
		public void onUpgradeSave();	
		public void onUpgradeCancel();	
		public void displayMovements();	
		public void displayFAQClarifications();	
	}
		
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
			
		// Only the pilot ID comes back from saved state; onStart turns it back into a pilot with
		// no upgrades unless currentShip is set.
		if (savedInstanceState != null) {
			currentPilotId = savedInstanceState.getString(CUR_PILOT);
		}
		
		View v = inflater.inflate(R.layout.modify_ship_fragment, container, false);

		// The database version comes from the app's version code; if the package can't be found,
		// the error is only logged and dbHelper stays null.
		try {
			// set up the db from the DBHelper
			dbHelper = new DBHelper(getActivity(), "XWING", null, VersionUtils.getVersionCode(getActivity()));
		}catch (PackageManager.NameNotFoundException e) {
			Log.e("Creating DB Helper", "Couldn't find database: " + e.toString());
		}

		
		initializeEverything(v);

        return  v;
	}

	@Override
	public void onStart() {
		super.onStart();

		// During startup, check if arguments are passed for this fragment.
		Bundle args = getArguments();

		// Order of sources: the stored Ship copy first, then the CUR_PILOT argument, then the
		// saved ID. The argument must parse as an int or parseInt throws.
		if (currentShip != null) {
			updateModifyShipView(currentShip);
		}
		else if (args != null) {
			// Update the profile based on argument passed
			updateModifyShipView(PilotManager.findPilot(Integer.parseInt(args.getString(CUR_PILOT))));
		} 
		else if (!currentPilotId.isEmpty()){
			updateModifyShipView(PilotManager.findPilot(Integer.parseInt(currentPilotId)));
		}
	}	

	/**
	 * Builds a fresh Ship around the pilot with an empty upgrade list, so every slot button shows
	 * as empty with tag "0".
	 */
	public void updateModifyShipView(Pilot defaultPilot) {
		if (defaultPilot != null) {
			currentPilotId = String.valueOf(defaultPilot.getID());
			Ship curShip = new Ship();
			curShip.setPilot(defaultPilot);
			curShip.setUpgrades(new ArrayList<Upgrade>());
			// With no upgrades, the total cost is just the pilot's value.
			curShip.setTotalCost(curShip.getPilot().getValue());
		
			updateFields(curShip);

			// resetButtons must run before showButtons: it puts the free-slot marker back on all
			// ten buttons, otherwise findNextModButton would skip slots from the previous pilot
			// and return null.
			resetButtons();
			showButtons(curShip);
		}
	}
	
	/**
	 * Unlike the Pilot overload, this keeps the ship's upgrades and total cost, so showButtons can
	 * label each slot with its chosen upgrade.
	 */
	public void updateModifyShipView(Ship ship) {
		if (ship != null)
		{
			currentPilotId = String.valueOf(ship.getPilot().getID());	
			updateFields(ship);

			resetButtons();
			showButtons(ship);
		}
	}

	public void setCurrentShip(Ship s){
		// Stores a copy through Ship's copy constructor, so the caller's later changes to s don't
		// reach this field.
		currentShip = new Ship(s);
		currentPilotId = String.valueOf(currentShip.getPilot().getID());
	}
	
	/**
	 * Only the pilot ID is saved; chosen upgrades are kept only in currentShip.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Save the current pilot selection
		outState.putString(CUR_PILOT, currentPilotId);		
	}
	
	private void initializeImageHeaders(View v) {
		imgAttackHeading = (ImageView)v.findViewById(R.id.imageAttack);
		imgAgilHeading = (ImageView)v.findViewById(R.id.imageAgil);
		imgHullHeading = (ImageView)v.findViewById(R.id.imageHull);
		imgShieldHeading = (ImageView)v.findViewById(R.id.imageShield);
		
		imgAction1 = (ImageView)v.findViewById(R.id.imageAction1);
		// The default tag marks an action image as free; findNextActionImage hands out images in
		// the order 1 to 5 by this tag.
		imgAction1.setTag(R.string.upgrade_image_default);
		imgAction2 = (ImageView)v.findViewById(R.id.imageAction2);
		imgAction2.setTag(R.string.upgrade_image_default);
		imgAction3 = (ImageView)v.findViewById(R.id.imageAction3);
		imgAction3.setTag(R.string.upgrade_image_default);
		imgAction4 = (ImageView)v.findViewById(R.id.imageAction4);
		imgAction4.setTag(R.string.upgrade_image_default);
		imgAction5 = (ImageView)v.findViewById(R.id.imageAction5);
		imgAction5.setTag(R.string.upgrade_image_default);
		
		imgShipIcon = (ImageView)v.findViewById(R.id.imageShipIcon);		
	}

	/**
	 * Runs after initializeImageHeaders because hideStatHeadings at its end uses the image fields
	 * that method sets.
	 */
	private void initializeTextFields(View v) {
		txtPilotName = (TextView)v.findViewById(R.id.textShip);
		txtPilotName.setText(R.string.default_add_pilot);
		txtTotalCost = (TextView)v.findViewById(R.id.textUnitCost);
		txtTotalCost.setText("");
		txtPilotSkill = (TextView)v.findViewById(R.id.textPilotSkillValue);
		txtPilotSkill.setText("");
		txtAttack = (TextView)v.findViewById(R.id.textAttackValue);
		txtAttack.setText("");
		txtAgil = (TextView)v.findViewById(R.id.textAgilityValue);
		txtAgil.setText("");
		txtHull = (TextView)v.findViewById(R.id.textHullValue);
		txtHull.setText("");
		txtShield = (TextView)v.findViewById(R.id.textShieldValue);
		txtShield.setText("");
		txtAbility = (TextView)v.findViewById(R.id.textPilotAbility);
		txtAbility.setText("");

		txtUpgradeText1 = (TextView)v.findViewById(R.id.textUpgrade1);
		txtUpgradeText2 = (TextView)v.findViewById(R.id.textUpgrade2);
		txtUpgradeText3 = (TextView)v.findViewById(R.id.textUpgrade3);
		txtUpgradeText4 = (TextView)v.findViewById(R.id.textUpgrade4);
		txtUpgradeText5 = (TextView)v.findViewById(R.id.textUpgrade5);
		txtUpgradeText6 = (TextView)v.findViewById(R.id.textUpgrade6);
		txtUpgradeText7 = (TextView)v.findViewById(R.id.textUpgrade7);
		txtUpgradeText8 = (TextView)v.findViewById(R.id.textUpgrade8);
		txtUpgradeText9 = (TextView)v.findViewById(R.id.textUpgrade9);
		txtUpgradeText10= (TextView)v.findViewById(R.id.textUpgrade10);
		
		hideStatHeadings(v);
	}
	
	/**
	 * Each slot button and the FAQ and movement buttons start hidden; showButtons reveals only the
	 * slots the pilot has.
	 */
	private void initializeButtons(View v) {
		mod1 = (Button)v.findViewById(R.id.buttonUpgrade1);
		mod1.setOnClickListener(modButtonListener);
		mod2 = (Button)v.findViewById(R.id.buttonUpgrade2);
		mod2.setOnClickListener(modButtonListener);
		mod3 = (Button)v.findViewById(R.id.buttonUpgrade3);
		mod3.setOnClickListener(modButtonListener);
		mod4 = (Button)v.findViewById(R.id.buttonUpgrade4);
		mod4.setOnClickListener(modButtonListener);
		mod5 = (Button)v.findViewById(R.id.buttonUpgrade5);
		mod5.setOnClickListener(modButtonListener);
		mod6 = (Button)v.findViewById(R.id.buttonUpgrade6);
		mod6.setOnClickListener(modButtonListener);
		mod7 = (Button)v.findViewById(R.id.buttonUpgrade7);
		mod7.setOnClickListener(modButtonListener);
		mod8 = (Button)v.findViewById(R.id.buttonUpgrade8);
		mod8.setOnClickListener(modButtonListener);
		mod9 = (Button)v.findViewById(R.id.buttonUpgrade9);
		mod9.setOnClickListener(modButtonListener);
		mod10 = (Button)v.findViewById(R.id.buttonUpgrade10);
		mod10.setOnClickListener(modButtonListener);
		faqClarifications = (Button)v.findViewById(R.id.btnClarifications);
		faqClarifications.setOnClickListener(clarificationListener);
		btnMovements = (Button)v.findViewById(R.id.buttonMovements);
		btnMovements.setOnClickListener(movementListener);
		
		Button save = (Button)v.findViewById(R.id.buttonSave);
		save.setOnClickListener(saveListener);
		Button cancel = (Button)v.findViewById(R.id.buttonCancel);
		cancel.setOnClickListener(cancelListener);

		hideButtons();
	}

	/**
	 * Each resource entry must have at least three '^'-separated parts, and the first part must be
	 * a number (the pilot or upgrade ID). If two entries share an ID, the later one replaces the
	 * earlier one in the map.
	 */
	private void initializeHashes() {
		shipClarifications = new HashMap<Integer, Clarification>();
		String[] pilotNotes = getResources().getStringArray(R.array.Ship_Clarifications);
		int i;
		for (i=0; i < pilotNotes.length; i++) {
			String[] clarificationParts = pilotNotes[i].split("\\^");
	
			Clarification c = new Clarification(Integer.parseInt(clarificationParts[0]), clarificationParts[1], clarificationParts[2]);
			shipClarifications.put(Integer.valueOf(clarificationParts[0]), c);
		}
		upgradeClarifications = new HashMap<Integer, Clarification>();
		String[] upgradeNotes = getResources().getStringArray(R.array.Upgrade_Clarifications);
		for (i=0; i < upgradeNotes.length; i++) {
			String[] upgradeClarificationParts = upgradeNotes[i].split("\\^");

			Clarification c = new Clarification(Integer.parseInt(upgradeClarificationParts[0]), upgradeClarificationParts[1], upgradeClarificationParts[2]);
			upgradeClarifications.put(Integer.valueOf(upgradeClarificationParts[0]), c);
		}
	}
	
	private void hideStatHeadings(View v) {
		imgAttackHeading.setVisibility(View.INVISIBLE); 
		imgAgilHeading.setVisibility(View.INVISIBLE); 
		imgHullHeading.setVisibility(View.INVISIBLE); 
		imgShieldHeading.setVisibility(View.INVISIBLE); 		
		imgShipIcon.setVisibility(View.INVISIBLE);
	}
	
	private void showStatHeadings() {
		imgAttackHeading.setVisibility(View.VISIBLE); 
		imgAgilHeading.setVisibility(View.VISIBLE); 
		imgHullHeading.setVisibility(View.VISIBLE); 
		imgShieldHeading.setVisibility(View.VISIBLE); 		
		imgShipIcon.setVisibility(View.VISIBLE);		
	}

	private void resetActionImages(){
		// Putting the default tag back is what lets findNextActionImage reuse all five images for
		// the next ship.
		imgAction1.setImageResource(R.drawable.default_action);
		imgAction1.setTag(R.string.upgrade_image_default);
		imgAction2.setImageResource(R.drawable.default_action);
		imgAction2.setTag(R.string.upgrade_image_default);
		imgAction3.setImageResource(R.drawable.default_action);
		imgAction3.setTag(R.string.upgrade_image_default);
		imgAction4.setImageResource(R.drawable.default_action);
		imgAction4.setTag(R.string.upgrade_image_default);
		imgAction5.setImageResource(R.drawable.default_action);
		imgAction5.setTag(R.string.upgrade_image_default);
		
		hideActionImages();		
	}
	
	private void hideActionImages(){
		imgAction1.setVisibility(View.INVISIBLE);
		imgAction2.setVisibility(View.INVISIBLE);
		imgAction3.setVisibility(View.INVISIBLE);
		imgAction4.setVisibility(View.INVISIBLE);
		imgAction5.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Each '-'-separated action text gets the next free image, its icon and its text as the new
	 * tag, which marks that image as taken.
	 */
	private void showActionImages(Ship s){
		// Break out actions and update images
		// Action string is stored as "-" seperated strings
		String[] actionStringParts = s.getPilot().getActions().split("-");

		for(int i=0; i<actionStringParts.length; i++){
			
			ImageView actionImage = findNextActionImage();
			Action action = Pilot.textToAction(actionStringParts[i]);
			actionImage.setImageResource(Pilot.actionToImage(action));
			actionImage.setTag(actionStringParts[i]);
			
			actionImage.setVisibility(View.VISIBLE);
		}		
	}
	
	/**
	 * Returns the first image still tagged as free, checking 1 to 5 in order, or null when all
	 * five are taken.
	 */
	private ImageView findNextActionImage() {
		return  (imgAction1.getTag().equals(R.string.upgrade_image_default))?imgAction1:
				(imgAction2.getTag().equals(R.string.upgrade_image_default))?imgAction2:
				(imgAction3.getTag().equals(R.string.upgrade_image_default))?imgAction3:
				(imgAction4.getTag().equals(R.string.upgrade_image_default))?imgAction4:
				(imgAction5.getTag().equals(R.string.upgrade_image_default))?imgAction5:
				null;
	}
	
	
	/**
	 * Clears each slot's background, free marker tag and label, then hides all buttons, ready for
	 * showButtons.
	 */
	public void resetButtons() {
		mod1.setBackgroundResource(R.drawable.default_upgrade);
		mod1.setTag(R.string.upgrade_image_default);
		txtUpgradeText1.setText("");
		
		mod2.setBackgroundResource(R.drawable.default_upgrade);
		mod2.setTag(R.string.upgrade_image_default);
		txtUpgradeText2.setText("");
		
		mod3.setBackgroundResource(R.drawable.default_upgrade);
		mod3.setTag(R.string.upgrade_image_default);
		txtUpgradeText3.setText("");
		
		mod4.setBackgroundResource(R.drawable.default_upgrade);
		mod4.setTag(R.string.upgrade_image_default);
		txtUpgradeText4.setText("");
		
		mod5.setBackgroundResource(R.drawable.default_upgrade);
		mod5.setTag(R.string.upgrade_image_default);
		txtUpgradeText5.setText("");
		
		mod6.setBackgroundResource(R.drawable.default_upgrade);
		mod6.setTag(R.string.upgrade_image_default);
		txtUpgradeText6.setText("");
		
		mod7.setBackgroundResource(R.drawable.default_upgrade);
		mod7.setTag(R.string.upgrade_image_default);
		txtUpgradeText7.setText("");
		
		mod8.setBackgroundResource(R.drawable.default_upgrade);
		mod8.setTag(R.string.upgrade_image_default);
		txtUpgradeText8.setText("");
		
		mod9.setBackgroundResource(R.drawable.default_upgrade);
		mod9.setTag(R.string.upgrade_image_default);
		txtUpgradeText9.setText("");

		mod10.setBackgroundResource(R.drawable.default_upgrade);
		mod10.setTag(R.string.upgrade_image_default);
		txtUpgradeText10.setText("");
		
		hideButtons();
	}

	public void hideButtons() {
		mod1.setVisibility(View.INVISIBLE);
		mod2.setVisibility(View.INVISIBLE);
		mod3.setVisibility(View.INVISIBLE);
		mod4.setVisibility(View.INVISIBLE);
		mod5.setVisibility(View.INVISIBLE);
		mod6.setVisibility(View.INVISIBLE);
		mod7.setVisibility(View.INVISIBLE);
		mod8.setVisibility(View.INVISIBLE);
		mod9.setVisibility(View.INVISIBLE);
		mod10.setVisibility(View.INVISIBLE);
		faqClarifications.setVisibility(View.INVISIBLE);
		btnMovements.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Each '-'-separated code in the pilot's mods string becomes one slot, in order. A slot is
	 * labelled with the first upgrade of the same type that hasn't been placed yet.
	 */
	public void showButtons(Ship s) {
		String mods = s.getPilot().getMods();
		
		if (!mods.isEmpty()) {
			String[] modParts = mods.split("-");
	
			// A copy, so matched upgrades can be removed without changing the ship's own list.
			List<Upgrade> shipUpgrades = new ArrayList<Upgrade>();
			for (Upgrade u : s.getUpgrades()) {
				shipUpgrades.add(new Upgrade(u));
			}
			
			// Example: two codes of the same type and one upgrade of that type. The first slot
			// takes the upgrade, which is removed from the copy; the second finds no match and
			// keeps label "" and tag "0".
			for (int i = 0; i < modParts.length; i++) {
				String label = "";
				// "0" is the tag for a slot with no upgrade; it is never empty, so the isEmpty
				// check below always sets it.
				String tag = "0";
				
				UpgradeType type = Upgrade.codeToType(modParts[i]);
	
				int j = 0;
				while (j < shipUpgrades.size()) {
					Upgrade u = shipUpgrades.get(j);
					
					if (u.getType().equals(type)) {
						label = u.getNameWithValue();
						tag = String.valueOf(u.getID());
						shipUpgrades.remove(u);
						j--;
						break;
					}
					j++;
				}
				// Null once all ten buttons are taken; any further codes get no button.
				Button btn = findNextModButton();
	
				if (btn != null) {
					btn.setVisibility(View.VISIBLE);
					
					if (!tag.isEmpty()) {
						btn.setTag(tag);
					}
					// A code with no matching drawable (-1) falls back to the default upgrade
					// background.
					int drawableId = Upgrade.codeToResource(modParts[i]);
					if (drawableId == -1) {
						btn.setBackgroundResource(R.drawable.default_upgrade);
					} else {
						btn.setBackgroundDrawable(getResources().getDrawable(drawableId));
					}
			
					TextView txtView = findModText(btn);
					txtView.setText(label);
				}
			}
		}
		
		// The FAQ button only appears when the pilot or one of its upgrades has a clarification
		// entry. The movement button is shown for every ship, even one whose mods string is empty.
		if (needsClarification(s)){
			faqClarifications.setVisibility(View.VISIBLE);
		}
		btnMovements.setVisibility(View.VISIBLE);
	}
	
	/**
	 * True if the pilot's ID is a key in shipClarifications, or any upgrade ID is a key in
	 * upgradeClarifications.
	 */
	private boolean needsClarification(Ship s) {
		if (shipClarifications.containsKey(s.getPilot().getID()))
			return true;
		
		for (Upgrade u : s.getUpgrades())
		{
			if (upgradeClarifications.containsKey(u.getID()))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Same first-free scan as findNextActionImage, across the ten slot buttons in order; the tag
	 * set by showButtons makes a button count as taken.
	 */
	private Button findNextModButton() {
		return  (mod1.getTag().equals(R.string.upgrade_image_default))?mod1:
				(mod2.getTag().equals(R.string.upgrade_image_default))?mod2:
					(mod3.getTag().equals(R.string.upgrade_image_default))?mod3:
						(mod4.getTag().equals(R.string.upgrade_image_default))?mod4:
							(mod5.getTag().equals(R.string.upgrade_image_default))?mod5:
								(mod6.getTag().equals(R.string.upgrade_image_default))?mod6:
									(mod7.getTag().equals(R.string.upgrade_image_default))?mod7:
										(mod8.getTag().equals(R.string.upgrade_image_default))?mod8:
											(mod9.getTag().equals(R.string.upgrade_image_default))?mod9:
												(mod10.getTag().equals(R.string.upgrade_image_default))?mod10:
													null;
	}
	
	/**
	 * Maps a slot button to its label view by view ID; any other button gives null.
	 */
	private TextView findModText(Button btn) {
		TextView txtUpgradeText = null;
		switch(btn.getId())
		{
			case (R.id.buttonUpgrade1):
				txtUpgradeText = txtUpgradeText1;
				break;
			case (R.id.buttonUpgrade2):
				txtUpgradeText = txtUpgradeText2;
				break;
			case (R.id.buttonUpgrade3):
				txtUpgradeText = txtUpgradeText3;
				break;
			case (R.id.buttonUpgrade4):
				txtUpgradeText = txtUpgradeText4;
				break;
			case (R.id.buttonUpgrade5):
				txtUpgradeText = txtUpgradeText5;
				break;
			case (R.id.buttonUpgrade6):
				txtUpgradeText = txtUpgradeText6;
				break;
			case (R.id.buttonUpgrade7):
				txtUpgradeText = txtUpgradeText7;
				break;
			case (R.id.buttonUpgrade8):
				txtUpgradeText = txtUpgradeText8;
				break;
			case (R.id.buttonUpgrade9):
				txtUpgradeText = txtUpgradeText9;
				break;
			case (R.id.buttonUpgrade10):
				txtUpgradeText = txtUpgradeText10;
				break;
			default:
				break;
		}
		return txtUpgradeText;
	}

	
	/**
	 * pos is the 0-based slot index used in onModButtonPushed. Any value outside 0 to 9 leaves
	 * upgrade null, so nothing changes.
	 */
	public void updateButtonLabel(int pos, String label) {
		TextView upgrade = null;
		if (pos == 0) {
			upgrade = findModText(mod1);
		} else if (pos == 1) {
			upgrade = findModText(mod2);
		} else if (pos == 2) {
			upgrade = findModText(mod3);
		} else if (pos == 3) {
			upgrade = findModText(mod4);
		} else if (pos == 4) {
			upgrade = findModText(mod5);
		} else if (pos == 5) {
			upgrade = findModText(mod6);
		} else if (pos == 6) {
			upgrade = findModText(mod7);
		} else if (pos == 7) {
			upgrade = findModText(mod8);
		} else if (pos == 8) {
			upgrade = findModText(mod9);
		} else if (pos == 9) {
			upgrade = findModText(mod10);
		}
		
		if (upgrade != null) {
			upgrade.setText(label);
		}
	}

	private void updateFields(Ship s) {
		// Clears the old ship's action images first, so showActionImages starts again from image
		// 1.
		resetActionImages();

		pointTotal = s.getTotalCost();
		txtTotalCost.setText(String.valueOf(pointTotal));
		
		int attackImage =s.getAttackEnergyIcon();
		imgAttackHeading.setImageResource(attackImage);
		int shipIcon = s.getShipIcon();
		imgShipIcon.setImageResource(shipIcon);
		// When the ship's attack icon is the energy drawable, the field shows the pilot's energy
		// in a light violet. Otherwise it shows attack in red.
		if (attackImage == R.drawable.energy)
		{
			txtAttack.setTextColor(Color.rgb(196,176,198));
			txtAttack.setText(String.valueOf(s.getPilot().getEnergy()));
		}
		else
		{
			txtAttack.setTextColor(Color.parseColor("#FF0000"));
			txtAttack.setText(String.valueOf(s.getPilot().getAttack()));
		}
				
		txtPilotName.setText(String.valueOf(s.getPilot().getName()));
		txtPilotSkill.setText(String.valueOf(s.getPilot().getSkill()));
		txtAgil.setText(String.valueOf(s.getPilot().getEvade()));
		txtHull.setText(String.valueOf(s.getPilot().getHull()));
		txtShield.setText(String.valueOf(s.getPilot().getShield()));
		txtAbility.setText(String.valueOf(s.getPilot().getText()));
		
		// The movement button's look comes from the ship.
		btnMovements.setBackgroundResource(s.getMovementDialButton());
		
		showStatHeadings();
		showActionImages(s);
	}
	
	/**
	 * Order matters: image headers before text fields (hideStatHeadings), and the hash setup needs
	 * getResources.
	 */
	private void initializeEverything(View v) {
		initializeImageHeaders(v);
		initializeTextFields(v);
		initializeButtons(v);
		initializeHashes();
		hideActionImages();
	}

	public View.OnClickListener modButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// x stays -1 for a view that isn't a slot button, and the range check below then drops
			// the click.
			int x = -1;
			String curLabel = "";
			switch(v.getId()) {
				case (R.id.buttonUpgrade1):
					x = 0;
					// Passes the tag as text: the upgrade ID or "0", as set by showButtons.
					curLabel = mod1.getTag().toString();
					break;
				case (R.id.buttonUpgrade2):
					x = 1;
					curLabel = mod2.getTag().toString();
					break;
				case (R.id.buttonUpgrade3):
					x = 2;
					curLabel = mod3.getTag().toString();
					break;
				case (R.id.buttonUpgrade4):
					x = 3;
					curLabel = mod4.getTag().toString();
					break;
				case (R.id.buttonUpgrade5):
					x = 4;
					curLabel = mod5.getTag().toString();
					break;
				case (R.id.buttonUpgrade6):
					x = 5;
					curLabel = mod6.getTag().toString();
					break;
				case (R.id.buttonUpgrade7):
					x = 6;
					curLabel = mod7.getTag().toString();
					break;
				case (R.id.buttonUpgrade8):
					x = 7;
					curLabel = mod8.getTag().toString();
					break;
				case (R.id.buttonUpgrade9):
					x = 8;
					curLabel = mod9.getTag().toString();
					break;
				case (R.id.buttonUpgrade10):
					x = 9;
					curLabel = mod10.getTag().toString();
					break;
			}
	
			if (x > -1 && x < 10) {
				mCallback.onModButtonPushed(x, curLabel);
			}
		}
	};
	
	
	public View.OnClickListener saveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Save, cancel, FAQ and movement only notify the host; this fragment doesn't change
			// its own state on them.
			mCallback.onUpgradeSave();
		}
	};
	
	public View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mCallback.onUpgradeCancel();
		}
	};

	public View.OnClickListener clarificationListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mCallback.displayFAQClarifications();
		}
	};
	
	public View.OnClickListener movementListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mCallback.displayMovements();
		}
	};	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// The host activity must implement ModShipListener; otherwise attaching fails with a
			// ClassCastException that names the activity.
			mCallback = (ModShipListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ModShipListener");
		}
	}
}
