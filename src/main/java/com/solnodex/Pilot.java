/*
 * Holds the stats of one pilot card (skill, energy, attack, evade, hull, shield, ship type), plus
 * dash-separated upgrade-slot and action code strings and a list of restricted upgrades. Pilots
 * are built from caret-delimited text by fromText, which takes 14 fields, or by epicFromText,
 * which takes 16 and adds energy and restricted upgrades. Static helpers translate between ship
 * codes, ShipType values and display names, and between action codes, Action values and drawable
 * ids. canShipUseUpgrade checks a comma-separated restriction string against these stats, using
 * getSize, getMods, getActions and countUpgradeTypes.
 */
package com.solnodex;

import android.util.Log;

import com.solvevan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import garnoVia.Action;
import garnoVia.Faction;
import garnoVia.ShipSize;
import garnoVia.ShipType;
import garnoVia.UpgradeType;

public class Pilot extends Card{
	private int m_skill;
	private int m_energy;		//for epic games only
	private int m_attack;
	private int m_evade;
	private int m_hull;
	private int m_shield;
	private ShipType m_ship;
	/**
	 * Filled only by appending in setRestrictedUpgrades. The copy constructor gives each copy its
	 * own list.
	 */
	private List<String> restrictedUpgrades;
	/**
	 * Dash-separated upgrade codes, split again on each call to getUpgradeTypeAt,
	 * countUpgradeTypes and the "NoM" and "M" checks in canShipUseUpgrade.
	 */
	private String m_mods;
	/**
	 * Dash-separated action codes in the form textToAction reads, for example "F-T-BR".
	 */
	private String m_actions;
	/**
	 * Stays -1 until a parser or setID sets it, so -1 marks a pilot that was never filled from
	 * text.
	 */
	private int id;
	/**
	 * The two parsers return this default on bad input, so a rejected line gives a pilot with id
	 * -1, ship X_WING and zero stats.
	 */
	public Pilot()
	{
		super();
		m_skill = 0;
		m_energy = -1; //prep for non Epic games
		m_attack = 0;
		m_evade = 0;
		m_hull = 0;
		m_shield = 0;
		m_ship = ShipType.X_WING;
		restrictedUpgrades = new ArrayList<String>();
		m_mods = "";
		m_actions = "";
		id = -1;
	}
	
	/**
	 * The implicit Card constructor runs first, and then each Card field is overwritten from p.
	 * Strings and enums are shared, but the restricted list is rebuilt so that adding to the
	 * copy's list leaves p's list untouched.
	 */
	public Pilot(Pilot p)
	{
		m_skill = p.getSkill();
		m_energy = p.getEnergy();
		m_attack = p.getAttack();
		m_evade = p.getEvade();
		m_hull = p.getHull();
		m_shield = p.getShield();
		m_ship = p.getShip();
		m_mods = p.getMods();
		m_actions = p.getActions();
		m_name = p.getName();
		m_cardText = p.getText();
		m_isUnique = p.isUnique();
		m_isAvailable = p.isAvailable();
		m_faction = p.getFaction();
		m_value = p.getValue();
		id = p.getID();
		restrictedUpgrades = new ArrayList<String>();
		for (String rUpgrade : p.getRestrictedUpgrades())
		{
			restrictedUpgrades.add(rUpgrade);
		}
	}
	
