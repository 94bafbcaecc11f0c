/*
 * Saves and loads squads through MainActivity's save_list and load_list menu items, whose dialogs
 * are looked up by fragment tag. Results are checked in the UI and by querying the XWING SQLite
 * database directly, with each result row flattened to a pipe-joined string. The @Before squad is
 * named Rogue, with a 120-point limit and two upgraded ships. Tests cover default names, the
 * overwrite confirmation, loading over other settings, two ships of one pilot, removing a save, an
 * epic squad after the pilot registry is cleared, and a database opened under a higher version
 * code.
 */
package com.solvevan;

import static com.solvevan.SquadTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnodex.Pilot;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Saved squads: the main menu's save and load dialogs over the XWING database. */
@RunWith(RobolectricTestRunner.class)
public class SavedSquadsTest {

	private MainActivity main;

	@Before
	public void buildSquad() {
		main = startMain().get();
		settings(main, "Rogue", "120", R.id.radioRebel, true, false);
		addShip(main, 1, "Veteran Instincts", "R2 Astromech");
		addShip(main, 2, null, null, "Proton Torpedoes");
	}

	private AlertDialog openFiles(int menuId, String tag) {
		main.onOptionsItemSelected(new RoboMenuItem(menuId));
		// Idling first commits the dialog fragment, so the tag lookup finds a showing dialog.
		idle();
		return dialog(main, tag);
	}

	/**
	 * This only types the name and confirms; an overwrite confirmation, if one appears, is left to
	 * the caller.
	 */
	private void saveAs(String name) {
		AlertDialog d = openFiles(R.id.save_list, "SaveDialogFragment");
		((EditText) d.findViewById(R.id.editFileName)).setText(name);
		click(d, DialogInterface.BUTTON_POSITIVE);
	}

