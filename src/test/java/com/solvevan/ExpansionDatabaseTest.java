/*
 * Picks MainActivity's view_db menu item and checks that it starts ExpansionDatabaseActivity. It
 * then builds that activity from the captured intent and checks the expansion spinner and the card
 * list it fills.
 */
package com.solvevan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The expansion database screen, reached from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class ExpansionDatabaseTest {

	@Test
	public void menuOpensExpansionsAndChoosingOneShowsItsCards() {
		MainActivity main = SquadTestSupport.startMain().get();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.view_db));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ExpansionDatabaseActivity.class.getName(), intent.getComponent().getClassName());
		// setup().visible() runs the lifecycle through resume and attaches the window, so
		// findViewById returns the laid-out views.
		ExpansionDatabaseActivity screen = Robolectric.buildActivity(ExpansionDatabaseActivity.class, intent).setup().visible().get();

		Spinner spinner = (Spinner) screen.findViewById(R.id.spinnerExpansions);
		// There are four entries, the first a blank one, and each item's text is read with
		// toString.
		assertEquals(4, spinner.getCount());
		assertEquals("", spinner.getItemAtPosition(0).toString());
		assertEquals("Millennium Falcon Expansion Pack", spinner.getItemAtPosition(2).toString());

		// Idling after the selection lets the listener refill the list: the Falcon pack gives 7
		// rows, the first being Han Solo with count 1.
		spinner.setSelection(2);
		SquadTestSupport.idle();
		ListView cards = (ListView) screen.findViewById(R.id.listExpansionItems);
		assertEquals(7, cards.getAdapter().getCount());
		TextView row = (TextView) cards.getAdapter().getView(0, null, cards).findViewById(R.id.txtCardTitle);
		assertEquals("Han Solo", row.getText().toString());
		TextView count = (TextView) cards.getAdapter().getView(0, null, cards).findViewById(R.id.txtCardCount);
		assertEquals("1", count.getText().toString());

		// Going back to the blank entry still shows 7 rows, so that choice leaves the previous
		// list in place.
		spinner.setSelection(0);
		SquadTestSupport.idle();
		assertEquals(7, cards.getAdapter().getCount());
	}
}
