/*
 * Builds a Rebel squad of three ships in MainActivity and launches PlayViewActivity with the
 * intent that the launch_play_view item starts. The tests then check the play list rows. Helpers
 * find a row by its pilot-name text, click a view and idle the looper so its effects land before
 * asserts, and fill the ModPSDialogFragment dialog. Tests cover skill order per phase, hits
 * lowering the points left, the skill and id dialogs, and token counters.
 */
package com.solvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** The play view, reached from the main menu with a squad of Luke (PS 8), a Rookie (PS 2) and an A-wing (PS 3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class PlayViewTest {
	/**
	 * These are the names shown in textPilotName, and the helpers find rows by them.
	 */
	private static final String LUKE = "Luke Skywalker", ROOKIE = "Rookie Pilot", GREEN = "Green Squadron Pilot";

	private PlayViewActivity play;
	private ListView list;

	@Before
	public void launchPlayView() {
		MainActivity main = SquadTestSupport.startMain().get();
		SquadTestSupport.settings(main, "Game", "100", R.id.radioRebel, false, false);
		SquadTestSupport.addShip(main, 1);
		SquadTestSupport.addShip(main, 4);
		SquadTestSupport.addShip(main, 6);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.launch_play_view));
		// getNextStartedActivity returns the intent MainActivity started, so the play view
		// receives the squad built in MainActivity.
		play = Robolectric.buildActivity(PlayViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		SquadTestSupport.idle();
		list = (ListView) play.findViewById(R.id.listShipList);
	}

	private View row(String pilotName) {
		// Only laid-out children are searched, and a row scrolled out of view would be missed; the
		// tall screen set in @Config gives all three rows room.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (rowText(list.getChildAt(i), R.id.textPilotName).equals(pilotName)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(pilotName + " is not listed");
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private String text(String pilotName, int id) {
		return rowText(row(pilotName), id);
	}

	private void press(String pilotName, int id) {
		row(pilotName).findViewById(id).performClick();
		SquadTestSupport.idle();
	}

	/**
	 * Names are read top to bottom from the laid-out rows, which shows the list's current sort
	 * order.
	 */
	private List<String> order() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(rowText(list.getChildAt(i), R.id.textPilotName));
		}
		return names;
	}

	private void endPhase() {
		play.findViewById(R.id.btnEndPhase).performClick();
		SquadTestSupport.idle();
	}

	/**
	 * Tapping the skill value opens the dialog found by its fragment tag; editPS gets the new
	 * skill and the check box decides whether it outlives the phase.
	 */
	private void modifySkill(String pilotName, String value, boolean permanent) {
		press(pilotName, R.id.textPilotSkillValue);
		AlertDialog d = SquadTestSupport.dialog(play, "ModPSDialogFragment");
		((EditText) d.findViewById(R.id.editPS)).setText(value);
		((CheckBox) d.findViewById(R.id.checkBoxPermanentChange)).setChecked(permanent);
		SquadTestSupport.click(d, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Tapping the pilot name opens a dialog with the same tag, and here only editID is filled.
	 */
	private void assignId(String pilotName, String value) {
		press(pilotName, R.id.textPilotName);
		AlertDialog d = SquadTestSupport.dialog(play, "ModPSDialogFragment");
		((EditText) d.findViewById(R.id.editID)).setText(value);
		SquadTestSupport.click(d, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * The percent is the points left over the starting 68, zero-padded to three integer digits
	 * with two decimals, e.g. 64/68 gives 094.12.
	 */
	private void assertPoints(String left, String percent) {
		assertEquals(left, SquadTestSupport.text(play, R.id.txtPointsRemaining));
		assertEquals(percent, SquadTestSupport.text(play, R.id.textPercentLeft));
	}

	@Test
	public void listsSquadLowestSkillFirstAtFullPoints() {
		// In the Movement phase the lowest skill comes first: Rookie 2, Green Squadron 3, Luke 8.
		assertEquals(Arrays.asList(ROOKIE, GREEN, LUKE), order());
		assertEquals("2", text(ROOKIE, R.id.textPilotSkillValue));
		assertEquals("28", text(LUKE, R.id.textUnitCost));
		assertEquals("Movement phase", SquadTestSupport.text(play, R.id.txtPhaseLabel));
		assertPoints("68", "100.00");
	}

	@Test
	public void hitsLowerPointsByHitWorthAndDestroyedRowTurnsRed() {
		press(ROOKIE, R.id.btnShieldDown);
		assertEquals("1", text(ROOKIE, R.id.textShieldValue));
		// One shield hit drops the Rookie's worth by 4 (68 to 64), and the up button gives it
		// back.
		assertPoints("64", "094.12");
		press(ROOKIE, R.id.btnShieldUp);
		assertPoints("68", "100.00");
		press(ROOKIE, R.id.btnShieldDown);
		press(ROOKIE, R.id.btnShieldDown);
		press(ROOKIE, R.id.btnShieldDown);
		press(ROOKIE, R.id.btnHullDown);
		press(ROOKIE, R.id.btnHullDown);
		assertEquals("1", text(ROOKIE, R.id.textHullValue));
		assertEquals("0", text(ROOKIE, R.id.textShieldValue));
		// 52/68 gives 076.47, matching the remaining points.
		assertPoints("52", "076.47");
		press(ROOKIE, R.id.btnHullDown);
		assertEquals("0", text(ROOKIE, R.id.textHullValue));
		// The destroying hull hit takes the last of the Rookie's worth: in all 68 - 47 = 21.
		assertPoints("47", "069.12");
		// Row backgrounds are read as ColorDrawable: red for the destroyed ship, white for one
		// still flying.
		assertEquals(Color.RED, ((ColorDrawable) row(ROOKIE).getBackground()).getColor());
		assertEquals(Color.WHITE, ((ColorDrawable) row(LUKE).getBackground()).getColor());
	}

	@Test
	public void endPhaseSwitchesOrderAndRestoresModifiedSkills() {
		endPhase();
		assertEquals("Attack phase", SquadTestSupport.text(play, R.id.txtPhaseLabel));
		// The Attack phase reverses the order, highest skill first.
		assertEquals(Arrays.asList(LUKE, GREEN, ROOKIE), order());
		modifySkill(ROOKIE, "9", false);
		// A temporary skill of 9 puts the Rookie ahead of Luke's 8.
		assertEquals(Arrays.asList(ROOKIE, LUKE, GREEN), order());
		endPhase();
		assertEquals("Movement phase", SquadTestSupport.text(play, R.id.txtPhaseLabel));
		// Ending the phase restores the Rookie's skill of 2, so the ascending Movement order is as
		// at the start.
		assertEquals(Arrays.asList(ROOKIE, GREEN, LUKE), order());
		assertEquals("2", text(ROOKIE, R.id.textPilotSkillValue));
	}

	@Test
	public void pilotSkillDialogReordersAndKeepsPermanentChanges() {
		modifySkill(LUKE, "1", false);
		modifySkill(GREEN, "0", true);
		assertEquals("1", text(LUKE, R.id.textPilotSkillValue));
		// With Green at 0 (permanent) and Luke at 1 (temporary), both sort below the Rookie's 2.
		assertEquals(Arrays.asList(GREEN, LUKE, ROOKIE), order());
		// An empty entry leaves the skill unchanged.
		modifySkill(ROOKIE, "", false);
		assertEquals("2", text(ROOKIE, R.id.textPilotSkillValue));
		endPhase();
		endPhase();
		// After a full round only the permanent change remains: Green keeps 0 and Luke is back to
		// 8.
		assertEquals(Arrays.asList(GREEN, ROOKIE, LUKE), order());
		assertEquals("0", text(GREEN, R.id.textPilotSkillValue));
		assertEquals("8", text(LUKE, R.id.textPilotSkillValue));
	}

	@Test
	public void idDialogShowsNumberOnRow() {
		assertEquals("", text(LUKE, R.id.textID));
		assignId(LUKE, "3");
		assertEquals("3", text(LUKE, R.id.textID));
		// Submitting an empty id keeps the number already shown.
		assignId(LUKE, "");
		assertEquals("3", text(LUKE, R.id.textID));
		assertEquals("", text(ROOKIE, R.id.textID));
	}

	@Test
	public void focusAndEvadeButtonsCountTokens() {
		View green = row(GREEN);
		// Green's row shows the fourth counter but hides the second.
		assertTrue(green.findViewById(R.id.BtnActionUp4).isShown());
		assertFalse(green.findViewById(R.id.BtnActionUp2).isShown());
		press(GREEN, R.id.BtnActionUp1);
		press(GREEN, R.id.BtnActionUp1);
		press(GREEN, R.id.BtnActionUp4);
		assertEquals("2", text(GREEN, R.id.textActionInfo1));
		assertEquals("1", text(GREEN, R.id.textActionInfo4));
		press(GREEN, R.id.BtnActionDown1);
		assertEquals("1", text(GREEN, R.id.textActionInfo1));
		// A hidden counter keeps empty text, while a shown counter with no tokens reads 0, as on
		// the Rookie's row.
		assertEquals("", text(GREEN, R.id.textActionInfo2));
		assertEquals("0", text(ROOKIE, R.id.textActionInfo1));
	}
}