	private List<String> rows(String sql) {
		// Each call opens and closes its own read-only connection, so it sees whatever the app has
		// already written.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("XWING").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		List<String> rows = new ArrayList<>();
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder(c.getString(0));
			for (int i = 1; i < c.getColumnCount(); i++) {
				// A SQL NULL in a later column is appended as the text null, as in Alpha|3|null.
				row.append('|').append(c.getString(i));
			}
			rows.add(row.toString());
		}
		c.close();
		db.close();
		return rows;
	}

	/**
	 * Gives one row per saved ship: save name, ship id, and its comma-joined upgrade ids; the LEFT
	 * JOIN keeps ships with no upgrades, which get NULL.
	 */
	private static final String SAVED_SHIPS = "SELECT s.SAVE_NAME, i.SHIP_ID, group_concat(u.UPGRADE_ID) FROM SAVE s"
			+ " JOIN SAVE_ITEM i ON i.SAVE_ID = s.SAVE_ID LEFT JOIN SAVE_SHIP_UPGRADE u ON u.ITEM_ID = i.ITEM_ID"
			+ " GROUP BY i.ITEM_ID ORDER BY s.SAVE_NAME, i.SHIP_ID";

	private List<String> fileList(AlertDialog d) {
		ListView files = (ListView) d.findViewById(R.id.listFiles);
		List<String> names = new ArrayList<>();
		// Reading adapter items rather than child views lists every save, even ones not laid out.
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			names.add((String) files.getAdapter().getItem(i));
		}
		return names;
	}

	@Test
	public void saveStoresSquadUnderTypedOrDateNameAndAsksBeforeOverwriting() {
		AlertDialog d = openFiles(R.id.save_list, "SaveDialogFragment");
		// The save dialog starts with the squad name.
		assertEquals("Rogue", ((EditText) d.findViewById(R.id.editFileName)).getText().toString());
		((EditText) d.findViewById(R.id.editFileName)).setText("Alpha");
		click(d, DialogInterface.BUTTON_POSITIVE);
		// The true and false passed to settings in buildSquad come back as ALLOW_CROSS 1 and
		// ALLOW_EPIC 0, and the two ships total 63 points.
		assertEquals(List.of("Alpha|Rogue|1|63|120|0|1"),
				rows("SELECT SAVE_NAME, SQUAD_NAME, FACTION, POINTS, POINT_LIMIT, ALLOW_EPIC, ALLOW_CROSS FROM SAVE"));
		assertEquals(List.of("Alpha|1|1,10", "Alpha|2|7"), rows(SAVED_SHIPS));

		// An empty name stores the save under a timestamp text of the shape the regex below spells
		// out.
		saveAs("");
		List<String> names = rows("SELECT SAVE_NAME FROM SAVE WHERE SAVE_NAME <> 'Alpha'");
		assertEquals(1, names.size());
		assertTrue(names.get(0), names.get(0).matches("\\w{3} \\w{3} \\d{2} \\d{2}:\\d{2}:\\d{2} \\S+ \\d{4}"));

		addShip(main, 3);
		// A name already in use brings up a confirmation instead of saving.
		saveAs("Alpha");
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		// Declining reopens the save dialog with the name kept and leaves the stored squad at 63.
		click(confirm, DialogInterface.BUTTON_NEGATIVE);
		AlertDialog reopened = dialog(main, "SaveDialogFragment");
		assertTrue(reopened.isShowing());
		assertEquals("Alpha", ((EditText) reopened.findViewById(R.id.editFileName)).getText().toString());
		assertEquals(List.of("63"), rows("SELECT POINTS FROM SAVE WHERE SAVE_NAME = 'Alpha'"));

		click(reopened, DialogInterface.BUTTON_POSITIVE);
		// Confirming the overwrite replaces Alpha, now 86 with the third ship, whose missing
		// upgrades show as null.
		click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("Alpha|86"), rows("SELECT SAVE_NAME, POINTS FROM SAVE WHERE SAVE_NAME = 'Alpha'"));
		// Alpha sorts before the timestamp-named save, whose text begins with a capital weekday,
		// so the first three rows are Alpha's.
		assertEquals(List.of("Alpha|1|1,10", "Alpha|2|7", "Alpha|3|null"), rows(SAVED_SHIPS).subList(0, 3));
		// The overwrite replaced the row instead of adding one: only Alpha and the timestamp save
		// remain.
		assertEquals(2, rows("SELECT SAVE_NAME FROM SAVE").size());
	}

	private void load(String name) {
		AlertDialog d = openFiles(R.id.load_list, "LoadDialogFragment");
		ListView files = (ListView) d.findViewById(R.id.listFiles);
		int pos = fileList(d).indexOf(name);
		assertTrue(name + " is listed", pos >= 0);
		// Clicking a list item copies its name into editFileName, which the positive button then
		// loads.
		files.performItemClick(files.getAdapter().getView(pos, null, files), pos, pos);
		assertEquals(name, ((EditText) d.findViewById(R.id.editFileName)).getText().toString());
		click(d, DialogInterface.BUTTON_POSITIVE);
	}

	private List<String> squad() {
		ListView squad = (ListView) main.findViewById(R.id.listSquad);
		List<String> ships = new ArrayList<>();
		for (int i = 0; i < squad.getAdapter().getCount(); i++) {
			// getView with no convert view builds a fresh row for every position, including ones
			// off screen.
			android.view.View row = squad.getAdapter().getView(i, null, squad);
			ships.add(((TextView) row.findViewById(R.id.textPilotName)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.textUpgrades)).getText());
		}
		// Sorting makes the check independent of the order the squad list uses.
		ships.sort(null);
		return ships;
	}

	private void loadAndCheck(String name) {
		load(name);
		assertEquals("Rogue", text(main, R.id.textSquadName));
		assertEquals("/120", text(main, R.id.textSquadLimit));
		assertEquals("63", text(main, R.id.textPointTotal));
		assertEquals(List.of("Luke Skywalker: Veteran Instincts (1), R2 Astromech (1)", "Wedge Antilles: Proton Torpedoes (4)"), squad());
	}

	@Test
	public void epicSquadLoadsAfterRestart() throws Exception {
		main.onOptionsItemSelected(new RoboMenuItem(R.id.create_new_list));
		idle();
		// This squad is Big, with a 200-point limit and epic allowed; the ship added first fills
		// two rows, fore and aft.
		settings(main, "Big", "200", R.id.radioRebel, false, true);
		addShip(main, 344);
		addShip(main, 1);
		saveAs("Epic");
		// A new process: PilotManager's static registry holds only what onCreate registers.
		java.lang.reflect.Field registry = PilotManager.class.getDeclaredField("lstPilots");
		registry.setAccessible(true);
		((java.util.Map<?, ?>) registry.get(null)).clear();
		main = startMain().get();
		// The current settings are Scum with epic off, yet the load still rebuilds the epic ships
		// and their 118 points.
		settings(main, "", "100", R.id.radioScum, false, false);

		load("Epic");
		assertEquals("118", text(main, R.id.textPointTotal));
		assertEquals(List.of("CR90 Corvette (aft): ", "CR90 Corvette (fore): ", "Luke Skywalker: "), squad());
	}

	@Test
	public void loadRebuildsTheSavedSquad() {
		saveAs("Alpha");
		main.onOptionsItemSelected(new RoboMenuItem(R.id.create_new_list));
		idle();
		settings(main, "Other", "80", R.id.radioImperial, false, false);
		addShip(main, 12);
		saveAs("Beta");

		AlertDialog d = openFiles(R.id.load_list, "LoadDialogFragment");
		// Saves are listed by name, and the negative button closes the dialog without loading.
		assertEquals(List.of("Alpha", "Beta"), fileList(d));
		click(d, DialogInterface.BUTTON_NEGATIVE);
		loadAndCheck("Alpha");

		// The loaded unique pilots are taken.
		main.findViewById(R.id.buttonAdd).performClick();
		// The add-ship screen lists pilots as the children of each ship group; the loaded Luke and
		// Wedge are left out while Rookie Pilot is still offered.
		ExpandableListAdapter ships = ((ExpandableListView) nextModifyShip(main).get().findViewById(R.id.listShip)).getExpandableListAdapter();
		List<String> pilots = new ArrayList<>();
		for (int g = 0; g < ships.getGroupCount(); g++) {
			for (int c = 0; c < ships.getChildrenCount(g); c++) {
				pilots.add(((Pilot) ships.getChild(g, c)).getName());
			}
		}
		assertTrue(pilots.contains("Rookie Pilot"));
		assertFalse(pilots.contains("Luke Skywalker") || pilots.contains("Wedge Antilles"));
	}

	@Test
	public void twoShipsOfOnePilotAreSavedAndLoadedApart() {
		addShip(main, 3, "R2 Astromech");
		addShip(main, 3, null, "Proton Torpedoes");
		saveAs("Pair");
		// The two Red Squadron Pilots are stored as separate items, each with its own upgrade ids.
		assertEquals(List.of("Pair|1|1,10", "Pair|2|7", "Pair|3|10", "Pair|3|7"), rows(SAVED_SHIPS));
		main.onOptionsItemSelected(new RoboMenuItem(R.id.create_new_list));
		idle();
		settings(main, "Other", "80", R.id.radioRebel, false, false);
		load("Pair");
		// Loading over an 80-point Rebel squad restores all four ships, 114 points, with each
		// copy's upgrades kept apart.
		assertEquals("114", text(main, R.id.textPointTotal));
		assertEquals(List.of("Luke Skywalker: Veteran Instincts (1), R2 Astromech (1)", "Red Squadron Pilot: Proton Torpedoes (4)",
				"Red Squadron Pilot: R2 Astromech (1)", "Wedge Antilles: Proton Torpedoes (4)"), squad());
	}

	@Test
	public void removeButtonDeletesTheNamedSave() {
		saveAs("Alpha");
		saveAs("Beta");
		AlertDialog d = openFiles(R.id.load_list, "LoadDialogFragment");
		((EditText) d.findViewById(R.id.editFileName)).setText("Alpha");
		// Remove deletes the save named in the edit field, not a selected list item.
		d.findViewById(R.id.buttonRemoveFile).performClick();
		idle();

		// The dialog's list is refreshed at once.
		assertEquals(List.of("Beta"), fileList(d));
		assertEquals(List.of("Beta"), rows("SELECT SAVE_NAME FROM SAVE"));
		assertEquals(List.of("Beta|1|1,10", "Beta|2|7"), rows(SAVED_SHIPS));
		// Alpha's ship and upgrade rows go with it; the three left (1, 10, 7) are Beta's.
		assertEquals(List.of("3"), rows("SELECT count(*) FROM SAVE_SHIP_UPGRADE"));
	}

	@Test
	public void newerVersionKeepsTheSaves() {
		saveAs("Alpha");
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).setLongVersionCode(20);
		main = startMain().get();
		settings(main, "", "100", R.id.radioScum, false, false);

		assertEquals(List.of("20"), rows("PRAGMA user_version"));
		// The save made under the old version still loads with every ship and upgrade.
		loadAndCheck("Alpha");
	}
}
