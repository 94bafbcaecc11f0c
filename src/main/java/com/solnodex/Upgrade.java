/*
 * Models one upgrade card on top of the Card fields it inherits: an id, an UpgradeType, an
 * optional restricted code and a limited flag. fromText builds an Upgrade from one caret-separated
 * record. The static tables turn a short slot code into a drawable, display text or UpgradeType,
 * and turn a type back into a code or an upper-case label. getUniqueName uses that label to keep
 * apart cards with one particular name.
 */
package com.solnodex;

import android.content.Context;
import android.util.Log;

import com.solvevan.R;

import garnoVia.Faction;
import garnoVia.UpgradeType;

public class Upgrade extends Card {
    /**
     * Static, so it is shared by every Upgrade; only the first call that finds it null stores its
     * context, and later calls keep the earlier one.
     */
    private static Context appContext = null;
    
    public static void initContext(Context context){
        if(appContext == null){
            appContext = context;
        }
    }
	
	private int				id;
	private UpgradeType		m_type;
	private String			m_restrictedCode;
	private boolean			m_limited;	

    /**
     * These defaults are also what fromText returns when it rejects a record: type UNKNOWN, not
     * limited, id -1.
     */
    public Upgrade() {
        super();
		m_type = UpgradeType.UNKNOWN;
		m_limited = false;
		id = -1;
	}

	/**
	 * Copies field by field through the source's getters, and the implicit super() runs first; the
	 * restricted code and name are the same String references as the source's.
	 */
	public Upgrade(Upgrade u) {
		m_type = u.getType();
		m_restrictedCode = u.getRestrictedCode();	
		m_name = u.getName();
		m_cardText = u.getText();
		m_isUnique = u.isUnique();
		m_isAvailable = u.isAvailable();
		m_faction = u.getFaction();
		m_value = u.getValue();
		m_limited = u.isLimited();
		id = u.getID();
	}
	
	public int getID()									{ return id; 						}
	public void setID(int id)							{ this.id = id;						}
	
	public void setType(UpgradeType type) 				{ m_type = type;					}
	public UpgradeType getType() 						{ return m_type; 					}
	 
	public void setRestrictedCode(String resCode) 		{ m_restrictedCode = resCode;		}
	public String getRestrictedCode()					{ return m_restrictedCode;			}
	
	public boolean isLimited() 							{ return m_limited; 				}
	public void setLimited(boolean limited) 			{ m_limited = limited; 				}

	
	/**
	 * Expects exactly nine fields: id, name, text, unique flag, limited flag, faction, cost, type
	 * string and restricted code. A trailing caret, as in the format line below, still gives nine,
	 * because String.split drops trailing empty strings. A non-numeric id, flag or cost throws
	 * NumberFormatException out of this method.
	 */
	public static Upgrade fromText(String upgradeText)
	{
		Upgrade upgrade = new Upgrade();
		// The caret is escaped because split takes a regular expression, in which a bare caret is
		// an anchor.
		String[] upgradeParts = upgradeText.split("\\^");
		
//		<UPGRADE_ID>^<UPGRADE_NAME>^<UPGRADE_TEXT>^<UNIQUE>^<LIMITED>^<FACTION>^<COST>^<UPGRADE_TYPE>^<UPGRADE_CODE>^
		if ( upgradeParts.length == 9 )
		{
			// The type is checked before any field is set, so an unknown type string returns the
			// default upgrade with no log line.
			UpgradeType upgradeType = UpgradeType.fromString(upgradeParts[7]);
			
			if ( upgradeType != UpgradeType.UNKNOWN )
			{
				upgrade.setID(Integer.parseInt(upgradeParts[0]));
				upgrade.setName(upgradeParts[1]);
				upgrade.setText(upgradeParts[2]);
				upgrade.setUnique(Integer.parseInt(upgradeParts[3]) == 1 );
				upgrade.setLimited(Integer.parseInt(upgradeParts[4]) == 1 );
				upgrade.setFaction(Faction.fromString(upgradeParts[5]));
				upgrade.setValue(Integer.parseInt(upgradeParts[6]));
				
				upgrade.setType(upgradeType);
				
				// The restricted code is stored only when it is not the literal "none"; otherwise it
				// stays null.
				if(!upgradeParts[8].equals("none")){
					upgrade.setRestrictedCode(upgradeParts[8]);
				}
				
			}
		}else
		{
			// Only a wrong field count is logged; the caller still gets the default upgrade with
			// id -1.
			Log.e("Upgrade", "Malformed string - " + upgradeText);
		}
		return upgrade;	
	}
	
