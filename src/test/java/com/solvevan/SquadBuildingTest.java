/*
 * Robolectric tests that drive the squad builder as a user would, through the main screen's
 * settings dialog, its menu and add button, and a ModifyShipActivity built from the intent the
 * main screen last started. A ship only reaches the squad when the test hands the modify screen's
 * result code and intent back to the main screen, so every add, edit or cancel ends with that
 * hand-off. The helpers read views by inflating adapter rows directly, so they work without any
 * layout; only the swipe test needs a visible list. Expected totals are sums of the costs shown in
 * the ship list rows.
 */
package com.solvevan;

import static com.solvevan.SquadTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnodex.Ship;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Building a squad from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SquadBuildingTest {

	/**
	 * Kept so a test can recreate the main screen or make it visible; after a recreate the
	 * activity must be fetched from it again.
	 */
	private ActivityController<MainActivity> controller;
	/**
	 * Reassigned after each recreate, since recreate replaces the activity instance.
	 */
	private MainActivity main;

	@Before
	public void start() {
		controller = startMain();
		main = controller.get();
	}

	private void menu(int id) {
		// Calls the handler directly with a fake item that carries only the id; idle then runs
		// whatever the handler posted, such as showing a dialog fragment.
		main.onOptionsItemSelected(new RoboMenuItem(id));
		idle();
	}

	private ListView squadList() {
		return (ListView) main.findViewById(R.id.listSquad);
	}

	private List<String> squad() {
		List<String> names = new ArrayList<>();
		ListView list = squadList();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is inflated afresh with no recycled view, so the names come from the
			// adapter even when the list has never been laid out.
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.textPilotName)).getText().toString());
		}
		return names;
	}

	private String rowText(int position, int id) {
		View row = squadList().getAdapter().getView(position, null, squadList());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Clicking add only records a start-for-result; the modify screen exists once nextModifyShip
	 * builds it from that recorded intent.
	 */
	private ModifyShipActivity openAdd() {
		main.findViewById(R.id.buttonAdd).performClick();
		return nextModifyShip(main).get();
	}

	/** The ship list as shown: "[group]" rows and "pilot (cost)|count" rows. */
	private List<String> shipList(ModifyShipActivity modify) {
		ListView list = (ListView) modify.findViewById(R.id.listShip);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView header = (TextView) row.findViewById(R.id.lblListHeader);
			// Rows carrying lblListHeader become "[group]"; pilot rows become "name (cost)|count",
			// where count is empty for a pilot not in the squad, e.g. "Red Squadron Pilot (23)|1"
			// after one was added.
			rows.add(header != null ? "[" + header.getText() + "]"
					: ((TextView) row.findViewById(R.id.lblListItem)).getText() + "|"
							+ ((TextView) row.findViewById(R.id.lblListCount)).getText());
		}
		return rows;
	}

	private void tapPilot(ModifyShipActivity modify, int pilotId) {
		ExpandableListView list = (ExpandableListView) modify.findViewById(R.id.listShip);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (((com.solnodex.Pilot) adapter.getChild(g, c)).getID() == pilotId) {
					// The ExpandableListView's flat positions also count group headers, so the
					// group and child indexes are packed and mapped to a flat position before the
					// click, as a real tap on that row would be.
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					list.performItemClick(list.getAdapter().getView(flat, null, list), flat, list.getItemIdAtPosition(flat));
					idle();
					return;
				}
			}
		}
		// Reached when no group lists the pilot, for example one hidden by the squad's faction
		// settings.
		throw new AssertionError("pilot " + pilotId + " is not offered");
	}

	/** Opens the picker of an upgrade slot button and returns the names it offers, then cancels it. */
	private List<String> offered(ModifyShipActivity modify, int buttonId) {
		modify.findViewById(buttonId).performClick();
		idle();
		AlertDialog picker = dialog(modify, "UpgradePickerFragment");
		ListView list = (ListView) picker.findViewById(R.id.listUpgrades);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((com.solnodex.Upgrade) list.getAdapter().getItem(i)).getName());
		}
		// Cancelled with the negative button so that inspecting a slot never fits a card; every
		// picker in these tests lists an empty name first.
		click(picker, DialogInterface.BUTTON_NEGATIVE);
		return names;
	}

	private int visibleSlots(Activity modify) {
		int[] ids = { R.id.buttonUpgrade1, R.id.buttonUpgrade2, R.id.buttonUpgrade3, R.id.buttonUpgrade4,
				R.id.buttonUpgrade5, R.id.buttonUpgrade6, R.id.buttonUpgrade7, R.id.buttonUpgrade8,
				R.id.buttonUpgrade9, R.id.buttonUpgrade10 };
		int n = 0;
		for (int id : ids) {
			// Only visible slot buttons are counted, out of ten; for Han Solo six are shown.
			n += modify.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}

	private void returnTo(ModifyShipActivity modify) {
		// Delivers whatever result the modify screen set after Cancel or back, the way the
		// framework would return it; the request intent only names the target class.
		shadowOf(main).receiveResult(new Intent(main, ModifyShipActivity.class), shadowOf(modify).getResultCode(),
				shadowOf(modify).getResultIntent());
		idle();
	}

	@Test
	public void newSquadAndSettings() {
		// On a fresh start the settings dialog is already open, so the first fill needs no menu
		// action.
		settings(main, "Rogue", "80", R.id.radioRebel, false, false);
		assertEquals("Rogue", text(main, R.id.textSquadName));
		assertEquals("/80", text(main, R.id.textSquadLimit));
		addShip(main, 3);
		// Pilot 3 alone costs 23 points.
		assertEquals("23", text(main, R.id.textPointTotal));

		// A new list empties the squad, resets the total and reopens the settings dialog with
		// every faction choosable.
		menu(R.id.create_new_list);
		assertEquals(0, squadList().getAdapter().getCount());
		assertEquals("0", text(main, R.id.textPointTotal));
		AlertDialog d = dialog(main, "SettingsDialogFragment");
		assertTrue(d.isShowing());
		assertTrue(d.findViewById(R.id.radioScum).isEnabled());
		settings(main, "Empire", "", R.id.radioImperial, false, false);
		assertEquals("Empire", text(main, R.id.textSquadName));
		// An empty limit field shows as a limit of 0.
		assertEquals("/0", text(main, R.id.textSquadLimit));
		List<String> ships = shipList(openAdd());
		assertEquals("[TIE Advanced]", ships.get(0));
		// With cross-faction and epic both off, an Imperial squad is offered neither the X-Wing
		// nor the epic corvette.
		assertFalse(ships.contains("[X-Wing]") || ships.contains("[Raider-class Corvette]"));

		menu(R.id.action_settings);
		d = dialog(main, "SettingsDialogFragment");
		assertEquals("Empire", ((EditText) d.findViewById(R.id.editSquadName)).getText().toString());
		assertEquals("0", ((EditText) d.findViewById(R.id.editSquadLimit)).getText().toString());
		// Settings opened from the menu keep the faction fixed, so Scum is disabled here, while it
		// was enabled for a new list.
		assertFalse(d.findViewById(R.id.radioScum).isEnabled());
		settings(main, "Empire 2", "150", R.id.radioImperial, true, true);
		assertEquals("Empire 2", text(main, R.id.textSquadName));
		assertEquals("/150", text(main, R.id.textSquadLimit));
		ships = shipList(openAdd());
		// Turning on cross-faction and epic selections adds other factions' ships and epic ships
		// to the list.
		assertTrue(ships.contains("[X-Wing]") && ships.contains("[Raider-class Corvette]"));
	}

	@Test
	public void addShipFromShipList() {
		settings(main, "Rogue", "100", R.id.radioRebel, false, false);
		addShip(main, 1);
		addShip(main, 3);
		ModifyShipActivity modify = openAdd();
		List<String> rows = shipList(modify);
		// Only the three Rebel groups appear, the count column shows the one Red Squadron Pilot
		// already in the squad, and Luke Skywalker is left out because he is in the squad.
		assertEquals(Arrays.asList("[A-Wing]", "Tycho Celchu (26)|", "Green Squadron Pilot (19)|", "Prototype Pilot (17)|",
				"[X-Wing]", "Wedge Antilles (29)|", "Red Squadron Pilot (23)|1", "Rookie Pilot (21)|",
				"[YT-1300]", "Han Solo (46)|", "Chewbacca (42)|", "Outer Rim Smuggler (27)|"), rows);

		tapPilot(modify, 8);
		assertEquals("Han Solo", text(modify, R.id.textShip));
		assertEquals("9", text(modify, R.id.textPilotSkillValue));
		assertEquals("8", text(modify, R.id.textHullValue));
		assertEquals("46", text(modify, R.id.textUnitCost));
		// Six of the ten upgrade slot buttons are visible for this pilot.
		assertEquals(6, visibleSlots(modify));
		saveShip(main, modify);
		assertEquals(Arrays.asList("Luke Skywalker", "Red Squadron Pilot", "Han Solo"), squad());
		// 28 for Luke Skywalker plus 23 plus 46 gives 97, within the limit of 100, so the total
		// stays black.
		assertEquals("97", text(main, R.id.textPointTotal));
		assertEquals(Color.BLACK, ((TextView) main.findViewById(R.id.textPointTotal)).getCurrentTextColor());
		addShip(main, 4);
		// Adding pilot 4 at 21 points gives 118, above 100, and the total turns red.
		assertEquals("118", text(main, R.id.textPointTotal));
		assertEquals(Color.RED, ((TextView) main.findViewById(R.id.textPointTotal)).getCurrentTextColor());
	}

	@Test
	public void fitUpgrades() {
		settings(main, "Empire", "200", R.id.radioImperial, false, false);
		addShip(main, 14, "Lone Wolf");
		ModifyShipActivity modify = openAdd();
		tapPilot(modify, 19);
		// Each slot button offers its own set of cards after the empty entry; the fourth lists
		// crew cards.
		assertEquals(Arrays.asList("", "Push the Limit", "Veteran Instincts"), offered(modify, R.id.buttonUpgrade1));
		assertEquals(Arrays.asList("", "Emperor Palpatine", "Gunner", "Intelligence Agent"), offered(modify, R.id.buttonUpgrade4));

		// pos is zero-based, so 0 is the first slot button; the unit cost of 40 includes the
		// card's 1 point, and the shown pilot skill becomes 10.
		fitUpgrade(modify, 0, "Veteran Instincts");
		assertEquals("Veteran Instincts (1)", text(modify, R.id.textUpgrade1));
		assertEquals("40", text(modify, R.id.textUnitCost));
		assertEquals("10", text(modify, R.id.textPilotSkillValue));

		// Emperor Palpatine needs two free crew slots and the ship cannot give them, so an error
		// dialog shows while slot 4 stays empty and the cost is unchanged.
		fitUpgrade(modify, 3, "Emperor Palpatine");
		AlertDialog error = dialog(modify, "ErrorDialog");
		assertEquals("This card needs 2 free CREW slot(s)", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
		assertEquals("", text(modify, R.id.textUpgrade4));
		assertEquals("40", text(modify, R.id.textUnitCost));
	}

	@Test
	public void cardThatNoLongerFitsIsReportedAndLeftOff() {
		settings(main, "Empire", "100", R.id.radioImperial, false, false);
		main.findViewById(R.id.buttonAdd).performClick();
		// The result is built by hand rather than through the modify screen: the pilot id and
		// upgrade ids are passed as strings, the ids comma-separated, with an empty list of
		// uniques, so the main screen must check each card as it rebuilds the ship.
		Intent result = new Intent().putExtra("com.dalvenia.curPilotId", "22").putExtra("com.dalvenia.upgrades", "13, 12")
				.putStringArrayListExtra("com.dalvenia.uniques", new ArrayList<String>());
		shadowOf(main).receiveResult(new Intent(main, ModifyShipActivity.class), Activity.RESULT_OK, result);
		idle();
		AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals("This card needs 2 free CREW slot(s)", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
		// The card that fits, Gunner at 5 points, is kept and the other is dropped after the
		// error; the total of 26 counts only Gunner.
		assertEquals("Gunner (5)", rowText(0, R.id.textUpgrades));
		assertEquals("26", text(main, R.id.textPointTotal));
	}

	@Test
	public void refusedReplacementKeepsTheOldCard() {
		settings(main, "Scum", "100", R.id.radioScum, false, false);
		ModifyShipActivity modify = openAdd();
		tapPilot(modify, 26);
		// Indexes 3, 2 and 4 are the fourth, third and fifth slot buttons.
		fitUpgrade(modify, 3, "Vaksai");
		fitUpgrade(modify, 2, "Hull Upgrade");
		fitUpgrade(modify, 4, "Shield Upgrade");
		String cost = text(modify, R.id.textUnitCost);
		// Hull Upgrade already sits in the third slot, so putting it into the fifth is refused
		// with an error, and the fifth keeps Shield Upgrade at the same cost.
		fitUpgrade(modify, 4, "Hull Upgrade");
		assertEquals("Hull Upgrade is already on this ship", ((TextView) dialog(modify, "ErrorDialog").findViewById(android.R.id.message)).getText().toString());
		assertEquals(cost, text(modify, R.id.textUnitCost));
		saveShip(main, modify);
		assertEquals(cost, text(main, R.id.textPointTotal));
		assertTrue(rowText(0, R.id.textUpgrades).contains("Shield Upgrade"));
	}

	@Test
	public void editShip() {
		settings(main, "Rogue", "100", R.id.radioRebel, false, false);
		addShip(main, 1, "Lone Wolf");
		addShip(main, 3);
		// Tapping a squad row opens the modify screen for that ship with its pilot and cards
		// already set.
		squadList().performItemClick(null, 0, 0);
		ModifyShipActivity modify = nextModifyShip(main).get();
		assertEquals("Luke Skywalker", text(modify, R.id.textShip));
		assertEquals("Lone Wolf (2)", text(modify, R.id.textUpgrade1));
		// 28 for the pilot plus 2 for Lone Wolf.
		assertEquals("30", text(modify, R.id.textUnitCost));
		fitUpgrade(modify, 2, "Proton Torpedoes");
		saveShip(main, modify);
		assertEquals(Arrays.asList("Luke Skywalker", "Red Squadron Pilot"), squad());
		// Cards are joined with ", " and each carries its cost; 30 + 4 + 23 = 57.
		assertEquals("Lone Wolf (2), Proton Torpedoes (4)", rowText(0, R.id.textUpgrades));
		assertEquals("57", text(main, R.id.textPointTotal));
		modify = openAdd();
		tapPilot(modify, 2);
		// Lone Wolf is now on a ship in the squad, so another pilot's picker leaves it out.
		assertFalse(offered(modify, R.id.buttonUpgrade1).contains("Lone Wolf"));

		// Both ways out without saving, the Cancel button and back, must discard the fitted R2-D2.
		for (boolean back : new boolean[] { false, true }) {
			squadList().performItemClick(null, 1, 1);
			modify = nextModifyShip(main).get();
			fitUpgrade(modify, 0, "R2-D2");
			if (back) {
				modify.onBackPressed();
			} else {
				modify.findViewById(R.id.buttonCancel).performClick();
			}
			returnTo(modify);
		}
		assertEquals(Arrays.asList("Luke Skywalker", "Red Squadron Pilot"), squad());
		// Neither pass changed the ship, and R2-D2 is still offered in the next edit.
		assertEquals("", rowText(1, R.id.textUpgrades));
		assertEquals("57", text(main, R.id.textPointTotal));
		squadList().performItemClick(null, 1, 1);
		assertTrue(offered(nextModifyShip(main).get(), R.id.buttonUpgrade1).contains("R2-D2"));
	}

	@Test
	public void uniqueCardReplacedInOneVisitIsFreed() {
		settings(main, "Rogue", "100", R.id.radioRebel, false, false);
		ModifyShipActivity modify = openAdd();
		tapPilot(modify, 1);
		fitUpgrade(modify, 1, "R2-D2");
		// Replacing R2-D2 with R2 Astromech before saving must not leave R2-D2 held, so the next
		// ship is still offered it.
		fitUpgrade(modify, 1, "R2 Astromech");
		saveShip(main, modify);
		assertEquals("R2 Astromech (1)", rowText(0, R.id.textUpgrades));
		modify = openAdd();
		tapPilot(modify, 2);
		assertTrue(offered(modify, R.id.buttonUpgrade2).contains("R2-D2"));

		// A pilot changed for another drops its unique cards: while adding, and while editing a ship
		// whose pilot is not unique.
		fitUpgrade(modify, 1, "R2-D2");
		pickPilot(modify, 3);
		saveShip(main, modify);
		squadList().performItemClick(null, 1, 1);
		modify = nextModifyShip(main).get();
		fitUpgrade(modify, 0, "R2-D2");
		saveShip(main, modify);
		// The edited ship, now pilot 3, shows R2-D2 at 4 points before its pilot is changed to 4.
		assertEquals("R2-D2 (4)", rowText(1, R.id.textUpgrades));
		squadList().performItemClick(null, 1, 1);
		modify = nextModifyShip(main).get();
		pickPilot(modify, 4);
		saveShip(main, modify);
		modify = openAdd();
		tapPilot(modify, 2);
		// After that edit swapped the pilot, R2-D2 is free again.
		assertTrue(offered(modify, R.id.buttonUpgrade2).contains("R2-D2"));
	}

	@Test
	public void swipeRemovesShip() {
		settings(main, "Rogue", "100", R.id.radioRebel, false, false);
		addShip(main, 1, "Lone Wolf");
		addShip(main, 3);
		// Touch dispatch needs laid-out rows, so the activity is made visible before getChildAt
		// can return the first row.
		controller.visible();
		idle();
		ListView list = squadList();
		View row = list.getChildAt(0);
		// y is the vertical middle of the first row; x starts 5 pixels in.
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, y, 0));
		for (int i = 1; i <= 5; i++) {
			// Five moves, 20 ms apart and each adding 15% of the row width, drag the finger out to
			// 75% of the width, where the up event at 200 ms ends the swipe.
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 5 + i * row.getWidth() * 0.15f, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 5 + row.getWidth() * 0.75f, y, 0));
		idle();

		assertEquals(Arrays.asList("Red Squadron Pilot"), squad());
		// Removing Luke frees his points and his cards: only pilot 3's 23 remain, Luke is listed
		// again and Lone Wolf is offered again.
		assertEquals("23", text(main, R.id.textPointTotal));
		ModifyShipActivity modify = openAdd();
		assertTrue(shipList(modify).contains("Luke Skywalker (28)|"));
		tapPilot(modify, 2);
		assertTrue(offered(modify, R.id.buttonUpgrade1).contains("Lone Wolf"));
	}

	@Test
	public void sortByEveryKeyAndDirection() {
		settings(main, "Rogue", "100", R.id.radioRebel, false, false);
		addShip(main, 9);
		addShip(main, 2);
		addShip(main, 7);
		// Keys and expected orders share an index; e.g. index 3, total cost, gives Prototype
		// Pilot, Wedge Antilles, Chewbacca in ascending order.
		int[] keys = { R.id.radioSortByPilotSkill, R.id.radioSortByPilotName, R.id.radioSortByShipType, R.id.radioSortByTotalCost };
		List<List<String>> ascending = Arrays.asList(
				Arrays.asList("Prototype Pilot", "Chewbacca", "Wedge Antilles"),
				Arrays.asList("Chewbacca", "Prototype Pilot", "Wedge Antilles"),
				Arrays.asList("Wedge Antilles", "Prototype Pilot", "Chewbacca"),
				Arrays.asList("Prototype Pilot", "Wedge Antilles", "Chewbacca"));
		for (int k = 0; k < keys.length; k++) {
			for (int direction : new int[] { R.id.radioAscending, R.id.radioDescending }) {
				menu(R.id.sort);
				AlertDialog d = dialog(main, "SortDialogFragment");
				((RadioGroup) d.findViewById(R.id.radioGroupSortBy)).check(keys[k]);
				((RadioGroup) d.findViewById(R.id.radioGroupSortDirection)).check(direction);
				click(d, DialogInterface.BUTTON_POSITIVE);
				// Descending is expected as the exact reverse of ascending, which holds only while
				// these three ships tie on no key.
				List<String> expected = new ArrayList<>(ascending.get(k));
				if (direction == R.id.radioDescending) {
					Collections.reverse(expected);
				}
				// The message names the key index and direction id to show which pass failed.
				assertEquals("key " + k + " direction " + direction, expected, squad());
			}
		}
	}

	@Test
	public void faqAndManeuvers() {
		settings(main, "Empire", "100", R.id.radioImperial, false, false);
		ModifyShipActivity modify = openAdd();
		tapPilot(modify, 15);
		// Pilot 15 with no cards shows no clarifications button; fitting TIE/x1 makes it visible.
		assertEquals(View.INVISIBLE, modify.findViewById(R.id.btnClarifications).getVisibility());
		fitUpgrade(modify, 2, "TIE/x1");
		assertEquals(View.VISIBLE, modify.findViewById(R.id.btnClarifications).getVisibility());
		// Back on the pilot page keeps the same activity and returns to the ship list, so another
		// pilot can be tapped.
		modify.onBackPressed();
		idle();
		tapPilot(modify, 14);
		fitUpgrade(modify, 3, "TIE/x1");
		modify.findViewById(R.id.btnClarifications).performClick();
		idle();
		ListView faq = (ListView) dialog(modify, "ClarificationFragment").findViewById(R.id.listClarifications);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < faq.getAdapter().getCount(); i++) {
			titles.add(((TextView) faq.getAdapter().getView(i, null, faq).findViewById(R.id.txtClarificationTitle)).getText().toString());
		}
		// The pilot's entry comes first, then the fitted card's.
		assertEquals(Arrays.asList("Darth Vader", "TIE/x1"), titles);

		modify.findViewById(R.id.buttonMovements).performClick();
		idle();
		ImageView chart = (ImageView) dialog(modify, "ManeuverFragment").findViewById(R.id.imageManueverTable);
		Ship vader = new Ship();
		vader.setPilot(PilotManager.findPilot(14));
		// The chart shows the drawable resource that Ship reports as the maneuver table for the
		// same pilot.
		assertEquals(vader.getManeuverTable(), shadowOf(chart.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void epicPartAddsMissingPart() {
		// Epic selections are on, so the CR90 group is listed.
		settings(main, "Rebels", "200", R.id.radioRebel, false, true);
		ModifyShipActivity modify = openAdd();
		assertTrue(shipList(modify).contains("[CR90 Corellian Corvette]"));
		tapPilot(modify, 344);
		saveShip(main, modify);
		// Choosing one part adds the other as a second squad row; the two together cost 90.
		assertEquals(Arrays.asList("CR90 Corvette (fore)", "CR90 Corvette (aft)"), squad());
		assertEquals("90", text(main, R.id.textPointTotal));
	}

	@Test
	public void squadSurvivesRecreate() {
		settings(main, "Rogue", "60", R.id.radioRebel, true, true);
		addShip(main, 1, "Veteran Instincts");
		addShip(main, 3);
		// Squad, settings and card rows must come back after the activity is rebuilt.
		controller.recreate();
		idle();
		main = controller.get();
		assertEquals("Rogue", text(main, R.id.textSquadName));
		assertEquals("/60", text(main, R.id.textSquadLimit));
		// 28 + 1 for Veteran Instincts + 23 = 52.
		assertEquals("52", text(main, R.id.textPointTotal));
		assertEquals(Arrays.asList("Luke Skywalker", "Red Squadron Pilot"), squad());
		assertEquals("Veteran Instincts (1)", rowText(0, R.id.textUpgrades));
		ModifyShipActivity modify = openAdd();
		// Luke is in the squad, so the ship list leaves him out.
		assertFalse(shipList(modify).contains("Luke Skywalker (28)|"));
		menu(R.id.action_settings);
		AlertDialog d = dialog(main, "SettingsDialogFragment");
		assertEquals("Rogue", ((EditText) d.findViewById(R.id.editSquadName)).getText().toString());
		assertEquals("60", ((EditText) d.findViewById(R.id.editSquadLimit)).getText().toString());
		assertTrue(((RadioButton) d.findViewById(R.id.radioRebel)).isChecked());
		assertTrue(((CheckBox) d.findViewById(R.id.checkBoxAllowCrossFaction)).isChecked());
		assertTrue(((CheckBox) d.findViewById(R.id.checkBoxAllowEpicSelections)).isChecked());

		// A ship added, or edited, while the main screen is recreated lands where it belongs.
		click(d, DialogInterface.BUTTON_NEGATIVE);
		// The modify screen opened before is still running, so its result must go to the new main
		// activity.
		controller.recreate();
		main = controller.get();
		// Adding the Rookie Pilot at 21 points: 52 + 21 = 73.
		pickPilot(modify, 4);
		saveShip(main, modify);
		assertEquals(Arrays.asList("Luke Skywalker", "Red Squadron Pilot", "Rookie Pilot"), squad());
		assertEquals("73", text(main, R.id.textPointTotal));
		squadList().performItemClick(null, 2, 2);
		modify = nextModifyShip(main).get();
		controller.recreate();
		main = controller.get();
		// Saving an edit of the third ship across a recreate must replace that row, not append
		// one, so the list and the total stay the same.
		saveShip(main, modify);
		assertEquals(Arrays.asList("Luke Skywalker", "Red Squadron Pilot", "Rookie Pilot"), squad());
		assertEquals("73", text(main, R.id.textPointTotal));
	}
}
