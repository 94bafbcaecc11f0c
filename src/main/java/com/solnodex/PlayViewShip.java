/*
 * Models one ship in play: a PlayViewPilot, its upgrade list and a running point total, plus
 * lookups from ship type or faction to drawable resource ids. addUpgrade and removeUpgrade keep
 * the total in step and call handleUpgrade, which applies name-keyed side effects to the pilot's
 * stats, mods and actions. Removing some title upgrades also removes upgrades of the slot type
 * they granted, recursing through removeUpgrade. toString serialises the ship as caret-separated
 * names, and the hit-worth methods split the total cost across hull and shield points.
 */
package com.solnodex;

import com.solvevan.R;

import java.util.ArrayList;
import java.util.List;

import garnoVia.UpgradeType;

public class PlayViewShip 
{
	private PlayViewPilot pilot;
	/**
	 * Pilot value plus upgrade values, adjusted step by step rather than recomputed from the list.
	 */
	private int totalCost;
	private List<Upgrade> upgrades;
	
	public PlayViewShip()
	{
		this.pilot = new PlayViewPilot(new Pilot());
		this.totalCost = 0;
		this.upgrades = new ArrayList<Upgrade>();
	}
	
	public PlayViewShip(PlayViewShip s)
	{
		// The pilot is wrapped in a new PlayViewPilot, but the new list holds the same Upgrade
		// objects as the source, so a change to one upgrade shows in both ships.
		this.pilot = new PlayViewPilot(s.getPilot());
		this.totalCost = s.getTotalCost();
		this.upgrades = new ArrayList<Upgrade>();
		for(Upgrade u : s.getUpgrades())
		{
			this.upgrades.add(u);
		}
	}
	
	public PlayViewShip(Ship s)
	{
		this.pilot = new PlayViewPilot(s.getPilot());
		this.totalCost = s.getTotalCost();
		this.upgrades = new ArrayList<Upgrade>();
		for(Upgrade u : s.getUpgrades())
		{
			this.upgrades.add(u);
		}
	}
	
	public PlayViewPilot getPilot() 
	{
		return pilot;
	}
	
	public void setPilot(PlayViewPilot pilot) 
	{
		this.pilot = pilot;
		// Replacing the pilot resets the total to that pilot's value alone, so costs of upgrades
		// already in the list drop out of the total.
		this.totalCost = pilot.getValue();
	}
	
	public int getTotalCost() 
	{
		return totalCost;
	}
	
	public void setTotalCost(int totalCost) 
	{
		this.totalCost = totalCost;
	}
	
	public String getUpgradesAsString()
	{
		String upgrades = "";
		// Joins the unique names of non-null upgrades with ", "; upgrades A and B give "A, B", and
		// an empty list gives "".
		for(Upgrade u : this.upgrades)
		{
			if(u != null)
			{
				String upgradeName = u.getUniqueName();
				if(upgrades.equals(""))
					upgrades = upgradeName;
				else
					upgrades += ", " + upgradeName;
			}
		}
		
		return upgrades;
	}
	
	public String displayUpgradesAsString()
	{
		String upgrades = "";
		for(Upgrade u : this.upgrades)
		{
			if(u != null)
			{
				if(upgrades.isEmpty())
				{
					// Same join as above, but using each upgrade's "name (value)" form from
					// getNameWithValue.
					upgrades = u.getNameWithValue();	
				}
				else
				{
					upgrades += ", " + u.getNameWithValue();
				}
			}
		}
		
		return upgrades;
	}
	
	public List<Upgrade> getUpgrades() 
	{
		return upgrades;
	}
	
	public void setUpgrades(List<Upgrade> upgrades)
	{
		this.upgrades = upgrades;
	}
	
	public void addUpgrade(Upgrade u)
	{
		// The list stores a copy of the upgrade, while the side effects and the cost use the
		// argument itself.
		this.upgrades.add(new Upgrade(u));
		this.handleUpgrade(u, true);
		this.totalCost += u.getValue();
	}
	
	public void removeUpgrade(Upgrade u)
	{
		for(int i = 0; i < this.upgrades.size(); i++ )
		{
			// Matching is by name, and the break means only the first upgrade with that name is
			// removed; duplicates stay.
			if(this.upgrades.get(i).getName().equals(u.getName()))
			{
				// The cost subtracted is the argument's value, not the stored copy's.
				this.totalCost -= u.getValue();
				this.upgrades.remove(i);
				break;
			}
		}
		
		// Side effects are reversed even when no upgrade with that name was in the list.
		this.handleUpgrade(u, false);
	}
	
