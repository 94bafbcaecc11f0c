/*
 * Builds Pilot and Upgrade objects from the app's string-array resources through the Robolectric
 * application, so callers must run under a Robolectric runner. pilot and upgrade find one card by
 * scanning those lists for its id.
 */
package com.solnodex;

import com.solvevan.R;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Reads the card arrays of res/values/arrays.xml; every call parses the lines anew. */
final class Cards {
	private Cards() {
	}

	static String[] lines(int arrayId) {
		return RuntimeEnvironment.getApplication().getResources().getStringArray(arrayId);
	}

	static List<Pilot> pilots() {
		List<Pilot> pilots = new ArrayList<Pilot>();
		for (String line : lines(R.array.Pilots)) pilots.add(Pilot.fromText(line));
		return pilots;
	}

	static List<Pilot> epicPilots() {
		List<Pilot> pilots = new ArrayList<Pilot>();
		for (String line : lines(R.array.Epic)) pilots.add(Pilot.epicFromText(line));
		return pilots;
	}

	static List<Upgrade> upgrades() {
		List<Upgrade> upgrades = new ArrayList<Upgrade>();
		for (String line : lines(R.array.Upgrades)) upgrades.add(Upgrade.fromText(line));
		return upgrades;
	}

	static Pilot pilot(int id) {
		List<Pilot> all = pilots();
		// Epic pilots are parsed with epicFromText and appended after the regular ones, so a
		// regular pilot wins if both share an id.
		all.addAll(epicPilots());
		for (Pilot p : all) if (p.getID() == id) return p;
		// An unknown id fails the test instead of returning null.
		throw new AssertionError("no pilot " + id);
	}

	static Upgrade upgrade(int id) {
		for (Upgrade u : upgrades()) if (u.getID() == id) return u;
		throw new AssertionError("no upgrade " + id);
	}
}