	/**
	 * Each code must match the whole string exactly and by case, so "T" gives the torpedo button
	 * while "Te" and "Tur" fall through to their own branches. An unmatched code gives -1, and a
	 * null code throws NullPointerException.
	 */
	public static int codeToResource(String code)
	{
		return (code.compareTo("E")      == 0) ? R.drawable.elite_upgrade_button
			 : (code.compareTo("M")      == 0) ? R.drawable.missle_upgrade_button
			 : (code.compareTo("T")      == 0) ? R.drawable.torpedo_upgrade_button
			 : (code.compareTo("A")      == 0) ? R.drawable.astromech_upgrade_button
			 : (code.compareTo("C")      == 0) ? R.drawable.crew_upgrade_button
			 : (code.compareTo("Tur")    == 0) ? R.drawable.turret_upgrade_button 
			 : (code.compareTo("Can")    == 0) ? R.drawable.cannon_upgrade_button
			 : (code.compareTo("Mod")    == 0) ? R.drawable.modification_upgrade_button
			 : (code.compareTo("Tit")    == 0) ? R.drawable.title_upgrade_button
			 : (code.compareTo("S")      == 0) ? R.drawable.system_upgrade_button
			 : (code.compareTo("B")      == 0) ? R.drawable.bomb_upgrade_button
			 : (code.compareTo("Car")    == 0) ? R.drawable.cargo_upgrade_button
			 : (code.compareTo("Tm")     == 0) ? R.drawable.team_upgrade_button
			 : (code.compareTo("H")      == 0) ? R.drawable.hardpoint_upgrade_button
			 : (code.compareTo("I")      == 0) ? R.drawable.illicit_upgrade_button
			 : (code.compareTo("Sal")    == 0) ? R.drawable.salvaged_upgrade_button
			 : (code.compareTo("Te")  	 == 0) ? R.drawable.tech_upgrade_button
			 : -1;
	}
	
	/**
	 * Uses the same codes as codeToResource; an unmatched code gives an empty string.
	 */
	public static String codeToText(String code)
	{
		return (code.compareTo("E")      == 0) ? "Elite"
			 : (code.compareTo("M")      == 0) ? "Missle"
			 : (code.compareTo("T")      == 0) ? "Torpedo"
			 : (code.compareTo("A")      == 0) ? "Astromech"
			 : (code.compareTo("C")      == 0) ? "Crew"
			 : (code.compareTo("Tur")    == 0) ? "Turret"
			 : (code.compareTo("Can")    == 0) ? "Cannon"
			 : (code.compareTo("Mod")    == 0) ? "Modification"
			 : (code.compareTo("Tit")    == 0) ? "Title"
			 : (code.compareTo("S")      == 0) ? "System"
			 : (code.compareTo("B")      == 0) ? "Bomb/Mine"
			 : (code.compareTo("Car")    == 0) ? "Cargo"
			 : (code.compareTo("Tm")     == 0) ? "Team"
			 : (code.compareTo("H")      == 0) ? "Hardpoint"
			 : (code.compareTo("Sal")    == 0) ? "Salved Astromech"
			 : (code.compareTo("I")      == 0) ? "Illicit Upgrade"
			 : (code.compareTo("Te")  	 == 0) ? "Tech"
			 : "";
	}
	
