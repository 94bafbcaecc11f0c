package com.solvevan;

import com.solnodex.Pilot;

import java.util.HashMap;

/**
 * PilotManager
 * This is a helper class that keeps a single registry of pilots
 * by their ID and hands out copies of the registered pilots.
 */
public class PilotManager 
{
  /**
   * Static, so the registry is shared by every caller in the process and outlives any one
   * activity. The first pilot registered for an id wins.
   */
  private static HashMap<Integer,Pilot> lstPilots = new HashMap<Integer,Pilot>();
  
  public static Pilot addPilotToAvailList(String strPilot)
  {
    // create a pilot object
    Pilot pilot = Pilot.fromText(strPilot);
    // The first registration returns the stored instance itself. Later calls with the same id
    // discard the newly parsed pilot and return a copy of the stored one.
    if(!isPilotAlreadyInList(pilot.getID()))
    {
      lstPilots.put(pilot.getID(), pilot);
    }
    else
    {
	    pilot = findPilot(pilot.getID());	
    }
    
    return pilot;    
  }
  
  public static Pilot addEpicPilotToAvailList(String strEpicPilot)
  {
	  Pilot pilot = Pilot.epicFromText(strEpicPilot);
	  if(!isPilotAlreadyInList(pilot.getID()))
	  {
		  lstPilots.put(pilot.getID(), pilot);
	  }
	  else
	  {
		  pilot = findPilot(pilot.getID());
	  }
	  return pilot;
  }
  
  public static Pilot findPilot(int pilotId)
  {
	Pilot p = lstPilots.get(pilotId);
	// A copy is handed out so callers can change it without altering the registry. Returns null
	// for an id never registered.
	return (p != null) ? new Pilot(p) : null;
  }
  
  public static boolean isPilotAlreadyInList(int pilotId)
  {
    return lstPilots.containsKey(pilotId);
  }

}