	/**
	 * Dispatches on the exact upgrade name, and any other name does nothing. Passing true applies
	 * the effect and false reverses it, so each add must be matched by exactly one remove to keep
	 * the stats balanced.
	 */
	public void handleUpgrade(Upgrade u, boolean adding)
	{
		if(u.getName().equals("Slave 1"))
		{
			String curMods = pilot.getMods();
			if(adding)
			{
				pilot.setMods(curMods + "-T");
			}
			else 
			{
				// Only a "-T" that ends the mod string is stripped, so "X-T" becomes "X" but
				// "X-T-Mod" is left unchanged.
				String newMods = curMods.replaceFirst("-T$", "");
				pilot.setMods(newMods);
				
				Upgrade upgradeToRemove = new Upgrade();
				// The loop keeps overwriting the placeholder, so the last TORPEDO upgrade in the
				// list is the one removed; removeUpgrade then runs handleUpgrade again for that
				// upgrade.
				for(int i = 0; i < upgrades.size(); i++)
				{
					if(upgrades.get(i).getType().equals(UpgradeType.TORPEDO)) 
					{
						upgradeToRemove = upgrades.get(i);
					}
				}
				
				// Removal only proceeds when the chosen upgrade has a non-empty name; the
				// placeholder is kept when the loop found nothing.
				if(!upgradeToRemove.getName().isEmpty())
				{
					this.removeUpgrade(upgradeToRemove);
				}
			}
		}
		else if(u.getName().equals("Royal Guard TIE"))
		{
			String curMods = pilot.getMods();
			if(adding)
			{
				pilot.setMods(curMods + "-Mod");
			}
			else 
			{
				String newMods = curMods.replaceFirst("-Mod$", "");
				pilot.setMods(newMods);
				
				Upgrade upgradeToRemove = new Upgrade();
				for(int i = 0; i < upgrades.size(); i++)
				{
					// Same pattern as the torpedo case: the last MODIFICATION upgrade goes along
					// with the "-Mod" suffix.
					if(upgrades.get(i).getType().equals(UpgradeType.MODIFICATION)) 
					{
						upgradeToRemove = upgrades.get(i);
					}
				}
				
				if(!upgradeToRemove.getName().isEmpty())
				{
					this.removeUpgrade(upgradeToRemove);
				}
			}
		}
		else if(u.getName().equals("Veteran Instincts"))
		{
			// Changes the pilot's base skill by 2, not the modifiedSkill counter seeded when the
			// PlayViewPilot was built; the hull and shield cases below behave the same way.
			if(adding)
				pilot.setSkill(pilot.getSkill() + 2);
			else
				pilot.setSkill(pilot.getSkill() - 2);
		}
		else if(u.getName().equals("Hull Upgrade"))
		{
			if(adding)
				pilot.setHull(pilot.getHull() + 1);
			else
				pilot.setHull(pilot.getHull() - 1);
		}
		else if(u.getName().equals("Shield Upgrade"))
		{
			if(adding)
				pilot.setShield(pilot.getShield() + 1);
			else
				pilot.setShield(pilot.getShield() - 1);
		}
		else if(u.getName().equals("Tantive IV"))
		{
			String curMods = this.pilot.getMods();
			if(adding)
			{
				// Both suffixes are added as one "-C-Tm" unit, which removal strips only as that
				// exact trailing unit.
				this.pilot.setMods(curMods + "-C-Tm");
			}
			else
			{
				String newMods = curMods.replaceFirst("-C-Tm$", "");
				this.pilot.setMods(newMods);
				
				Upgrade crewUpgradeToRemove = new Upgrade();
				Upgrade teamUpgradeToRemove = new Upgrade();
				// One pass finds the last CREW and the last TEAM upgrade; each is removed
				// separately if found, crew first.
				for(int i = 0; i < upgrades.size(); i++)
				{
					if(upgrades.get(i).getType().equals(UpgradeType.CREW)) 
					{
						crewUpgradeToRemove = upgrades.get(i);
					}
					else if(upgrades.get(i).getType().equals(UpgradeType.TEAM))
					{
						teamUpgradeToRemove = upgrades.get(i);
					}
				}
				
				if(!crewUpgradeToRemove.getName().isEmpty())
				{
					this.removeUpgrade(crewUpgradeToRemove);
				}
				
				if(!teamUpgradeToRemove.getName().isEmpty())
				{
					this.removeUpgrade(teamUpgradeToRemove);
				}
			}
		}
		else if(u.getName().equals("Bright Hope"))
		{
			if(adding)
				pilot.setEnergy(pilot.getEnergy() + 2);
			else
				pilot.setEnergy(pilot.getEnergy() - 2);
		}
		else if(u.getName().equals("Quantum Storm"))
		{
			if(adding)
				pilot.setEnergy(pilot.getEnergy() + 1);
			else
				pilot.setEnergy(pilot.getEnergy() - 1);
		}
		else if(u.getName().equals("Engine Upgrade"))
		{
			if(adding)
				pilot.setActions(pilot.getActions() + "-B");
			else
			{
				// Two steps cover both positions: a middle "-B-" collapses to "-", then a trailing
				// "-B" is dropped; "F-B-T" becomes "F-T" and "F-T-B" becomes "F-T".
				pilot.setActions(pilot.getActions().replace("-B-", "-"));
				pilot.setActions(pilot.getActions().replaceAll("-B$", ""));
			}
		}
		else if(u.getName().equals("Millennium Falcon"))
		{
			if(adding)
				pilot.setActions(pilot.getActions() + "-E");
			else
			{
				pilot.setActions(pilot.getActions().replace("-E-", "-"));
				pilot.setActions(pilot.getActions().replaceAll("-E$", ""));
			}
		}
		else if(u.getName().equals("Targeting Computer"))
		{
			if(adding)
				pilot.setActions(pilot.getActions() + "-T");
			else
			{
				pilot.setActions(pilot.getActions().replace("-T-", "-"));
				pilot.setActions(pilot.getActions().replaceAll("-T$", ""));
			}
		}
	}
	