	/**
	 * The reverse of typeToCode for every code listed here; for example, "S" gives ADV_SYSTEM and
	 * typeToCode(ADV_SYSTEM) gives back "S". Any other code gives UNKNOWN.
	 */
	public static UpgradeType codeToType(String code)
	{
		return (code.compareTo("E")      == 0) ? UpgradeType.ELITE_PILOT_SKILL
			 : (code.compareTo("M")      == 0) ? UpgradeType.MISSLE 
			 : (code.compareTo("T")      == 0) ? UpgradeType.TORPEDO
			 : (code.compareTo("A")      == 0) ? UpgradeType.ASTROMECH
			 : (code.compareTo("C")      == 0) ? UpgradeType.CREW
			 : (code.compareTo("Tur")    == 0) ? UpgradeType.TURRET
			 : (code.compareTo("Can")    == 0) ? UpgradeType.CANNON 
			 : (code.compareTo("Mod")    == 0) ? UpgradeType.MODIFICATION
			 : (code.compareTo("Tit")    == 0) ? UpgradeType.TITLE
			 : (code.compareTo("B")      == 0) ? UpgradeType.BOMB_MINE
			 : (code.compareTo("S")      == 0) ? UpgradeType.ADV_SYSTEM
			 : (code.compareTo("Car")    == 0) ? UpgradeType.CARGO
			 : (code.compareTo("Tm")     == 0) ? UpgradeType.TEAM
			 : (code.compareTo("H")      == 0) ? UpgradeType.HARDPOINT
			 : (code.compareTo("Sal")    == 0) ? UpgradeType.SALVAGED_ASTROMECH
			 : (code.compareTo("I")      == 0) ? UpgradeType.ILLICIT_UPGRADE
			 : (code.compareTo("Te")  	 == 0) ? UpgradeType.TECH
			 : UpgradeType.UNKNOWN;
	}
	
	/**
	 * Types with no case, UNKNOWN among them, give "U", which codeToType maps back to UNKNOWN.
	 */
	public static String typeToCode(UpgradeType type)
	{
		String ret="U";
		switch(type)
		{
		case ELITE_PILOT_SKILL:  ret = "E";   break;
		case MISSLE: 			 ret = "M";   break;
		case TORPEDO:			 ret = "T";   break;
		case ASTROMECH:			 ret = "A";   break;
		case CREW:				 ret = "C";   break;
		case TURRET:			 ret = "Tur"; break;
		case CANNON:			 ret = "Can"; break;
		case MODIFICATION:		 ret = "Mod"; break;
		case TITLE:				 ret = "Tit";  break;
		case ADV_SYSTEM:		 ret = "S";   break;
		case BOMB_MINE:			 ret = "B";   break;
		case CARGO:				 ret = "Car"; break;
		case TEAM:				 ret = "Tm";  break;
		case HARDPOINT:			 ret = "H";   break;
		case SALVAGED_ASTROMECH: ret = "Sal";  break;
		case ILLICIT_UPGRADE:	 ret = "I";   break;
		case TECH:				 ret = "Te";   break;
		default:
			break;
		}
		return ret;
	}
	
	/**
	 * Gives the short upper-case label that getUniqueName appends; types with no case give
	 * "UNKNOWN".
	 */
	public static String upgradeTypeToText(UpgradeType type)
	{
		String ret = "UNKNOWN";
		switch(type)
		{
		case ELITE_PILOT_SKILL:	 ret = "ELITE";   break;	
		case MISSLE:			 ret = "MISSILE"; break;	
		case TORPEDO:			 ret = "TORP";    break;	
		case ASTROMECH:			 ret = "ASTRO";   break;	
		case CREW:				 ret = "CREW";    break;	
		case TURRET:			 ret = "TURRET";  break;	
		case CANNON:			 ret = "CANNON";  break;	
		case MODIFICATION:		 ret = "MOD";     break;	
		case TITLE:				 ret = "TITLE";   break;	
		case ADV_SYSTEM:		 ret = "SYSTEM";  break;	
		case BOMB_MINE:			 ret = "MINE";    break;	
		case CARGO:				 ret = "CARGO";   break;	
		case TEAM:				 ret = "TEAM";    break;	
		case HARDPOINT:			 ret = "HARDPOINT";   break;	
		case SALVAGED_ASTROMECH: ret = "SALVAGED"; break;
		case ILLICIT_UPGRADE:	 ret = "ILLICIT"; break;
		case TECH:				 ret = "TECH";       break;
		default:
			break;
		}
		return ret;
	}
	
	/**
	 * Only a card named exactly "R2-D2" gets a suffix. For example, with type ASTROMECH it returns
	 * "R2-D2@ASTRO", and with SALVAGED_ASTROMECH it returns "R2-D2@SALVAGED", so the two give
	 * different strings. Every other name comes back unchanged.
	 */
	public String getUniqueName(){
		String ret = getName();
		if(getName().equals("R2-D2")){
			ret = getName() + "@" + upgradeTypeToText(getType());
		}
		return ret;
	}

}