	public int getID() {
		return id;
	}
	public void setID(int id) {
		this.id = id;
	}
	public int getSkill() {
		return m_skill;
	}
	public void setSkill(int skill) {
		m_skill = skill;
	}
	public int getEnergy() {
		return m_energy;
	}
	public void setEnergy(int energy) {
		m_energy = energy;
	}
	public int getAttack() {
		return m_attack;
	}
	public void setAttack(int m_attack) {
		this.m_attack = m_attack;
	}
	public int getEvade() {
		return m_evade;
	}
	public void setEvade(int m_evade) {
		this.m_evade = m_evade;
	}
	public int getHull() {
		return m_hull;
	}
	public void setHull(int m_hull) {
		this.m_hull = m_hull;
	}
	public int getShield() {
		return m_shield;
	}
	public void setShield(int m_shield) {
		this.m_shield = m_shield;
	}
	public ShipType getShip() {
		return m_ship;
	}
	public void setShip(ShipType m_ship) {
		this.m_ship = m_ship;
	}
	/**
	 * Returns the live list, not a copy, so anything a caller adds shows up in this pilot.
	 */
	public List<String> getRestrictedUpgrades()
	{
		return restrictedUpgrades;
	}
	/**
	 * Appends to the existing list instead of replacing it, so calling it twice adds both sets.
	 * Parts are not trimmed: "A, B" adds "A" and " B", and an empty string adds one empty entry
	 * because "".split(",") returns [""].
	 */
	public void setRestrictedUpgrades(String restrictedUpgrades)
	{
		String[] rUpgrades = restrictedUpgrades.split(",");
		for (int i = 0; i < rUpgrades.length; i++)
		{
			this.restrictedUpgrades.add(rUpgrades[i]);
			
		}
	}
	public String getMods() {
		return m_mods;
	}
	public void setMods(String m_mods) {
		this.m_mods = m_mods;
	}
	public String getActions() {
		return m_actions;
	}
	public void setActions(String actions) {
		m_actions = actions;
	}
	/**
	 * Field order: id, name, text, unique, faction, value, skill, attack, evade, hull, shield,
	 * actions, mods, ship. Energy stays at -1 and restricted upgrades stay empty. A non-numeric
	 * number field throws NumberFormatException, which is not caught here.
	 */
	public static Pilot fromText(String pilotText)
	{
		Pilot pilot = new Pilot();
		// The caret is escaped because split takes a regex, where ^ is an anchor. String.split
		// also drops trailing empty fields, so a line whose last fields are empty has fewer parts
		// and is logged as malformed.
		String[] pilotParts = pilotText.split("\\^");
		if (pilotParts.length == 14)
		{
			ShipType shipType = textToShipType(pilotParts[13]);
			// The ship is checked before any setter runs, so an unknown ship leaves the pilot
			// fully at its defaults.
			if (shipType == ShipType.UNKNOWN) return pilot; //invalid pilot file
			pilot.setID(Integer.parseInt(pilotParts[0]));
			pilot.setName(pilotParts[1]);
			pilot.setText(pilotParts[2]);
			// Only the text "1" gives true. Any other integer gives false, and non-numeric text
			// throws.
			pilot.setUnique(Integer.parseInt(pilotParts[3]) == 1 ? true : false); //store as binary 1/0
			pilot.setFaction(Faction.fromString(pilotParts[4]));
			pilot.setValue(Integer.parseInt(pilotParts[5]));

			pilot.setSkill(Integer.parseInt(pilotParts[6]));
			//skip energy field
			pilot.setAttack(Integer.parseInt(pilotParts[7]));
			pilot.setEvade(Integer.parseInt(pilotParts[8]));
			pilot.setHull(Integer.parseInt(pilotParts[9]));
			pilot.setShield(Integer.parseInt(pilotParts[10]));
			pilot.setActions(pilotParts[11]);
			pilot.setMods(pilotParts[12]);
			pilot.setShip(shipType);
		}
		else
		{
			Log.e("FromText", "malformed string - " + pilotText);
		}
		return pilot;
	}
	/**
	 * Like fromText, but energy sits at index 7, which moves each later stat up by one. The ship
	 * is at index 14 and the restricted upgrades at index 15. Because split drops trailing empty
	 * strings, index 15 must be non-empty or the line gives 15 parts and is rejected.
	 */
	public static Pilot epicFromText(String pilotText)
	{
		Pilot pilot = new Pilot();
		String[] pilotParts = pilotText.split("\\^");
		if (pilotParts.length == 16)
		{
			ShipType shipType = textToShipType(pilotParts[14]);
			if (shipType == ShipType.UNKNOWN) return pilot; //invalid pilot file
			pilot.setID(Integer.parseInt(pilotParts[0]));
			pilot.setName(pilotParts[1]);
			pilot.setText(pilotParts[2]);
			pilot.setUnique(Integer.parseInt(pilotParts[3]) == 1 ? true : false); //store as binary 1/0
			pilot.setFaction(Faction.fromString(pilotParts[4]));
			pilot.setValue(Integer.parseInt(pilotParts[5]));

			pilot.setSkill(Integer.parseInt(pilotParts[6]));
			pilot.setEnergy(Integer.parseInt(pilotParts[7]));
			pilot.setAttack(Integer.parseInt(pilotParts[8]));
			pilot.setEvade(Integer.parseInt(pilotParts[9]));
			pilot.setHull(Integer.parseInt(pilotParts[10]));
			pilot.setShield(Integer.parseInt(pilotParts[11]));
			pilot.setActions(pilotParts[12]);
			pilot.setMods(pilotParts[13]);
			pilot.setShip(shipType);
			// Index 15 is comma-separated, for example "A,B" adds two entries.
			pilot.setRestrictedUpgrades(pilotParts[15]);
		}
		else
		{
			Log.e("epicFromText", "malformed string - " + pilotText);
		}
		return pilot;
	}
	/**
	 * The input is upper-cased before the exact comparisons, so "xwing" and "XWING" both give
	 * X_WING, while "X-WING" gives UNKNOWN. Each code accepted here is the one shipTypeToText
	 * writes for the same type, so the two convert back and forth. A null argument throws on
	 * toUpperCase.
	 */
	public static ShipType textToShipType(String ship)
	{
		ShipType shipType = ShipType.UNKNOWN;
		String s = ship.toUpperCase();
		if (s.compareTo("XWING")==0) shipType = ShipType.X_WING;
		else if (s.compareTo("YWING")==0) shipType = ShipType.Y_WING;
		else if (s.compareTo("AWING")==0) shipType = ShipType.A_WING;
		else if (s.compareTo("YT1300")==0) shipType = ShipType.YT_1300;
		else if (s.compareTo("FIGHTER")==0) shipType = ShipType.TIE_FIGHTER;
		else if (s.compareTo("ADVANCED")==0) shipType = ShipType.TIE_ADVANCED;
		else if (s.compareTo("INTERCEPTOR")==0) shipType = ShipType.TIE_INTERCEPTOR;
		else if (s.compareTo("FIRESPRAY")==0) shipType = ShipType.FIRESPRAY;
		else if (s.compareTo("BWING")==0) shipType = ShipType.B_WING;
		else if (s.compareTo("HWK290")==0) shipType = ShipType.HWK_290;
		else if (s.compareTo("BOMBER")==0) shipType = ShipType.TIE_BOMBER;
		else if (s.compareTo("LAMBDA")==0) shipType = ShipType.LAMBDA;
		else if (s.compareTo("EWING")==0) shipType = ShipType.E_WING;
		else if (s.compareTo("Z95")==0) shipType = ShipType.Z95;
		else if (s.compareTo("DEFENDER")==0) shipType = ShipType.TIE_DEFENDER;
		else if (s.compareTo("PHANTOM")==0) shipType = ShipType.TIE_PHANTOM;
		else if (s.compareTo("TRANS")==0) shipType = ShipType.GR75_TRANSPORT;
		else if (s.compareTo("CORV")==0) shipType = ShipType.CR90_CORVETTE;
		else if (s.compareTo("YT2400")==0) shipType = ShipType.YT_2400;
		else if (s.compareTo("VT49")==0) shipType = ShipType.VT_49;
		else if (s.compareTo("M3A")==0) shipType = ShipType.M3A;
		else if (s.compareTo("VIPER")==0) shipType = ShipType.STARVIPER;
		else if (s.compareTo("AGGRESSOR")==0) shipType = ShipType.AGGRESSOR;
		else if (s.compareTo("RAIDER")==0) shipType = ShipType.RAIDER;
		else if (s.compareTo("KWING")==0) shipType = ShipType.K_WING;
		else if (s.compareTo("PUNISHER")==0) shipType = ShipType.TIE_PUNISHER;
		else if (s.compareTo("KIHRAXZ")==0) shipType = ShipType.KIHRAXZ;
		else if (s.compareTo("YV666")==0) shipType = ShipType.YV_666;
		else if (s.compareTo("T70")==0) shipType = ShipType.T70_X_WING;
		else if (s.compareTo("FO")==0) shipType = ShipType.TIE_FIGHTER_FO;
		else if (s.compareTo("VCX100")==0) shipType = ShipType.VCX_100;
		else if (s.compareTo("PROTOTYPE")==0) shipType = ShipType.TIE_ADV_PROTOTYPE;
		else if (s.compareTo("G1A")==0) shipType = ShipType.G_1A;
		else if (s.compareTo("JUMPMASTER")==0) shipType = ShipType.JUMPMASTER_5000;
	    else if (s.compareTo("SHUTTLE")==0) shipType = ShipType.ATTACK_SHUTTLE; 
	    else if (s.compareTo("GOZANTI")==0) shipType = ShipType.GOZANTI;
	    else if (s.compareTo("ARC170")==0) shipType = ShipType.ARC_170;
	    else if (s.compareTo("SF")==0) shipType = ShipType.TIE_SF;
	    else if (s.compareTo("PROTECTORATE")==0) shipType = ShipType.PROTECTORATE;
	    else if (s.compareTo("LANCER")==0) shipType = ShipType.LANCER;
	    else if (s.compareTo("UWING")==0) shipType = ShipType.U_WING;
	    else if (s.compareTo("STRIKER")==0) shipType = ShipType.TIE_STRIKER;
	    else if (s.compareTo("UPSILON")==0) shipType = ShipType.UPSILON;
	    else if (s.compareTo("QUAD")==0) shipType = ShipType.QUADJUMPER;
	    else if (s.compareTo("CROC")==0) shipType = ShipType.CROC;
	    else if (s.compareTo("AUZITUCK")==0) shipType = ShipType.AUZITUCK;
	    else if (s.compareTo("TIE_AGGRESSOR")==0) shipType = ShipType.TIE_AGGRESSOR;
	    else if (s.compareTo("SCURRG")==0) shipType = ShipType.SCURRG;
	    else if (s.compareTo("PHANTOM2")==0) shipType = ShipType.PHANTOM2;
	    else if (s.compareTo("RES_BOMBER")==0) shipType = ShipType.RESISTANCE_BOMBER;
	    else if (s.compareTo("SILENCER")==0) shipType = ShipType.TIE_SILENCER;
	    else if (s.compareTo("ALPHA")==0) shipType = ShipType.ALPHA;
	    else if (s.compareTo("KIMOGLIA")==0) shipType = ShipType.KIMOGLIA;
	    else if (s.compareTo("REAPER")==0) shipType = ShipType.TIE_REAPER;
		return shipType;
	}
	/**
	 * UNKNOWN, or any type without a case, gives "UNKNOWN", and textToShipType turns that text
	 * back into UNKNOWN.
	 */
	public static String shipTypeToText(ShipType ship)
	{
		String shipText = "UNKNOWN";
		switch (ship)
		{
			case X_WING: shipText = "XWING"; break;
			case Y_WING: shipText = "YWING"; break;
			case A_WING: shipText = "AWING"; break;
			case YT_1300: shipText = "YT1300"; break;
			case TIE_FIGHTER: shipText = "FIGHTER"; break;
			case TIE_ADVANCED: shipText = "ADVANCED"; break;
			case TIE_INTERCEPTOR: shipText = "INTERCEPTOR"; break;
			case FIRESPRAY: shipText = "FIRESPRAY"; break;
			case B_WING: shipText = "BWING"; break;
			case HWK_290: shipText = "HWK290"; break;
			case LAMBDA: shipText = "LAMBDA"; break;
			case TIE_BOMBER: shipText = "BOMBER"; break;
			case Z95: shipText = "Z95"; break;
			case E_WING: shipText = "EWING"; break;
			case TIE_DEFENDER: shipText = "DEFENDER"; break;
			case TIE_PHANTOM: shipText = "PHANTOM"; break;
			case K_WING: shipText = "KWING"; break;
			case TIE_PUNISHER: shipText = "PUNISHER"; break;
			case KIHRAXZ: shipText = "KIHRAXZ"; break;
			case M3A: shipText = "M3A"; break;
			case AGGRESSOR: shipText = "AGGRESSOR"; break;
			case STARVIPER: shipText = "VIPER"; break;
			case RAIDER: shipText = "RAIDER"; break;
			case YT_2400: shipText = "YT2400"; break;
			case VT_49: shipText = "VT49"; break;
			case GR75_TRANSPORT: shipText = "TRANS"; break;
			case CR90_CORVETTE: shipText = "CORV"; break;
			case YV_666: shipText = "YV666"; break;
			case T70_X_WING: shipText = "T70"; break;
			case TIE_FIGHTER_FO: shipText = "FO"; break;
			case GOZANTI: shipText = "GOZANTI"; break;
			case VCX_100: shipText = "VCX100"; break;
			case TIE_ADV_PROTOTYPE: shipText = "PROTOTYPE"; break;
			case G_1A: shipText = "G1A"; break;
			case JUMPMASTER_5000: shipText = "JUMPMASTER"; break;
			case ATTACK_SHUTTLE: shipText = "SHUTTLE"; break;
			case ARC_170: shipText = "ARC170"; break;
			case TIE_SF: shipText = "SF"; break;
			case PROTECTORATE: shipText = "PROTECTORATE"; break;
			case LANCER: shipText = "LANCER"; break;
			case U_WING: shipText = "UWING"; break;
			case TIE_STRIKER: shipText = "STRIKER"; break;
			case UPSILON: shipText = "UPSILON"; break;
			case QUADJUMPER: shipText = "QUAD"; break;
			case CROC: shipText = "CROC"; break;
			case AUZITUCK: shipText = "AUZITUCK"; break;
			case TIE_AGGRESSOR: shipText = "TIE_AGGRESSOR"; break;			
			case SCURRG: shipText = "SCURRG"; break;
			case KIMOGLIA: shipText = "KIMOGLIA"; break;
			case TIE_SILENCER: shipText = "SILENCER"; break;
			case ALPHA: shipText = "ALPHA"; break;
			case RESISTANCE_BOMBER: shipText = "RES_BOMBER"; break;
			case PHANTOM2: shipText = "PHANTOM2"; break;
			case TIE_REAPER: shipText = "REAPER"; break;
			default: break;
		}
		return shipText;
	}
	/**
	 * canShipUseUpgrade relies on these names for its "TIE" family check, which reads the first
	 * three characters. A new TIE-family type therefore needs a name that starts with "TIE". Each
	 * name, including the default, is at least three characters long, so that substring cannot
	 * fail.
	 */
	public static String shipTypeToDisplayText(ShipType ship)
	{
		String shipText = "UNKNOWN";
		switch (ship)
		{
			case X_WING: shipText = "X-Wing"; break;
			case Y_WING: shipText = "Y-Wing"; break;
			case A_WING: shipText = "A-Wing"; break;
			case YT_1300: shipText = "YT-1300"; break;
			case TIE_FIGHTER: shipText = "TIE Fighter"; break;
			case TIE_ADVANCED: shipText = "TIE Advanced"; break;
			case TIE_INTERCEPTOR: shipText = "TIE Interceptor"; break;
			case FIRESPRAY: shipText = "Firespray-31"; break;
			case B_WING: shipText = "B-Wing"; break;
			case HWK_290: shipText = "HWK-290"; break;
			case LAMBDA: shipText = "Lambda-class Shuttle"; break;
			case TIE_BOMBER: shipText = "TIE Bomber"; break;
			case Z95: shipText = "Z-95 Headhunter"; break;
			case E_WING: shipText = "E-Wing"; break;
			case TIE_DEFENDER: shipText = "TIE Defender"; break;
			case TIE_PHANTOM: shipText = "TIE Phantom"; break;
			case K_WING: shipText = "K-Wing"; break;
			case TIE_PUNISHER: shipText = "TIE Punisher"; break;
			case KIHRAXZ: shipText = "Kihraxz Fighter"; break;
			case M3A: shipText = "M3-A Interceptor"; break;
			case AGGRESSOR: shipText = "Aggressor"; break;
			case STARVIPER: shipText = "Starviper"; break;
			case RAIDER: shipText = "Raider-class Corvette"; break;
			case YT_2400: shipText = "YT-2400"; break;
			case VT_49: shipText = "VT-49"; break;
			case GR75_TRANSPORT: shipText = "GR75 Medium Transport"; break;
			case CR90_CORVETTE: shipText = "CR90 Corellian Corvette"; break;
			case YV_666: shipText = "YV-666"; break;
			case T70_X_WING: shipText = "T-70 X-Wing"; break;
			case TIE_FIGHTER_FO: shipText = "TIE/fo Fighter"; break;
			case GOZANTI: shipText = "Gozanti-Class Cruiser"; break;
			case VCX_100: shipText = "VCX-100"; break;
			case TIE_ADV_PROTOTYPE: shipText = "TIE Advanced Prototype"; break;
			case G_1A: shipText = "G-1A Starfighter"; break;
			case JUMPMASTER_5000: shipText = "JumpMaster 5000"; break;
			case ATTACK_SHUTTLE: shipText = "Attack Shuttle"; break;
			case ARC_170: shipText = "ARC-170"; break;
			case TIE_SF: shipText = "TIE/sf Fighter"; break;
			case PROTECTORATE: shipText = "Protectorate Starfighter"; break;
			case LANCER: shipText = "Lancer-class Pursuit Craft"; break;
			case U_WING: shipText = "U-Wing"; break;
			case TIE_STRIKER: shipText = "TIE Striker"; break;
			case UPSILON: shipText = "Upsilon-class Shuttle"; break;
			case QUADJUMPER: shipText = "Quadjumper"; break;
			case CROC: shipText = "C-ROC Cruiser"; break;
			case AUZITUCK: shipText = "Auzituck Gunship"; break;
			case TIE_AGGRESSOR: shipText = "TIE Aggressor"; break;
			case SCURRG: shipText = "Scurrg H-6 Bomber"; break;
			case KIMOGLIA: shipText = "M12-L Kimogila Fighter"; break;
			case TIE_SILENCER: shipText = "TIE Silencer"; break;
			case ALPHA: shipText = "Alpha-class Star Wing"; break;
			case RESISTANCE_BOMBER: shipText = "B/SF-17 Bomber"; break;
			case PHANTOM2: shipText = "Sheathipede-class Shuttle"; break;
			case TIE_REAPER: shipText = "TIE Reaper"; break;
			default: break;
		}
		return shipText;
	}
	/**
	 * Splits m_mods on each call. i must be below the number of codes or the array access throws.
	 * An empty mods string still gives one part, "", so index 0 passes "" to codeToType.
	 */
	public UpgradeType getUpgradeTypeAt(int i)
	{
		String[] modParts = m_mods.split("-");
		return Upgrade.codeToType(modParts[i]);
	}
	/**
	 * Counts the codes that codeToType maps to uType, for example mods "A-A-B" where A maps to
	 * uType gives 2. uType must be non-null because equals is called on it.
	 */
	public int countUpgradeTypes(UpgradeType uType)
	{
		int count = 0;
		String[] modParts = m_mods.split("-");
		for (String mod : modParts)
		{
			if (uType.equals(Upgrade.codeToType(mod)))
			{
				count++;
			}
		}
		return count;
	}
	/**
	 * Unlike textToShipType, matching is exact and case-sensitive. Whole-string equals keeps "C"
	 * apart from "Cl" and "R" apart from "Rec" and "Rei". Anything unlisted, including "f", gives
	 * UNDEFINED.
	 */
	public static Action textToAction(String act)
	{
		Action action = Action.UNDEFINED;
		if (act.equals("BR")) action = Action.BARREL_ROLL;
		else if (act.equals("B")) action = Action.BOOST;
		else if (act.equals("Cl")) action = Action.CLOAK;
		else if (act.equals("C")) action = Action.COORDINATE;
		else if (act.equals("E")) action = Action.EVADE;
		else if (act.equals("F")) action = Action.FOCUS;
		else if (act.equals("J")) action = Action.JAM;
		else if (act.equals("Rec")) action = Action.RECOVER;
		else if (act.equals("Rei")) action = Action.REINFORCE;
		else if (act.equals("T")) action = Action.TARGET_LOCK;
		else if (act.equals("S")) action = Action.SLAM;
		else if (act.equals("M")) action = Action.MOBILE_ARC;
		else if (act.equals("R")) action = Action.RELOAD;
		return action;
	}
	/**
	 * The inverse of textToAction: for each listed code x, actionToText(textToAction(x)) returns
	 * x.
	 */
	public static String actionToText(Action act)
	{
		String actionText = "UNDEFINED"; 
		switch (act)
		{
			case BARREL_ROLL: actionText = "BR"; break;
			case BOOST: actionText = "B"; break;
			case CLOAK: actionText = "Cl"; break;
			case COORDINATE: actionText = "C"; break;
			case EVADE: actionText = "E"; break;
			case FOCUS: actionText = "F"; break;
			case JAM: actionText = "J"; break;
			case RECOVER: actionText = "Rec"; break;
			case REINFORCE: actionText = "Rei"; break;
			case TARGET_LOCK: actionText = "T"; break;
			case SLAM: actionText = "S"; break;
			case MOBILE_ARC: actionText = "M"; break;
			case RELOAD: actionText = "R"; break;
			default: actionText = "UNDEFINED";
		}
		return actionText;
	}
	/**
	 * Same splitting and range rule as getUpgradeTypeAt, applied to m_actions.
	 */
	public Action getActionAt(int i)
	{
		String[] actionParts = m_actions.split("-");
		return textToAction(actionParts[i]);
	}
	/**
	 * Returns a drawable resource id. UNDEFINED and any unlisted action fall back to
	 * default_action.
	 */
	public static int actionToImage(Action act)
	{
		int actionImage;
		switch (act)
		{
			case BARREL_ROLL: actionImage = R.drawable.barrel_roll_action; break;
			case BOOST: actionImage = R.drawable.boost_action; break;
			case CLOAK: actionImage = R.drawable.cloak_action; break;
			case COORDINATE: actionImage = R.drawable.coordinate_action; break;
			case EVADE: actionImage = R.drawable.evade_action; break;
			case FOCUS: actionImage = R.drawable.focus_action; break;
			case JAM: actionImage = R.drawable.jam_action; break;
			case RECOVER: actionImage = R.drawable.recover_action; break;
			case REINFORCE: actionImage = R.drawable.reinforce_action; break;
			case TARGET_LOCK: actionImage = R.drawable.target_lock_action; break;
			case SLAM: actionImage = R.drawable.slam_action; break;
			case MOBILE_ARC: actionImage = R.drawable.mobile_action; break;
			case RELOAD: actionImage = R.drawable.reload_action; break;
			default: actionImage = R.drawable.default_action; break;
		}
		return actionImage;
	}
	public boolean canShipUseUpgrade(String upgradeRestrictions) // returns true if upgrade is applicable for pilot
	{
		if (upgradeRestrictions == null || upgradeRestrictions.compareTo("none") == 0) return true; //null/blank restriction means all pilots can use it
		// Each comma-separated entry is "code:value". An entry that fails returns false at once,
		// and unknown codes are skipped. For example, "PSL:4,HL:5" on a pilot with skill 3 and
		// hull 3 passes both checks and returns true, while skill 4 is rejected at the PSL check.
		String[] upgradeRestrictionParts = upgradeRestrictions.split(",");
		for (int i=0; i < upgradeRestrictionParts.length; i++)
		{
			String upgradeRestriction = upgradeRestrictionParts[i].trim();
			String[] restrictionPartParts = upgradeRestriction.split(":");
			String restrictedCode = restrictionPartParts[0].trim();
			// Each entry must contain a colon. Without one, index 1 is out of range and the method
			// throws.
			String restriction = restrictionPartParts[1].trim();
			if (restrictedCode.equals("ShipType"))
			{
				
				// The '#' list decides the whole result at once: "ShipType:XWING#T70" returns true
				// for X_WING or T70_X_WING and false for anything else, and later entries are
				// never read.
				if (restriction.contains("#")) //multiple ship type check
				{
					String[] restrictionParts = restriction.split("#");
					for (String type : restrictionParts)
					{
						if (getShip().equals(textToShipType(type.toUpperCase())))
						{
							return true;
						}
						
					}
					return false;
				}
				// Matches any ship whose display name starts with "TIE", case-insensitively. A
				// match falls through to the next entry instead of returning true.
				if (restriction.equalsIgnoreCase("TIE")) //special case text. All ships that have TIE fighter family should have "TIE" at start of their names
				{
					String shipDisplay = shipTypeToDisplayText(getShip());
					String first3shipDisplay = shipDisplay.substring(0,3);
					if (!first3shipDisplay.equalsIgnoreCase("TIE")) return false;
				}
				else if (!getShip().equals(textToShipType(restriction.toUpperCase()))) return false;
				
			}
			else if (restrictedCode.equals("NoShipSize"))
			{
				// Compares the size's toString to the value, ignoring case, so a ship of the named
				// size is rejected. ShipSize does the reverse and rejects every other size.
				if (getSize().toString().equalsIgnoreCase(restriction)) return false;
			}
			else if (restrictedCode.equals("ShipSize"))
			{
				if (!getSize().toString().equalsIgnoreCase(restriction)) return false;
			}
			else if (restrictedCode.equals("PSL"))
			{
				// The skill must be strictly below the value: "PSL:4" rejects skill 4 and above.
				// PSG below needs strictly above.
				if (getSkill() >= Integer.parseInt(restriction)) return false;
			}
			else if (restrictedCode.equals("PSG"))
			{
				if (getSkill() <= Integer.parseInt(restriction)) return false;
			}
			else if (restrictedCode.equals("AL"))
			{
				// The evade value must be strictly below the limit. HL applies the same rule to
				// hull.
				if (getEvade() >= Integer.parseInt(restriction)) return false;
			}
			else if (restrictedCode.equals("NoM"))
			{
				// Rejects if any single upgrade code equals the value exactly. Partial matches
				// inside a code do not count.
				String mods = getMods();
				String[] modParts = mods.split("-");
				for (int ii=0; ii < modParts.length; ii++)
				{
					
					if (modParts[ii].equals(restriction)) 
					{
						return false;
					}
				}
			}
			else if (restrictedCode.equals("M"))
			{
				String mods = getMods();
				// Any "M" entry ends the check here and returns, so entries after it are never
				// evaluated. With '&', each part is looked for in the mods string with a '-'
				// appended; a single code must equal a whole dash-separated mod code.
				boolean isAnd = restriction.contains("&");
				if (isAnd)
				{
					String[] restrictionParts = restriction.split("&");
					for (String restrictionPart : restrictionParts)
					{
						// With mods "A-B", the restriction "A&B" finds "A-" but not "B-", so it
						// returns false. Because this is a substring search, a longer code ending
						// in "A", such as "BA-", also satisfies the part "A".
						restrictionPart = restrictionPart.concat("-");
						if (!mods.contains(restrictionPart)) return false;
					}
					return true;
				}
				else
				{
					// A whole-code match: with mods "A-B", the value "B" returns true.
					return Arrays.asList(mods.split("-")).contains(restriction);
				}
			}
			else if (restrictedCode.equals("NoAction"))
			{
				// Rejects when the pilot has the given action code, compared exactly as in
				// textToAction.
				String actions = getActions();
				String[] actionParts = actions.split("-");
				for (int ii=0; ii < actionParts.length; ii++)
				{
					
					if (actionParts[ii].equals(restriction)) 
					{
						return false;
					}
				}
			}
			else if (restrictedCode.equals("Action"))
			{
				// Requires the pilot to have the action code. The loop keeps scanning after a hit,
				// which does not change the result.
				String actions = getActions();
				String[] actionParts = actions.split("-");
				boolean hasAction = false;
				for (int ii=0; ii < actionParts.length; ii++)
				{
					
					if (actionParts[ii].equals(restriction)) 
					{
						hasAction = true;
					}
				}
				if (!hasAction) return false;
			}
			else if (restrictedCode.equals("U"))
			{
				// The value has the form "type-count". The result is returned directly: true when
				// countUpgradeTypes finds at least count slots of that type. A value with no '-'
				// throws on index 1.
				String[] restrictionParts = restriction.split("-");
				UpgradeType type = UpgradeType.fromString(restrictionParts[0].trim());
				return (countUpgradeTypes(type) >= Integer.parseInt(restrictionParts[1].trim()));
			}
			else if (restrictedCode.equals("S"))
			{
				// The shield must equal the value exactly.
				if (getShield() != Integer.parseInt(restriction)) return false;
			}
			else if (restrictedCode.equals("F"))
			{
				// Only values containing '&' are checked, so a single faction such as "F:X" passes
				// without any test.
				boolean isAnd = restriction.contains("&");
				if (isAnd) //multiple faction check
				{
					String[] restrictionParts = restriction.split("&");
					// Set when the pilot's faction equals one of the listed factions. The entry
					// rejects the pilot only when none of them match.
					boolean bIllegalFaction = false;
					for (String restrictionPart : restrictionParts)
					{
						Faction faction = Faction.fromString(restrictionPart);
						if (getFaction().equals(faction))
						{
							bIllegalFaction = true;
						}
					}	
					if (!bIllegalFaction) return false;
				}
				
			}
			else if (restrictedCode.equals("HL"))
			{
				if (getHull() >= Integer.parseInt(restriction)) return false;
			}
			
		}
		return true;
	}
	/**
	 * Groups each ship type into SMALL, LARGE or HUGE for the ShipSize and NoShipSize checks.
	 * UNKNOWN and any type without a case give UNDEFINED, which matches neither named size.
	 */
	public ShipSize getSize()
	{
		ShipSize size = ShipSize.UNDEFINED;
		switch (getShip())
		{ 
			case X_WING: 
			case Y_WING: 
			case A_WING: 
			case TIE_FIGHTER: 
			case TIE_ADVANCED: 
			case TIE_INTERCEPTOR: 
			case B_WING: 
			case HWK_290: 
			case TIE_BOMBER: 
			case Z95: 
			case E_WING: 
			case TIE_DEFENDER: 
			case TIE_PHANTOM: 
			case M3A: 
			case STARVIPER:
			case K_WING: 
			case TIE_PUNISHER: 
			case KIHRAXZ: 
			case T70_X_WING: 
			case TIE_FIGHTER_FO: 
			case TIE_ADV_PROTOTYPE: 
			case G_1A: 
			case ATTACK_SHUTTLE: 
			case ARC_170: 
			case TIE_SF: 
			case PROTECTORATE: 
			case TIE_STRIKER: 
			case QUADJUMPER: 
			case AUZITUCK: 
			case TIE_AGGRESSOR: 
			case SCURRG: 
			case KIMOGLIA: 
			case TIE_SILENCER: 
			case ALPHA: 
			case PHANTOM2: 
			case TIE_REAPER: 
				size = ShipSize.SMALL; break;
			case YT_1300: 
			case FIRESPRAY: 
			case LAMBDA: 
			case YT_2400: 
			case VT_49: 
			case AGGRESSOR: 
			case YV_666: 
			case VCX_100:
			case JUMPMASTER_5000:
			case LANCER: 
			case U_WING: 
			case UPSILON: 
			case RESISTANCE_BOMBER:
				size = ShipSize.LARGE; break;
			case GR75_TRANSPORT: 
			case CR90_CORVETTE: 
			case RAIDER: 
			case GOZANTI: 
			case CROC: 
				size = ShipSize.HUGE; break;
			default: break;
		}
		return size;
	}

	/**
	 * For the two names listed, the result is the name plus "@" plus the faction's toString, so
	 * pilots with those names stay distinct across factions. Every other name is returned
	 * unchanged.
	 */
	public String getUniqueName() {
		String uniqueName = getName();
		if ( getName().equals("Boba Fett") || getName().equals("Kath Scarlet") )
			uniqueName += "@" + getFaction().toString();
		return uniqueName;
	}
}
