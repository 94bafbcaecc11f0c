/*
 * Checks a fresh start: the database file holds schema version 19 with the three save tables, and
 * the settings dialog is open with Rebel chosen and Imperial enabled, over a total of 0 and a
 * limit of 100.
 */
package com.solvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The start: MainActivity on a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallCreatesDatabaseAndAsksForNewSquad() {
		// The schema must be in place when the start returns, whatever runs background tasks.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		// The executor drops each task without running it, so the query below sees only what
		// startup itself created.
		MainActivity main = SquadTestSupport.startMain().get();

		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("XWING").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(19, db.getVersion());
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN ('SAVE', 'SAVE_ITEM', 'SAVE_SHIP_UPGRADE')", null);
		// Each of the three named tables must exist.
		assertEquals(3, c.getCount());
		c.close();
		db.close();

		AlertDialog settings = SquadTestSupport.dialog(main, "SettingsDialogFragment");
		assertNotNull(settings);
		assertTrue(settings.isShowing());
		// A new squad starts as Rebel, with the other factions still choosable.
		assertTrue(((RadioButton) settings.findViewById(R.id.radioRebel)).isChecked());
		assertTrue(settings.findViewById(R.id.radioImperial).isEnabled());
		assertEquals("0", SquadTestSupport.text(main, R.id.textPointTotal));
		assertEquals("/100", SquadTestSupport.text(main, R.id.textSquadLimit));
	}
}
