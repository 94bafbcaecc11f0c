package com.solvevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Drives the app the way a user does: MainActivity on a fresh install, its dialogs, and ships
 * added through ModifyShipActivity.
 */
public class SquadTestSupport {

	/** Starts MainActivity on a fresh install. */
	public static ActivityController<MainActivity> startMain() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The AlertDialog of the DialogFragment shown under the given tag. */
	public static AlertDialog dialog(Activity activity, String tag) {
		DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
		return fragment == null ? null : (AlertDialog) fragment.getDialog();
	}

	public static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/** Fills the open settings dialog and presses OK. */
	public static void settings(MainActivity main, String name, String limit, int factionId, boolean cross, boolean epic) {
		AlertDialog d = dialog(main, "SettingsDialogFragment");
		((EditText) d.findViewById(R.id.editSquadName)).setText(name);
		((EditText) d.findViewById(R.id.editSquadLimit)).setText(limit);
		((RadioButton) d.findViewById(factionId)).setChecked(true);
		((CheckBox) d.findViewById(R.id.checkBoxAllowCrossFaction)).setChecked(cross);
		((CheckBox) d.findViewById(R.id.checkBoxAllowEpicSelections)).setChecked(epic);
		click(d, DialogInterface.BUTTON_POSITIVE);
	}

	/** Starts ModifyShipActivity with the intent MainActivity last sent. */
	public static ActivityController<ModifyShipActivity> nextModifyShip(MainActivity main) {
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		ActivityController<ModifyShipActivity> controller = Robolectric.buildActivity(ModifyShipActivity.class, intent).setup();
		idle();
		return controller;
	}

	/** Picks a pilot, as the ship list does when one is tapped. */
	public static void pickPilot(ModifyShipActivity modify, int pilotId) {
		modify.onPilotSelected(pilotId);
		idle();
	}

	/** Opens the picker of the pilot page's upgrade slot pos, picks the named card and saves. */
	public static AlertDialog fitUpgrade(ModifyShipActivity modify, int pos, String upgradeName) {
		int[] buttons = { R.id.buttonUpgrade1, R.id.buttonUpgrade2, R.id.buttonUpgrade3, R.id.buttonUpgrade4,
				R.id.buttonUpgrade5, R.id.buttonUpgrade6, R.id.buttonUpgrade7, R.id.buttonUpgrade8,
				R.id.buttonUpgrade9, R.id.buttonUpgrade10 };
		((Button) modify.findViewById(buttons[pos])).performClick();
		idle();
		AlertDialog picker = dialog(modify, "UpgradePickerFragment");
		android.widget.ListView list = (android.widget.ListView) picker.findViewById(R.id.listUpgrades);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((com.solnodex.Upgrade) list.getAdapter().getItem(i)).getName().equals(upgradeName)) {
				list.performItemClick(null, i, i);
				click(picker, DialogInterface.BUTTON_POSITIVE);
				return picker;
			}
		}
		throw new AssertionError(upgradeName + " is not offered");
	}

	/** Presses the pilot page's Save and hands the result back to MainActivity. */
	public static void saveShip(MainActivity main, ModifyShipActivity modify) {
		modify.findViewById(R.id.buttonSave).performClick();
		idle();
		ShadowActivity shadow = shadowOf(modify);
		shadowOf(main).receiveResult(new Intent(main, ModifyShipActivity.class), shadow.getResultCode(), shadow.getResultIntent());
		idle();
	}

	/** Adds a ship from the main screen: the add button, a pilot, its upgrades, Save. */
	public static void addShip(MainActivity main, int pilotId, String... upgradeNamesBySlot) {
		main.findViewById(R.id.buttonAdd).performClick();
		ModifyShipActivity modify = nextModifyShip(main).get();
		pickPilot(modify, pilotId);
		for (int i = 0; i < upgradeNamesBySlot.length; i++) {
			if (upgradeNamesBySlot[i] != null) {
				fitUpgrade(modify, i, upgradeNamesBySlot[i]);
			}
		}
		saveShip(main, modify);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
