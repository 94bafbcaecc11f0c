/*
 * Builds one row per PlayViewShip showing the pilot's name, cost, stats, upgrades, ability text,
 * ship icon and up to five action slots. Each call first fills the plain text fields. It then
 * hides every action slot and clears its token text, and shows one slot again for each part of the
 * pilot's '-'-separated action string. The attack field switches between the energy and attack
 * values according to the icon the ship reports, and the row background marks ships whose hull is
 * gone. Because rows are recycled, every field that can differ between ships is set on each call,
 * in both branches.
 */
package com.dalvenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnodex.Pilot;
import com.solnodex.PlayViewShip;
import com.solvevan.R;

import java.util.List;

import garnoVia.Action;

/** Custom Array Adapter which displays the data of each PlayViewShip
 * in the ship list, including attack/energy values and action images
 * with token counts for Focus and Evade.
 */
public class PlayViewShipAdapter extends ArrayAdapter<PlayViewShip> {
	/**
	 * Layout resource id inflated into each new RelativeLayout row.
	 */
	private int resource;
	
	public PlayViewShipAdapter(Context context, int resource, List<PlayViewShip> ships) {
		super(context, resource, ships);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayViewShip ship = getItem(position);		
		RelativeLayout hqView;
		if(convertView == null) {
			hqView = new RelativeLayout(getContext());
	        String inflater = Context.LAYOUT_INFLATER_SERVICE;
	        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
	        vi.inflate(resource, hqView, true);
		} else {
			// A recycled row still shows the previous ship's data, so everything below must
			// overwrite it.
			hqView = (RelativeLayout) convertView;
		}

		// Set Basic Static fields - They Never Change.
        TextView pilotName = (TextView)hqView.findViewById(R.id.textPilotName);
        TextView unitCost = (TextView)hqView.findViewById(R.id.textUnitCost);
        pilotName.setText(ship.getPilot().getName());
        unitCost.setText(String.valueOf(ship.getTotalCost()));

        // Set Basic Values (Text Changes Based on Events Changes)
        TextView txtPSVal = (TextView)hqView.findViewById(R.id.textPilotSkillValue);
        TextView txtAttVal = (TextView)hqView.findViewById(R.id.textAttackValue);
        TextView txtAgilVal = (TextView)hqView.findViewById(R.id.textAgilityValue);
        TextView txtHullVal = (TextView)hqView.findViewById(R.id.textHullValue);
        TextView txtShieldVal = (TextView)hqView.findViewById(R.id.textShieldValue);
        TextView txtUpgrades = (TextView)hqView.findViewById(R.id.textUpgrades);
        TextView txtPilotAbility = (TextView)hqView.findViewById(R.id.textPilotAbility);
        
        // Set Initial Data of All the values.
        txtPSVal.setText(String.valueOf(ship.getPilot().getModifiedSkill()));
        // The agility field is filled from the pilot's getEvade value.
        txtAgilVal.setText(String.valueOf(ship.getPilot().getEvade()));
        txtHullVal.setText(String.valueOf(ship.getPilot().getHullLeft()));
        txtShieldVal.setText(String.valueOf(ship.getPilot().getShieldsLeft()));
        txtUpgrades.setText(ship.displayUpgradesAsString());
        txtPilotAbility.setText(ship.getPilot().getText());

        ImageView imgAttackEnergy = (ImageView)hqView.findViewById(R.id.imageAttack);
        // The returned drawable id is kept because it also decides, near the end, whether the
        // attack field shows energy or attack.
        int attackImage = ship.getAttackEnergyIcon();
        imgAttackEnergy.setImageResource(attackImage);

        ImageView imgAction1 = (ImageView)hqView.findViewById(R.id.imageAction1);
        Button btnActionUp1 = (Button)hqView.findViewById(R.id.BtnActionUp1);
        Button btnActionDown1 = (Button)hqView.findViewById(R.id.BtnActionDown1);
        // All five slots are hidden and their token texts cleared before parsing, so a recycled
        // row does not keep extra icons, buttons or counts. For example, a row reused after a
        // five-action ship for a two-action ship shows only slots 1 and 2.
        imgAction1.setVisibility(View.INVISIBLE);
        btnActionUp1.setVisibility(View.INVISIBLE);
        btnActionDown1.setVisibility(View.INVISIBLE);
        ImageView imgAction2 = (ImageView)hqView.findViewById(R.id.imageAction2);
        Button btnActionUp2 = (Button)hqView.findViewById(R.id.BtnActionUp2);
        Button btnActionDown2 = (Button)hqView.findViewById(R.id.BtnActionDown2);
        imgAction2.setVisibility(View.INVISIBLE);
        btnActionUp2.setVisibility(View.INVISIBLE);
        btnActionDown2.setVisibility(View.INVISIBLE);
        ImageView imgAction3 = (ImageView)hqView.findViewById(R.id.imageAction3);
        Button btnActionUp3 = (Button)hqView.findViewById(R.id.BtnActionUp3);
        Button btnActionDown3 = (Button)hqView.findViewById(R.id.BtnActionDown3);
        imgAction3.setVisibility(View.INVISIBLE);
        btnActionUp3.setVisibility(View.INVISIBLE);
        btnActionDown3.setVisibility(View.INVISIBLE);
        ImageView imgAction4 = (ImageView)hqView.findViewById(R.id.imageAction4);
        Button btnActionUp4 = (Button)hqView.findViewById(R.id.BtnActionUp4);
        Button btnActionDown4 = (Button)hqView.findViewById(R.id.BtnActionDown4);
        imgAction4.setVisibility(View.INVISIBLE);
        btnActionUp4.setVisibility(View.INVISIBLE);
        btnActionDown4.setVisibility(View.INVISIBLE);
        ImageView imgAction5 = (ImageView)hqView.findViewById(R.id.imageAction5);
        Button btnActionUp5 = (Button)hqView.findViewById(R.id.BtnActionUp5);
        Button btnActionDown5 = (Button)hqView.findViewById(R.id.BtnActionDown5);
        imgAction5.setVisibility(View.INVISIBLE);
        btnActionUp5.setVisibility(View.INVISIBLE);
        btnActionDown5.setVisibility(View.INVISIBLE);
        TextView txtActionInfo1 = (TextView)hqView.findViewById(R.id.textActionInfo1);
        txtActionInfo1.setText("");
        TextView txtActionInfo2 = (TextView)hqView.findViewById(R.id.textActionInfo2);
        txtActionInfo2.setText("");
        TextView txtActionInfo3 = (TextView)hqView.findViewById(R.id.textActionInfo3);
        txtActionInfo3.setText("");
        TextView txtActionInfo4 = (TextView)hqView.findViewById(R.id.textActionInfo4);
        txtActionInfo4.setText("");
        TextView txtActionInfo5 = (TextView)hqView.findViewById(R.id.textActionInfo5);
        txtActionInfo5.setText("");

		// Example: an action string "X-Y" splits into two parts, so slots 1 and 2 are filled and
		// slots 3 to 5 stay hidden; parts past the fifth never get a slot.
		String[] actionParts = ship.getPilot().getActions().split("-"); // Split the actions by '-'
		
        Action action;
        // Action 1
        if (actionParts.length >= 1) {
			// textToAction maps the raw part to an Action, and actionToImage picks its icon; the
			// same two steps repeat for each slot.
			action = Pilot.textToAction(actionParts[0]);
			imgAction1.setImageResource(Pilot.actionToImage(action));
			imgAction1.setVisibility(View.VISIBLE);
			// Show Up and Down Buttons and Changing Data Only for Focus and Evade
			if(action.equals(Action.EVADE) || action.equals(Action.FOCUS)) {
				btnActionUp1.setVisibility(View.VISIBLE);
				btnActionDown1.setVisibility(View.VISIBLE);
				// Event Changing Data
				if(action.equals(Action.EVADE)) {
					// The Evade token count is read from the Pilot each time getView runs, so a
					// changed count appears once the list is redrawn.
					txtActionInfo1.setText(
							String.valueOf(ship.getPilot().getEvadeTokens())
							);
				} else if (action.equals(Action.FOCUS)) {
					txtActionInfo1.setText(
							String.valueOf(ship.getPilot().getFocusTokens())
							);
				}
			}
		}
        // Action 2
		if(actionParts.length >= 2) {
			// Same handling as slot 1, for the second part; this is reached only when the string
			// has at least two parts.
			action = Pilot.textToAction(actionParts[1]);
			imgAction2.setImageResource(Pilot.actionToImage(action));
			imgAction2.setVisibility(View.VISIBLE);
			// Show Up and Down Buttons and Changing Data Only for Focus and Evade
			if(action.equals(Action.EVADE) || action.equals(Action.FOCUS)) {
				btnActionUp2.setVisibility(View.VISIBLE);
				btnActionDown2.setVisibility(View.VISIBLE);
				// Event Changing Data
				if(action.equals(Action.EVADE)) {
					txtActionInfo2.setText(
							String.valueOf(ship.getPilot().getEvadeTokens())
							);
				} else if (action.equals(Action.FOCUS)) {
					txtActionInfo2.setText(
							String.valueOf(ship.getPilot().getFocusTokens())
							);
				}
			}
		}
        // Action 3
		if(actionParts.length >= 3) {
			action = Pilot.textToAction(actionParts[2]);
			imgAction3.setImageResource(Pilot.actionToImage(action));
			imgAction3.setVisibility(View.VISIBLE);
			// Show Up and Down Buttons and Changing Data Only for Focus and Evade
			if(action.equals(Action.EVADE) || action.equals(Action.FOCUS)) {
				btnActionUp3.setVisibility(View.VISIBLE);
				btnActionDown3.setVisibility(View.VISIBLE);
				// Event Changing Data
				if(action.equals(Action.EVADE)) {
					txtActionInfo3.setText(
							String.valueOf(ship.getPilot().getEvadeTokens())
							);
				} else if (action.equals(Action.FOCUS)) {
					txtActionInfo3.setText(
							String.valueOf(ship.getPilot().getFocusTokens())
							);
				}
			}
		}
        // Action 4
		if(actionParts.length >= 4) {
			// Slot 4 repeats the pattern. If both Evade and Focus appear in the string, each one's
			// slot shows its own token count.
			action = Pilot.textToAction(actionParts[3]);
			imgAction4.setImageResource(Pilot.actionToImage(action));
			imgAction4.setVisibility(View.VISIBLE);
			// Show Up and Down Buttons and Changing Data Only for Focus and Evade
			if(action.equals(Action.EVADE) || action.equals(Action.FOCUS)) {
				btnActionUp4.setVisibility(View.VISIBLE);
				btnActionDown4.setVisibility(View.VISIBLE);
				// Event Changing Data
				if(action.equals(Action.EVADE)) {
					txtActionInfo4.setText(
							String.valueOf(ship.getPilot().getEvadeTokens())
							);
				} else if (action.equals(Action.FOCUS)) {
					txtActionInfo4.setText(
							String.valueOf(ship.getPilot().getFocusTokens())
							);
				}
			}
		}
        // Action 5
		if(actionParts.length >= 5) {
			action = Pilot.textToAction(actionParts[4]);
			imgAction5.setImageResource(Pilot.actionToImage(action));
			imgAction5.setVisibility(View.VISIBLE);
			// Show Up and Down Buttons and Changing Data Only for Focus and Evade
			if(action.equals(Action.EVADE) || action.equals(Action.FOCUS)) {
				btnActionUp5.setVisibility(View.VISIBLE);
				btnActionDown5.setVisibility(View.VISIBLE);
				// Event Changing Data
				if(action.equals(Action.EVADE)) {
					txtActionInfo5.setText(
							String.valueOf(ship.getPilot().getEvadeTokens())
							);
				} else if (action.equals(Action.FOCUS)) {
					txtActionInfo5.setText(
							String.valueOf(ship.getPilot().getFocusTokens())
							);
				}
			}
		}
		
		// Compares the drawable id saved earlier. When it is the energy drawable, the field shows
		// getEnergy in rgb(196, 176, 198); otherwise it shows getAttack in pure red. Both branches
		// set the color and the text, so a recycled row never keeps the other mode's color.
		if(attackImage == R.drawable.energy) {
			// Change color of the Attack Value to PURPLE CODE
			txtAttVal.setTextColor(Color.rgb(196, 176, 198));
        	txtAttVal.setText(String.valueOf(ship.getPilot().getEnergy()));
		} else {
			// Change Color of the Attack Value to RED CODE
			txtAttVal.setTextColor(Color.parseColor("#FF0000"));
        	txtAttVal.setText(String.valueOf(ship.getPilot().getAttack()));
		}
        // Set Ship Icon
        ImageView imgShipIcon = (ImageView)hqView.findViewById(R.id.imageShipIcon);
        // The ship icon is a drawable resource id supplied by the ship.
        imgShipIcon.setImageResource(ship.getShipIcon());
        
        TextView txtID = (TextView)hqView.findViewById(R.id.textID);
        // Ids from 0 up are shown, so 0 shows "0"; -1 or below leaves the field blank.
        if(ship.getPilot().getId() > -1) {
        	txtID.setText(String.valueOf(ship.getPilot().getId()));
        } else {
        	txtID.setText("");
        }
        // If hull count goes to zero, make the background of this
        // PlayViewShip red to indicate no more ship to shoot.
        // Else, set the background to be white.
        if(ship.getPilot().getHullLeft() == 0) {
        	// Only a hull of exactly zero turns the row red; a negative hull value falls to the
        	// white branch.
        	hqView.setBackgroundColor(Color.RED);
        	hqView.refreshDrawableState();
        } else {
        	// White must be set explicitly here, or a recycled row that was red for a destroyed
        	// ship would stay red.
        	hqView.setBackgroundColor(Color.WHITE);
        	hqView.refreshDrawableState();
        }
		// The list later passes this RelativeLayout back as convertView, which is why the cast at
		// the top holds.
		return hqView;
	}	
}
