package com.solvevan;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;

import com.solnodex.Clarification;
import com.solnodex.Pilot;
import com.solnodex.Ship;
import com.solnodex.Upgrade;
import com.database.DBHelper;
import com.exception.AlreadyAddedException;
import com.exception.CardTooExpensiveException;
import com.exception.InsufficientSlotsException;
import com.exception.UniqueException;
import com.version.VersionUtils;
import com.dalvenia.dialog.ClarificationDialog;
import com.dalvenia.dialog.ErrorDialog;
import com.dalvenia.dialog.ManeuverTableDialog;
import com.dalvenia.dialog.UpgradeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garnoVia.Faction;
import garnoVia.ShipType;

/**
 * modify_ship provides the user the ability to change upgrades on their ship
 * 
 */
public class ModifyShipActivity extends FragmentActivity implements
		UpgradeDialog.ModifyUnitListener, ShipListFragment.OnShipSelectedListener,
		ModifyPilotFragment.ModShipListener
{
	// member data
	private List<Pilot> lstPilots;									// list of pilots  
	private List<String> lstAvailPilotNames;						// list of names of available pilots
	private List<Upgrade> lstAddedUpgrades;	 						// list of upgrades added to ship while modifying
	private List<Upgrade> lstRemovedUpgrades;						// list of upgrades removed from ship while modifying
	ClarificationDialog clarDialog = new ClarificationDialog();
	ManeuverTableDialog manDialog = new ManeuverTableDialog();
	UpgradeDialog modDialog = new UpgradeDialog();					// upgrade picker dialog
	private Faction faction;										// our faction
	private ArrayList<String> lstUniques;							// names of uniques in all squads
	private boolean bAllowEpics;									// do we allow epic cards?
	private HashMap<String,Integer> pilotCount = new HashMap<String, Integer>();  	
	private DBHelper dbHelper;										// Handle to database
	private int curFragment;										// current fragment being viewed

	Ship oldShip;													// ship state at entry
	Ship curShip;													// ship state now
	
	// multi-pane member data
	FrameLayout fragmentContainer;
	private final String MOD_PILOT = "Mod Pilot Fragment";		  // modify pilot fragment tag
	private final String SHIP_LIST = "Ship List Fragment";        // ship list fragment tag

	HashMap<Integer,Clarification> shipClarifications = new HashMap<Integer,Clarification>();
	HashMap<Integer,Clarification> upgradeClarifications = new HashMap<Integer,Clarification>();	
	
	/**
	 * Called on creation of our activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modify_ship_fragment_holder);
		this.lstAvailPilotNames = new ArrayList<String>();
		this.lstAddedUpgrades = new ArrayList<Upgrade>();
		this.lstRemovedUpgrades = new ArrayList<Upgrade>();
		Intent curIntent = getIntent();
		this.faction = Faction.fromString(curIntent.getStringExtra("com.dalvenia.faction"));
		this.bAllowEpics = curIntent.getBooleanExtra("com.dalvenia.allow.epic", false);
		this.lstUniques = curIntent.getStringArrayListExtra("com.dalvenia.uniques");
		// load database
		try {
			dbHelper = new DBHelper(this, "XWING", null,
					VersionUtils.getVersionCode(this));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Creating DB Helper", "Couldn't find database: " + e.toString());
		}

		// Find our frame container, only available on tablets  
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
		// generateCards must run before filterAvailPilots and setupCurrentShip, because
		// PilotManager.findPilot only returns pilots already registered through the add calls in
		// generateCards. It also reads bAllowEpics, so that extra must be read first.
		generateCards();
		filterAvailPilots();
		// On recreation, both ships and the uniques list come from the saved bundle and replace
		// the intent values. Otherwise they are rebuilt from the intent. Either way, curShip must
		// be set before the ship list is filled below, because filterAvailShipPilots reads it.
		if (savedInstanceState != null)
		{
			 this.oldShip = savedInstanceState.getParcelable("com.dalvenia.oldShip");
			 this.curShip = savedInstanceState.getParcelable("com.dalvenia.curShip");
			 this.lstUniques = savedInstanceState.getStringArrayList("com.dalvenia.uniques");
		}
		else
		{
		  setupCurrentShip(curIntent.getStringExtra("com.dalvenia.curPilotId"),
		                 curIntent.getStringExtra("com.dalvenia.curUpgrades"));
		}

		// find our list fragment, if we are shown in a cellphone then findFragmentById
		// will return null here, otherwise non-null and we are on tablet
		ShipListFragment shipListFrag = new ShipListFragment();
		// Without a container, both fragments are declared in the layout and fetched by id. With
		// one, the fresh instances created above are used, and only one of them is added to the
		// container below.
		if (fragmentContainer == null)
		{
			shipListFrag = (ShipListFragment) getSupportFragmentManager().findFragmentById(R.id.ship_list_fragment);
		}

		// pupulate our list fragment, if it is shown
		if (shipListFrag != null)
		{
			List<ShipType> lstShips = ShipType.sortedValues();
			for (ShipType ship : lstShips)
			{
				List<Pilot> lstShipPilots = filterAvailShipPilots(ship);
				if (!lstShipPilots.isEmpty())
				{
					shipListFrag.addShipType(Pilot.shipTypeToDisplayText(ship));
					shipListFrag.addPilotList(Pilot
							.shipTypeToDisplayText(ship), lstShipPilots);
				}
			}
		}

		// find our modify pilot fragment, if we are shown in a cellphone then findFragmentById
		// will return null here, otherwise non-null and we are on tablet
	    ModifyPilotFragment modShipFrag = new ModifyPilotFragment();
		if (this.fragmentContainer == null)
		{
			modShipFrag = (ModifyPilotFragment) getSupportFragmentManager().findFragmentById(
			R.id.modify_ship_fragment);
		}

		// setup our modify ship fragment
		if (!this.curShip.getPilot().getName().isEmpty())
		{
			modShipFrag.setCurrentShip(this.curShip);

			// set the pilot we are looking at in the ship list
			if (shipListFrag != null)
			{
				shipListFrag.setCurPilotName(curShip.getPilot().getName());
			}
		}
		
		// populate the ship list with the pilot counts of the squad
		this.pilotCount = fromPilotCountString(curIntent.getStringExtra("com.dalvenia.shipcount"));
		if (shipListFrag != null)
		{
		  for (String pilotName : pilotCount.keySet())
		  {
		    shipListFrag.addPilotCount(pilotName, pilotCount.get(pilotName));
		  }
		  shipListFrag.setPilotCountHash(pilotCount);
		}
		

		// setup the hashes used for clarifications
		initializeHashes();

		// if we are in the fragment container, lets choose which to display first
		// and then add it to the too
		if (this.fragmentContainer != null)
		{
			int firstFragment;
			// Create a new Fragment to be placed in the activity layout
			if (!this.curShip.getPilot().getName().isEmpty())
			{
				firstFragment = R.id.modify_ship_fragment;
			}
			else
			{
				firstFragment = R.id.ship_list_fragment;
			}

			// if we are asked to display the modShip Fragment, then let's do so
			if (firstFragment == R.id.modify_ship_fragment)
			{
				modShipFrag.setArguments(getIntent().getExtras());

				// Add the fragment to the 'fragment_container' FrameLayout
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
						modShipFrag, MOD_PILOT).commit();
			}
			else if (firstFragment == R.id.ship_list_fragment)
			{
				shipListFrag.setArguments(getIntent().getExtras());

				// Add the fragment to the 'fragment_container' FrameLayout
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
						shipListFrag, SHIP_LIST).commit();
			}
		}
	}

	/**
	 * Called by Android to save this object's state
	 */
	@Override
	public void onSaveInstanceState(Bundle bndOut)
	{
		// The bundle is cleared first, so it holds only the four entries written here.
		bndOut.clear();
		bndOut.putParcelable("com.dalvenia.curShip", this.curShip);
		bndOut.putParcelable("com.dalvenia.oldShip", this.oldShip);
		bndOut.putInt("com.dalvenia.curFragment", this.curFragment);
		bndOut.putStringArrayList("com.dalvenia.uniques", this.lstUniques);		
	}

	/**
	 * Initializes the clarification hashes
	 */
	private void initializeHashes()
	{
		// The maps are replaced rather than added to, so calling this again does not mix old and
		// new entries.
		this.shipClarifications = new HashMap<Integer,Clarification>();
		String[] shipClarificationStrings = getResources().getStringArray(R.array.Ship_Clarifications);
		for (String shipClarificationString : shipClarificationStrings)
		{
			// Each entry is "id^second^third". The caret is escaped because split takes a regular
			// expression. A non-numeric id or fewer than three parts throws, and a later entry
			// with the same id replaces the earlier one.
			String[] clarificationParts = shipClarificationString.split("\\^");
			Clarification c = new Clarification(Integer.parseInt(clarificationParts[0]), 
					clarificationParts[1], clarificationParts[2]);
			shipClarifications.put(c.getCardId(), c);		
		}				
		
		this.upgradeClarifications = new HashMap<Integer,Clarification>();
		String[] upgradeClarificationStrings = getResources().getStringArray(R.array.Upgrade_Clarifications);
		for (String upgradeClarificationString : upgradeClarificationStrings)
		{
			String[] upgradeClarificationParts = upgradeClarificationString.split("\\^");
			Clarification c = new Clarification(Integer.parseInt(upgradeClarificationParts[0]), 
					upgradeClarificationParts[1], upgradeClarificationParts[2]);
			upgradeClarifications.put(c.getCardId(), c);	
		}				
	}

	/**
	 * Filter available ship pilots by the currently chosen ship type, uniques in
	 * use, and disposition to a selected faction
	 * 
	 * @param ship - Ship type to filter for
	 * @return List of pilots who match the provided ship type, and are still available
	 * for purchase by the user
	 */
	private List<Pilot> filterAvailShipPilots(ShipType ship)
	{
		List<Pilot> pilots = new ArrayList<Pilot>();

		for (Pilot p : this.lstPilots)
		{
			// NO_FACTION matches pilots of every faction.
			if (p.getShip().equals(ship)
					&& (p.getFaction().equals(this.faction) || this.faction
							.equals(Faction.NO_FACTION)))
			{
				// A unique pilot whose name is already in lstUniques is left out, except when it
				// is the pilot of the ship being edited. That exception keeps the ship's own pilot
				// selectable.
				if(p.isUnique())
				{
				  boolean uniqueInUse = lstUniques.contains(p.getName());
				  boolean isCurrentShip = p.getName().equals(curShip.getPilot().getName());
				  if(uniqueInUse && !isCurrentShip)
				  {
				    continue;
				  }
				  pilots.add(p);
				}
				else
				{
				  pilots.add(p);
				}
			}
		}
		return pilots;
	}
	
	/**
	 * Filters available pilots according to those barred by the faction.
	 */
	private void filterAvailPilots()
	{
		for (Pilot p : this.lstPilots)
		{
			if (p.getFaction().equals(this.faction)
					|| this.faction.equals(Faction.NO_FACTION))
			{
				this.lstAvailPilotNames.add(p.getName());
			}
		}		
	}
	
	
	/**
	 * Setup our current ship's pilot name and upgrades
	 */
	private void setupCurrentShip(String pilotIdString, String upgradeString)
	{
		this.curShip = new Ship();
		this.oldShip = new Ship();
		try
		{
			// A null or non-numeric pilot id throws here and falls to the outer catch. So does a
			// null upgrade string or any non-numeric upgrade id. That catch discards the pilot and
			// any upgrades already added, and oldShip stays an empty Ship.
			int pilotId = Integer.parseInt(pilotIdString);
			// If we have setup a valid pilot
			Pilot p = PilotManager.findPilot(pilotId);
			if (p != null)
			{
				curShip.setPilot(p);

				// Parse out and add corresponding upgrades from our hashmap
				// add them to our ship object
				if (!upgradeString.isEmpty())
				{
					// Upgrade ids are separated by comma and space, e.g. "12, 40" gives ids 12 and
					// 40. An empty string adds no upgrades.
					String[] upgradeStringParts = upgradeString.split(", ");
					for (String upgradeStringPart : upgradeStringParts)
					{
						int upgradeId = Integer.parseInt(upgradeStringPart);
						Upgrade u = UpgradeManager.findUpgrade(upgradeId);

						// Attempt to add our upgrade, there is no reason that a currently
						// saved ship should be invalid, but it doesn't cost us anything
						// to protect ourselves
						try
						{
						  curShip.addUpgrade(u);
						}
						catch (Exception e) {}
					}
				}
				// The copy is taken only after the saved upgrades are in place, so oldShip records
				// the ship as it was on entry. An unknown pilot id leaves oldShip as a blank Ship.
				this.oldShip = new Ship(this.curShip);
			}
			// Don't have a valid pilot
			// initialize a pilot object, but leave it blank
			else
			{
				curShip.setPilot(new Pilot());
			}
		}
		// parsing problem, default to a new ship
		catch (Exception e)
		{
			curShip = new Ship();
		}		
	}
	
	/**
	 * Populate our cards from the pilot string resources
	 */
	private void generateCards()
	{
		lstPilots = new ArrayList<Pilot>();
		String[] pilotStrings = getResources().getStringArray(R.array.Pilots);
		for (String pilotString : pilotStrings)
			lstPilots.add(PilotManager.addPilotToAvailList(pilotString));

		if (bAllowEpics)
		{
			String[] epicPilotStrings = getResources().getStringArray(R.array.Epic);
			for (String pilotString : epicPilotStrings)
				lstPilots.add(PilotManager.addEpicPilotToAvailList(pilotString));
		}
	}

	/**
	 * Callback associated with our UpgradeDialog, here we process the chosen upgrade
	 */
	@Override
	public void onDialogPositiveClick(DialogFragment dialog, Upgrade oldUpgrade,
			Upgrade selectedUpgrade, int modPos)
	{
		ModifyPilotFragment modShipFrag;

		// if we have a fragmentContainer, find our fragment by its tag
		if (fragmentContainer != null)
		{
			modShipFrag = (ModifyPilotFragment) getSupportFragmentManager().findFragmentByTag(
					MOD_PILOT);
		}
		// if we don't have a fragmentContainer, just get the fragment by id
		else
		{
			modShipFrag = (ModifyPilotFragment) getSupportFragmentManager().findFragmentById(
					R.id.modify_ship_fragment);
		}

		if (modShipFrag != null && selectedUpgrade != null)
		{
			// If we are replacing this upgrade, then remove it
			if (!selectedUpgrade.getName().equals(oldUpgrade.getName()))
			{
				// If we have chosen a new upgrade, add it
				if (!selectedUpgrade.getName().isEmpty())
				{
					try
					{
						// remove our old upgrade and add our new
						if (!oldUpgrade.getName().isEmpty())
						{
							// The old upgrade comes off before the new one goes on, so its slot
							// and points are free for the new card. If the new card is refused,
							// the old one is put back.
							this.curShip.removeUpgrade(oldUpgrade);
							this.lstRemovedUpgrades.add(oldUpgrade);
						}
						
						// regardless of whether we added an upgrade or not
				        // if the old upgrade is not empty, if it is unique,
				        // and if the user has replaced it with another upgrade,
				        // remove it from the unique list
						if(oldUpgrade.isUnique())
						{
						  if(!oldUpgrade.getName().isEmpty() &&
						      !oldUpgrade.getName().equals(selectedUpgrade.getName()))
						  {
						    this.lstUniques.remove(oldUpgrade.getName());
						  }
						}

						// add our new upgrade
						this.curShip.addUpgrade(selectedUpgrade);
						this.lstAddedUpgrades.add(selectedUpgrade);

						// We changed the ship, push the updates to the view
						modShipFrag.updateButtonLabel(modPos, selectedUpgrade.getNameWithValue());

						// update our cost and total
						modShipFrag.updateModifyShipView(this.curShip);

						// add to our in squad uniques list
						if (selectedUpgrade.isUnique())
						{
							// Only reached when addUpgrade did not throw, so a rejected card never
							// claims its unique name.
							addUnique(selectedUpgrade.getName());
						}
					}
					// attempt to add upgrade failed, so display error and reset our state
					catch (InsufficientSlotsException e)
					{
						// restore the old upgrade
						restoreOldUpgrade(oldUpgrade);

						String errorMessage = String.format(
								getString(R.string.insufficient_slots), e.getNumSlots(), e
										.getType().toString());

						// show error dialog
						ErrorDialog errDlg = new ErrorDialog();
						errDlg.setErrorMsg(errorMessage);
						errDlg.show(getFragmentManager(), "ErrorDialog");
					}
					// attempt to add upgrade failed, so display error and reset our state
					catch (CardTooExpensiveException e)
					{
						// restore the old upgrade
						restoreOldUpgrade(oldUpgrade);

						String errorMessage = String.format(getString(R.string.card_expensive), e
								.getMaxPoints());

						// show error dialog
						ErrorDialog errDlg = new ErrorDialog();
						errDlg.setErrorMsg(errorMessage);
						errDlg.show(getFragmentManager(), "ErrorDialog");
					}
					// attempt to add this upgrade failed, because this is a unique
					// card already in use, alert our user
					catch (UniqueException e)
					{
						restoreOldUpgrade(oldUpgrade);

						String errorMessage;
						if (e.requireUnigue())
						{
							errorMessage = String.format(getString(R.string.require_unique), e
									.getType().toString());
						}
						else
						{
							errorMessage = String.format(getString(R.string.unique_not_allowed), e
									.getType().toString());
						}

						// show error dialog
						ErrorDialog errDlg = new ErrorDialog();
						errDlg.setErrorMsg(errorMessage);
						errDlg.show(getFragmentManager(), "ErrorDialog");
					}
					// attempt to add this upgrade failed, because this is a already added
					// display an error to the user
					catch (AlreadyAddedException e)
					{
						restoreOldUpgrade(oldUpgrade);

						String errorMessage = String.format(getString(R.string.already_added_error),
								e.getUpgradeName());

						// show error dialog
						ErrorDialog errDlg = new ErrorDialog();
						errDlg.setErrorMsg(errorMessage);
						errDlg.show(getFragmentManager(), "ErrorDialog");
					}
				}
				// an empty selection, so just remove any upgrade there is
				else
				{
					// Restore the label
					modShipFrag.updateButtonLabel(modPos, "");

					// remove the upgrade, if there is one, doesn't matter if it
					// succeeds, not covered by any of the exceptions
					if (oldUpgrade != null)
					{
					  this.curShip.removeUpgrade(oldUpgrade);
					  if(oldUpgrade.isUnique())
					  {
					    this.lstUniques.remove(oldUpgrade.getName());
					  }
					}
					// upade our current cost
					modShipFrag.updateModifyShipView(this.curShip);
				}
			}

		}
	}

	/**
	 * Dialog negative click should just dismis our dialog
	 */
	@Override
	public void onDialogNegativeClick(DialogFragment dialog)
	{

	}

	/**
	 * Callback for when a pilot has been selected, updates the shown modify pilot
	 * fragment, or swaps a new one into the fragment container
	 */
	@Override
	public void onPilotSelected(int pilotId)
	{		
	  ModifyPilotFragment modShipFrag = (ModifyPilotFragment) getSupportFragmentManager()
		.findFragmentById(R.id.modify_ship_fragment);
    // Picking a pilot starts a fresh Ship, dropping every upgrade of the previous pilot, and frees
    // the unique cards fitted to it so far. The total cost starts at the pilot's value.
    for (Upgrade u : lstAddedUpgrades)
    {
      if(u.isUnique())
      {
        lstUniques.remove(u.getName());
      }
    }
    lstAddedUpgrades.clear();
    this.curShip = new Ship();
    curShip.setPilot(PilotManager.findPilot(pilotId));
    this.curShip.setTotalCost(this.curShip.getPilot().getValue());
	  if (modShipFrag != null)
	  {
	    modShipFrag.updateModifyShipView(this.curShip);
	  }
	  else
	  {
	    this.curFragment = R.id.modify_ship_fragment;
  			
 	    // Create fragment and give it an argument for the pilot selected
		  ModifyPilotFragment newFragment = new ModifyPilotFragment();
		  Bundle args = new Bundle();
		  args.putString("com.dalvenia.curPilotId", String.valueOf(pilotId));
		  args.putString("com.dalvenia.faction", this.faction.toString());
		  newFragment.setArguments(args);
  			
		  FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
  			
		  // Replace whatever is in the fragment_container view with this fragment,
		  // and add the transaction to the back stack so the user can navigate back
		  transaction.replace(R.id.fragment_container, newFragment, MOD_PILOT);
		  transaction.addToBackStack(null);
  			
		  transaction.commit();		
	  }
	}

	/**
	 * Callback from the modifu pilot fragment when one of its buttons is pushed
	 */
	@Override
	public void onModButtonPushed(int pos, String btnText)
	{
		// Fire up our dialog
		modDialog.setCurUnit(this.curShip);
		modDialog.setFaction(this.faction);
		// pos indexes the pilot's upgrade slots. The dialog returns it as modPos so the right
		// button label is updated.
		modDialog.setUpgradeType(this.curShip.getPilot().getUpgradeTypeAt(pos));
		modDialog.setModPosition(pos);
		modDialog.setCurLabel(btnText);
		modDialog.setUniquesInUse(lstUniques);
		modDialog.show(getFragmentManager(), "UpgradePickerFragment");		
	}

	/**
	 * Called when the upgrade changes are to be saved by the user
	 */
	@Override
	public void onUpgradeSave()
	{
		Intent modifyUnit = new Intent(this, MainActivity.class);		
		
    // Unique names are reconciled in this order: the current pilot, then removed and added
    // upgrades, then the old pilot and its upgrades. The resulting list is returned to the caller
    // with the ship.
    if(this.curShip.getPilot().isUnique())
    {
      addUnique(this.curShip.getPilot().getName());
    }

    // upgrades removed
    for (Upgrade u : lstRemovedUpgrades)
    {
      if(u.isUnique())
      {
        lstUniques.remove(u.getName());
      }
    }
    
    // upgrades added
    for (Upgrade u : lstAddedUpgrades)
    {
      if(u.isUnique() && this.curShip.upgradesContain(u.getName()))
      {
        addUnique(u.getName());
      }
    }
		
		// old unique upgrades removed, if they are different than what is
		// on our current ship
		if(!this.oldShip.getPilot().getName().isEmpty())
		{
		  // The old pilot's name is released only when a different pilot replaced it.
		  if(this.oldShip.getPilot().isUnique() && !this.oldShip.getPilot().getName().equals(this.curShip.getPilot().getName()))
		  {
		    lstUniques.remove(this.oldShip.getPilot().getName());
		  }
		  
		  for (Upgrade u : this.oldShip.getUpgrades())
		  {
	        if(u.isUnique() && !this.curShip.upgradesContain(u.getName()))
	        {
	         lstUniques.remove(u.getName());
	        }
		  }
		}
		
		// Ids and total cost are sent as strings.
		modifyUnit.putExtra("com.dalvenia.curPilotId", String.valueOf(curShip.getPilot().getID()));
		modifyUnit.putExtra("com.dalvenia.upgrades", curShip.getUpgradeIds());
		modifyUnit.putExtra("com.dalvenia.totalCost", String.valueOf(curShip.getTotalCost()));
		modifyUnit.putExtra("com.dalvenia.uniques", lstUniques);

		setResult(Activity.RESULT_OK, modifyUnit);		
		finish();
	}

	/**
	 * Called when the upgrade changes are not to be saved by the user
	 */
	@Override
	public void onUpgradeCancel()
	{
	  Intent modifyUnit = new Intent(this, MainActivity.class);		
	  
      // upgrades added
      for (Upgrade u : lstAddedUpgrades)
      {
        if(u.isUnique())
        {
          lstUniques.remove(u.getName());
        }
      }
      
      // upgrades removed
      for (Upgrade u : lstRemovedUpgrades)
      {
        if(u.isUnique())
        {
          addUnique(u.getName());          
        }
      }

	  setResult(Activity.RESULT_CANCELED, modifyUnit);		
	  finish();	}

	/**
	 * Android back button pushed callback
	 */
	@Override
	public void onBackPressed()
	{
	  
      // upgrades added
      for (Upgrade u : lstAddedUpgrades)
      {
        if(u.isUnique())
        {
          lstUniques.remove(u.getName());
        }
      }
      
      // upgrades removed
      for (Upgrade u : lstRemovedUpgrades)
      {
        if(u.isUnique())
        {
          addUnique(u.getName());          
        }
      }
      
      super.onBackPressed();
	}
	
	/**
	 * Turn a string representing the speficied ship image count into a
	 * pilot count hash
	 *
	 * @param pilotCountString - intent string representing a pilot count hash
	 * @return - hash of pilots and their associated count in the squad
	 */
	private HashMap<String,Integer> fromPilotCountString(String pilotCountString)
	{
		HashMap<String,Integer> pilotCount = new HashMap<String,Integer>();
		// Expects the form HashMap.toString produces, e.g. "{Luke=1, Red=2}" gives Luke→1 and
		// Red→2. Pieces without exactly one '=' are skipped, so "{}" gives an empty map. A
		// non-numeric count throws NumberFormatException, and a null string throws
		// NullPointerException.
		pilotCountString = pilotCountString.replace("{", "").replace("}", "");
		String[] pilotCountParts = pilotCountString.split(", ");
		for(String pilotString : pilotCountParts)
		{
			String[] pilotParts = pilotString.split("=");
			if(pilotParts.length == 2)
			{
				pilotCount.put(pilotParts[0], Integer.parseInt(pilotParts[1]));
			}
		}
		return pilotCount;

	}

  @Override
  public void displayFAQClarifications()
  {
	// clear our clarification fragment of FAQ info
    clarDialog.clearClarifications();

    // check for a ship clarification for this pilot
    if(shipClarifications.containsKey(curShip.getPilot().getID()))
    {
      Clarification c = shipClarifications.get(curShip.getPilot().getID());
      clarDialog.addClarification(c);
    }

    // check all the upgrades for FAQ information
    for(Upgrade u : curShip.getUpgrades())
    {
      if(upgradeClarifications.containsKey(u.getID()))
      {
        Clarification c = upgradeClarifications.get(u.getID());
        clarDialog.addClarification(c);
      }
    }

    // display the fragment
    clarDialog.show(getFragmentManager(),"ClarificationFragment");

  }

  @Override
  public void displayMovements()
  {
	// set the maneuver table
    manDialog.setManTable(curShip.getManeuverTable());   
    
    // display the dialog
    manDialog.show(getFragmentManager(), "ManeuverFragment");   
  }

  /**
   * Puts back an upgrade taken off for a replacement that was refused, with its unique name.
   * Failures while putting it back are ignored; the caller shows its error dialog either way.
   */
  private void restoreOldUpgrade(Upgrade oldUpgrade)
  {
    if (!oldUpgrade.getName().isEmpty())
    {
      try
      {
        this.curShip.addUpgrade(oldUpgrade);
      }
      catch (Exception ex)
      {
      }
      this.lstRemovedUpgrades.remove(oldUpgrade);
      if(oldUpgrade.isUnique())
      {
        addUnique(oldUpgrade.getName());
      }
    }
  }

  private void addUnique(String uniqueName)
  {
    // List.remove drops only the first match, so keeping each name at most once lets a single
    // remove release it fully.
    if(!lstUniques.contains(uniqueName))
    {
      lstUniques.add(uniqueName);
    }
  }
	  
}