	/*Overridden Methods of Object class*/
	@Override
	public String toString()
	{
		// The pilot name comes first, then "^" and the unique name of each non-null, non-empty
		// upgrade, ending in a newline; pilot P with upgrades A and B gives "P^A^B\n".
		String shipString = getPilot().getName();
		
		for(Upgrade u : getUpgrades())
		{
			if(u != null  && !u.getName().isEmpty())
			{
				String upgradeString = u.getUniqueName();
				shipString += "^" + upgradeString;
			}
		}
		shipString += "\n";
		return shipString;
	}
	
	/*Helper Methods to get images*/
	public int getAttackEnergyIcon()
	{
		int attackEnergyIcon = 0;
		
		// Maps ship type to the icon for its attack or energy stat. Only the GR75 and the CR90
		// pilot named exactly "CR90 Corvette (aft)" get the energy icon, and unlisted types fall
		// back to the plain attack icon.
		switch(getPilot().getShip())
		{
			case A_WING:
				attackEnergyIcon = R.drawable.attack;
				break;
			case B_WING:
				attackEnergyIcon = R.drawable.attack;
				break;
			case CR90_CORVETTE:
				if(getPilot().getName().equals("CR90 Corvette (aft)"))
					attackEnergyIcon = R.drawable.energy;
				else
					attackEnergyIcon = R.drawable.attack_turret;
				break;
			case E_WING:
				attackEnergyIcon = R.drawable.attack;
				break;
			case GR75_TRANSPORT:
				attackEnergyIcon = R.drawable.energy;
				break;
			case HWK_290:
				attackEnergyIcon = R.drawable.attack;
				break;
			case LAMBDA:
				attackEnergyIcon = R.drawable.attack;
				break;
			case FIRESPRAY:
				attackEnergyIcon = R.drawable.attack_back;
				break;
			case TIE_ADVANCED:
				attackEnergyIcon = R.drawable.attack;
				break;
			case TIE_BOMBER:
				attackEnergyIcon = R.drawable.attack;
				break;
			case TIE_DEFENDER:
				attackEnergyIcon = R.drawable.attack;
				break;
			case TIE_FIGHTER:
				attackEnergyIcon = R.drawable.attack;
				break;
			case TIE_INTERCEPTOR:
				attackEnergyIcon = R.drawable.attack;
				break;
			case TIE_PHANTOM:
				attackEnergyIcon = R.drawable.attack;
				break;
			case VT_49:
				attackEnergyIcon = R.drawable.attack_turret;
				break;
			case X_WING:
				attackEnergyIcon = R.drawable.attack;
				break;
			case Y_WING:
				attackEnergyIcon = R.drawable.attack;
				break;
			case YT_1300:
				attackEnergyIcon = R.drawable.attack_turret;
				break;
			case YT_2400:
				attackEnergyIcon = R.drawable.attack_turret;
				break;
			case Z95:
				attackEnergyIcon = R.drawable.attack;
				break;
			default:
				attackEnergyIcon = R.drawable.attack;
				break;
		}
		
		return attackEnergyIcon;
	}
	
	public int getShipIcon()
	{
		int shipIcon = 0;
		
		switch(getPilot().getShip())
		{
			case A_WING:
				shipIcon = R.drawable.awing_ship_icon;
				break;
			case B_WING:
				shipIcon = R.drawable.bwing_ship_icon;
				break;
			case CR90_CORVETTE:
				shipIcon = R.drawable.cr90_ship_icon;
				break;
			case E_WING:
				shipIcon = R.drawable.ewing_ship_icon;
				break;
			case GR75_TRANSPORT:
				shipIcon = R.drawable.gr75_ship_icon;
				break;
			case HWK_290:
				shipIcon = R.drawable.hwk_ship_icon;
				break;
			case LAMBDA:
				shipIcon = R.drawable.lambda_ship_icon;
				break;
			case FIRESPRAY:
				shipIcon = R.drawable.firespray_ship_icon;
				break;
			case TIE_ADVANCED:
				shipIcon = R.drawable.advanced_ship_icon;
				break;
			case TIE_BOMBER:
				shipIcon = R.drawable.bomber_ship_icon;
				break;
			case TIE_DEFENDER:
				shipIcon = R.drawable.defender_ship_icon;
				break;
			case TIE_FIGHTER:
				shipIcon = R.drawable.fighter_ship_icon;
				break;
			case TIE_INTERCEPTOR:
				shipIcon = R.drawable.interceptor_ship_icon;
				break;
			case TIE_PHANTOM:
				shipIcon = R.drawable.phantom_ship_icon;
				break;
			case VT_49:
				shipIcon = R.drawable.vt49_ship_icon;
				break;
			case X_WING:
				shipIcon = R.drawable.xwing_ship_icon;
				break;
			case Y_WING:
				shipIcon = R.drawable.ywing_ship_icon;
				break;
			case YT_1300:
				shipIcon = R.drawable.yt1300_ship_icon;
				break;
			case YT_2400:
				shipIcon = R.drawable.yt2400_ship_icon;
				break;
			case Z95:
				shipIcon = R.drawable.z95_ship_icon;
				break;
			default:
				// Unlisted ship types fall back to the default_upgrade drawable, as the maneuver
				// table and dial lookups below also do.
				shipIcon = R.drawable.default_upgrade;
				break;
		}
		
		return shipIcon;
	}
	
	public int getManeuverTable()
	{
		int table = 0;
		
		switch(getPilot().getShip())
		{
			case A_WING:
				table = R.drawable.awing_maneuver;
				break;
			case B_WING:
				table = R.drawable.bwing_maneuver;
				break;
			case CR90_CORVETTE:
				table = R.drawable.cr90_maneuver;
				break;
			case E_WING:
				table = R.drawable.ewing_maneuver;
				break;
			case GR75_TRANSPORT:
				table = R.drawable.gr75_maneuver;
				break;
			case HWK_290:
				table = R.drawable.hwk290_maneuver;
				break;
			case LAMBDA:
				table = R.drawable.lambda_maneuver;
				break;
			case FIRESPRAY:
				table = R.drawable.firespray_maneuver;
				break;
			case TIE_ADVANCED:
				table = R.drawable.advanced_maneuver;
				break;
			case TIE_BOMBER:
				table = R.drawable.bomber_maneuver;
				break;
			case TIE_DEFENDER:
				table = R.drawable.defender_maneuver;
				break;
			case TIE_FIGHTER:
				table = R.drawable.fighter_maneuver;
				break;
			case TIE_INTERCEPTOR:
				table = R.drawable.interceptor_maneuver;
				break;
			case TIE_PHANTOM:
				table = R.drawable.phantom_maneuver;
				break;
			case VT_49:
				table = R.drawable.vt49_maneuver;
				break;
			case X_WING:
				table = R.drawable.xwing_maneuver;
				break;
			case Y_WING:
				table = R.drawable.ywing_maneuver;
				break;
			case YT_1300:
				table = R.drawable.yt1300_maneuver;
				break;
			case YT_2400:
				table = R.drawable.yt2400_maneuver;
				break;
			case Z95:
				table = R.drawable.z95_maneuver;
				break;
			default:
				table = R.drawable.default_upgrade;
				break;
		}
		
		return table;
	}
	
	public int getMovementDialButton()
	{
		int movementDial = 0;
		
		switch(getPilot().getFaction())
		{
			case IMPERIAL:
				movementDial = R.drawable.imp_dial;
				break;
			case REBEL:
				movementDial = R.drawable.rebel_dial;
				break;
			default:
				movementDial = R.drawable.default_upgrade;
				break;
		}
		
		return movementDial;
	}
	
	public int getHitWorth()
	{
		// Uses the pilot's base hull plus shield, not the remaining counters. Integer division
		// truncates, and zero hull plus shield makes this throw ArithmeticException.
		int hp = getPilot().getHull() + getPilot().getShield();
		int hitWorth = getTotalCost() / hp;
		
		return hitWorth;
	}
	
	public int getLastHitWorth()
	{
		int hp = getPilot().getHull() + getPilot().getShield();
		// The last hit also carries the remainder, so all hits sum to the total: cost 31 with hull
		// 3 and shield 2 gives 31/5 = 6 per hit and 6 + 31%5 = 7 for the last, and 4×6 + 7 = 31.
		int hitWorth = (getTotalCost() % hp) + getHitWorth();
		
		return hitWorth;
	}
}
