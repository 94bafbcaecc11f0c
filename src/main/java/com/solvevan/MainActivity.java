/*
 * Keeps a squad of ships in a list with a running point total, and lets the user add, edit,
 * swipe-remove, sort, save and load squads. lstShips is the list given to squadAdapter, and each
 * change to it is followed by notifyDataSetChanged. The running total is stored only as the text
 * of txtCost, which is parsed back whenever it changes. An edit begins when a row click or the add
 * button sets positionModified and selectedCost and starts ModifyShipActivity with request code 1.
 * onActivityResult then rebuilds the ship from the returned ids and puts it in the list. The
 * settings, file manager and sort dialogs report back through the listener callbacks.
 */
package com.solvevan;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solnodex.Pilot;
import com.solnodex.Save;
import com.solnodex.Ship;
import com.solnodex.Upgrade;
import com.database.DBHelper;
import com.exception.AlreadyAddedException;
import com.exception.CardTooExpensiveException;
import com.exception.InsufficientSlotsException;
import com.exception.UniqueException;
import com.talsatro.SortDirection;
import com.talsatro.SortType;
import com.version.VersionUtils;
import com.dalvenia.adapter.ShipAdapter;
import com.dalvenia.dialog.FileManagerDialogFragment;
import com.dalvenia.dialog.SettingsDialogFragment;
import com.dalvenia.dialog.SortDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import garnoVia.Faction;
import garnoVia.FileManagerMethod;
import garnoVia.ShipType;

/**
 * Implements the three dialog listener interfaces so each dialog's OK and cancel buttons call back
 * into this activity.
 */
public class MainActivity extends FragmentActivity implements SettingsDialogFragment.SettingsListener,
		FileManagerDialogFragment.FileManagerListener, SortDialogFragment.SortListener {
	/**
	 * Created in onCreate over lstShips; getItem and remove on it are used by the row click and
	 * swipe handlers.
	 */
	ShipAdapter squadAdapter;
	private Faction mFaction;
	/**
	 * The squad in display order; the sort methods empty it and refill it in the new order.
	 */
	private ArrayList<Ship> lstShips = new ArrayList<Ship>();
	private List<Pilot> lstPilots;
	private List<Upgrade> lstUpgrades;
	private TextView txtCost, txtLimit, txtSqdName;
	/**
	 * When allowCrossFaction is true, NO_FACTION is sent to ModifyShipActivity in place of the
	 * squad faction.
	 */
	private boolean allowCrossFaction = false, allowEpicShips = false;
	/**
	 * A total above this limit is shown in red; it starts at 100 and is reset to 100 by a new
	 * list.
	 */
	private int sqdLimit = 100;
	private ListView lstFleet;
	private String sqdName;
	private DBHelper dbHelper;
	/**
	 * Total cost of the ship being edited, subtracted from the running total when the edited ship
	 * comes back; 0 when a new ship is added, so nothing is subtracted.
	 */
	private int selectedCost;
	/**
	 * Index of the row being edited, or -1 when the add button started the edit; onActivityResult
	 * uses it to choose between replacing and appending.
	 */
	int positionModified;
	Button buttonAdd;
	/**
	 * Names of unique pilots and upgrades now in the squad; sent to ModifyShipActivity and
	 * replaced by the list it returns.
	 */
	private ArrayList<String> lstUniques;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mFaction = Faction.REBEL;
		// Total to show in txtCost: 0 on a fresh start, or the saved total when state is restored.
		int sqdPoints = 0;

		lstUniques = new ArrayList<String>();

		// Initialize static classes with this
		Ship.initContext(getApplicationContext());
		// Ship and Upgrade are given the application context rather than the activity, so they do
		// not hold on to this activity.
		Upgrade.initContext(getApplicationContext());

		// At this point allowEpicShips still has its field default of false, so only the standard
		// pilots are registered; epic pilots are added only when loadList calls generateCards
		// again.
		generateCards();
		generateUpgrades();

		try {
			// The installed app's version code is passed as the database version.
			dbHelper = new DBHelper(this, "XWING", null,
					VersionUtils.getVersionCode(this));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Creating DB Helper", "Couldn't find database: "
					+ e.toString());
		}

		// Restores every value written in onSaveInstanceState, reading it back under the same key.
		if (savedInstanceState != null) {
			mFaction = Faction
					.fromString(savedInstanceState.getString("com.dalvenia.faction"));

			lstShips.clear();

			// The restored list is assigned before the adapter is built further down, so the
			// adapter is created over the restored ships.
			lstShips = savedInstanceState.getParcelableArrayList("com.dalvenia.ships");
			sqdPoints = savedInstanceState.getInt("com.dalvenia.totalPoints");
			sqdLimit = savedInstanceState.getInt("com.dalvenia.squadLimit");
			sqdName = savedInstanceState.getString("com.dalvenia.squadName");
			allowCrossFaction = savedInstanceState
					.getBoolean("com.dalvenia.allowCrossFaction");
			allowEpicShips = savedInstanceState.getBoolean("com.dalvenia.allowEpicShips");
			lstUniques = savedInstanceState.getStringArrayList("com.dalvenia.uniques");
			positionModified = savedInstanceState.getInt("com.dalvenia.positionModified");
			selectedCost = savedInstanceState.getInt("com.dalvenia.selectedCost");
		} else {
			// First launch only: set up the database and open settings with faction change
			// allowed, so the user picks a faction for the new squad.
			dbHelper.initDB();
			settingsDialog.setAllowFactionChange(true);
			settings();
		}

		// Connect to UI elements
		txtCost = (TextView) findViewById(R.id.textPointTotal);
		// Other methods read this text back with Integer.parseInt, so it must always hold a plain
		// integer.
		txtCost.setText(String.valueOf(sqdPoints));

		txtLimit = (TextView) findViewById(R.id.textSquadLimit);
		// The limit is shown with a leading slash, for example "/100", next to the total.
		txtLimit.setText("/" + String.valueOf(sqdLimit));

		txtSqdName = (TextView) findViewById(R.id.textSquadName);
		txtSqdName.setText(sqdName);

		lstFleet = (ListView) findViewById(R.id.listSquad);
		lstFleet.setOnItemClickListener(lstItemListener);

		squadAdapter = new ShipAdapter(this, R.layout.squad_item, lstShips);
		lstFleet.setAdapter(squadAdapter);

		buttonAdd = (Button) findViewById(R.id.buttonAdd);
		buttonAdd.setOnClickListener(addListener);

		// Set Swipe to Action listener
		SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(
				lstFleet, new SwipeDismissListViewTouchListener.DismissCallbacks() {
					@Override
					public boolean canDismiss(int position) {
						// Allow dismissing any card
						return true;
					}

					@Override
					public void onDismiss(ListView listView, int[] reverseSortedPositions) {
						// If the positions come highest first, each removal leaves the positions
						// still to be handled unchanged.
						for (int position : reverseSortedPositions) {
							Ship shipToRemove = squadAdapter.getItem(position);
							// Unique names are released so those cards can be picked again;
							// ArrayList.remove(Object) removes only the first matching entry.
							if (shipToRemove.getPilot().isUnique()) {
								lstUniques.remove(shipToRemove.getPilot().getName());
							}
							for (Upgrade u : shipToRemove.getUpgrades()) {
								if (u.isUnique()) {
									lstUniques.remove(u.getName());
								}
							}
							squadAdapter.remove(shipToRemove);
							// New total is the shown total minus the ship's total cost, for
							// example 98 - 27 = 71, which is black under a limit of 100.
							int totalCost = Integer.parseInt(txtCost.getText().toString());
							int shipCost = shipToRemove.getTotalCost();
							int newCost = totalCost - shipCost;
							txtCost.setText(String.valueOf(newCost));
							// Check cost over limit
							if (newCost > sqdLimit) {
								txtCost.setTextColor(Color.RED);
							} else {
								txtCost.setTextColor(Color.BLACK);
							}
						}
						// Refreshes the list once, after all dismissed rows are removed.
						squadAdapter.notifyDataSetChanged();
					}
				});
		lstFleet.setOnTouchListener(touchListener);
		lstFleet.setOnScrollListener(touchListener.makeScrollListener());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// From the menu, faction change is allowed only while cross-faction play is on.
		case R.id.action_settings:
			settingsDialog.setAllowCrossFaction(allowCrossFaction);
			settingsDialog.setAllowEpicShips(allowEpicShips);
			settingsDialog.setAllowFactionChange(allowCrossFaction);
			settings();
			return true;
		case R.id.create_new_list:
			// Clear current list of ships
			this.lstShips.clear();
			this.squadAdapter.clear();
			this.squadAdapter.notifyDataSetChanged();
			this.lstUniques.clear();
			// Reset squad details
			this.sqdLimit = 100;
			this.sqdName = "";
			this.txtCost.setText("0");
			this.txtCost.setTextColor(Color.BLACK);
			this.txtLimit.setText("/" + String.valueOf(sqdLimit));
			this.txtSqdName.setText(sqdName);
			// Open new squad settings
			settingsDialog.setAllowFactionChange(true);
			settings();
			return true;
		case R.id.load_list:
			// Opens the shared file dialog in load mode; the chosen name arrives in
			// onFileManagerPositiveClick.
			fileManagerDialog.setMethod(FileManagerMethod.LOAD);
			fileManagerDialog.show(getFragmentManager(), "LoadDialogFragment");
			return true;
		case R.id.save_list:
			fileManagerDialog.setMethod(FileManagerMethod.SAVE);
			// Pre-fills the save dialog with the current squad name.
			fileManagerDialog.setFileName(sqdName);
			fileManagerDialog.show(getFragmentManager(), "SaveDialogFragment");
			return true;
		case R.id.sort:
			sortList();
			return true;
		case R.id.launch_play_view:
			launchPlayView();
			return true;
		case R.id.view_db:
			startActivity(new Intent(this, ExpansionDatabaseActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Save current squad
		outState.clear();
		outState.putString("com.dalvenia.faction", this.mFaction.toString());
		outState.putParcelableArrayList("com.dalvenia.ships", this.lstShips);
		// The total is saved by parsing the shown text, the same value onCreate puts back into
		// txtCost.
		outState.putInt("com.dalvenia.totalPoints",
				Integer.parseInt(txtCost.getText().toString()));
		outState.putInt("com.dalvenia.squadLimit", this.sqdLimit);
		outState.putString("com.dalvenia.squadName", txtSqdName.getText().toString());
		outState.putBoolean("com.dalvenia.allowCrossFaction", this.allowCrossFaction);
		outState.putBoolean("com.dalvenia.allowEpicShips", this.allowEpicShips);
		outState.putStringArrayList("com.dalvenia.uniques", this.lstUniques);
		outState.putInt("com.dalvenia.positionModified", this.positionModified);
		outState.putInt("com.dalvenia.selectedCost", this.selectedCost);
	}

	// Handle feedback from SettingsDialog
	@Override
	public void onDialogPositiveClick(DialogFragment dialog, Faction faction,
			String sqdName, int pointLimit, boolean allowCross, boolean allowEpic) {
		// User selected OK, update UI
		this.mFaction = faction;
		this.sqdName = sqdName;
		// The new limit is checked against the current total; for example, a total of 105 with a
		// limit of 100 turns the text red.
		this.sqdLimit = pointLimit;
		txtSqdName.setText(sqdName);
		txtLimit.setText("/" + String.valueOf(sqdLimit));
		// Check cost over limit
		if (Integer.parseInt(txtCost.getText().toString()) > pointLimit) {
			txtCost.setTextColor(Color.RED);
		} else {
			txtCost.setTextColor(Color.BLACK);
		}
		// The epic flag is stored here, but the pilot list is not rebuilt; generateCards runs only
		// in onCreate and loadList.
		this.allowCrossFaction = allowCross;
		this.allowEpicShips = allowEpic;
	}

	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		// User pressed cancel - take no action
	}

	// Settings Dialog
	SettingsDialogFragment settingsDialog = new SettingsDialogFragment();

	/**
	 * Copies the current faction, name and limit into the shared settings dialog before showing
	 * it; callers set the permission flags first.
	 */
	private void settings() {
		// Open the settings dialog window
		settingsDialog.setFaction(this.mFaction);
		settingsDialog.setSqdName(this.sqdName);
		settingsDialog.setPointLimit(this.sqdLimit);
		settingsDialog.show(getFragmentManager(), "SettingsDialogFragment");
	}

	/**
	 * Request code 1 is used by both the row click and the add button, so both kinds of edit end
	 * here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from ModifyShipActivity
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Get information from request
			String newPilotId = data.getStringExtra("com.dalvenia.curPilotId");
			// The unique list is replaced by the one ModifyShipActivity returns, not merged with
			// the old one.
			this.lstUniques = data.getStringArrayListExtra("com.dalvenia.uniques");
			// if new pilot selected
			if (!newPilotId.isEmpty()) {
				// Get current cost
				int totalCost = Integer.parseInt(txtCost.getText().toString());
				// Create a new ship to update adapter
				Ship newShip = new Ship();

				// Add pilot by finding the selected pilot id
				Pilot newPilot = PilotManager.findPilot(Integer.parseInt(newPilotId));
				// The pilot is set before any upgrades, as they are added to this ship afterwards.
				newShip.setPilot(newPilot);

				// Check for upgrades added
				String upgradeIds = data.getStringExtra("com.dalvenia.upgrades");
				// Upgrade ids come as one string joined by ", ". An empty string splits to a
				// single "", which the check below skips, so a ship with no upgrades gets none.
				String[] upgradeStringParts = upgradeIds.split(", ");
				// Loop through all new upgrades and add them
				for (String upgradePart : upgradeStringParts) {
					if (!upgradePart.equals("")) {
						// Check for addition errors
						try {
							// A failed addition shows a dialog for that upgrade and the loop goes
							// on, so the ship keeps every upgrade that could be added.
							Upgrade u = UpgradeManager.findUpgrade(Integer.parseInt(upgradePart));
							newShip.addUpgrade(u);
						} catch (InsufficientSlotsException e) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							String errorMessage = String.format(getString(R.string.insufficient_slots), e.getNumSlots(),
									e.getType().toString());
							builder.setMessage(errorMessage).setTitle(R.string.error);
							builder.create().show();
						} catch (CardTooExpensiveException e) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							String errorMessage = String.format(getString(R.string.card_expensive), e.getMaxPoints());
							builder.setMessage(errorMessage).setTitle(R.string.error);
							builder.create().show();
						} catch (UniqueException e) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							String errorMessage;
							// requireUnigue chooses between the message for a slot that needs a
							// unique card and the one for a unique card that is not allowed.
							if (e.requireUnigue())
								errorMessage = String.format(getString(R.string.require_unique), e.getType().toString());
							else
								errorMessage = String.format(getString(R.string.unique_not_allowed), e.getType()
										.toString());
							builder.setMessage(errorMessage).setTitle(R.string.error);
							builder.create().show();
						} catch (AlreadyAddedException e) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							String errorMessage = String.format(getString(R.string.already_added_error),
									e.getUpgradeName());
							builder.setMessage(errorMessage).setTitle(R.string.error);
							builder.create().show();
						}
					}
				}
				// A positionModified of 0 or more replaces the edited row in place; -1, set by the
				// add button, appends the ship instead.
				if (this.positionModified >= 0) {
					// Replace the modified unit
					this.lstShips.remove(this.positionModified);
					this.lstShips.add(this.positionModified, newShip);
				} else {
					// Add new ship to existing squad
					this.lstShips.add(newShip);
				}

				// If multipart ship, check if missing section needs to be added
				int extraSectionCost = 0;
				// A pilot id that is a key in Ship.multipartShips has a partner section, which
				// addMissingSection may append and whose cost it returns.
				if (isMultipart(newShip.getPilot().getID())) {
					extraSectionCost = addMissingSection(newShip.getPilot().getID());
				}

				// Refresh the list now the card is added
				this.squadAdapter.notifyDataSetChanged();

				// update cost
				int newCost = totalCost + newShip.getTotalCost() - this.selectedCost + extraSectionCost;
				// The new total is the old total + the new ship cost - selectedCost + partner
				// cost; for example 80 + 25 - 20 + 0 = 85 when a 20-point ship is edited up to 25.
				txtCost.setText(String.valueOf(newCost));
				// Check cost over limit
				if (newCost > sqdLimit) {
					txtCost.setTextColor(Color.RED);
				} else {
					txtCost.setTextColor(Color.BLACK);
				}
			}
		}
	}

	/**
	 * If the name already exists, the user confirms first: OK deletes the old save and writes the
	 * new one, and cancel reopens the save dialog with the same name.
	 */
	private void saveList(final String saveName) {
		// Check if file exists
		if (dbHelper.doesSaveExist(saveName)) {
			// If file exists, get confirmation from user first
			final String filePath = saveName;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.file_exists_message);
			builder.setTitle(R.string.file_exists_title);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Go back to save procedure and delete old copy
					// Delete the save
					dbHelper.deleteSave(filePath);
					// Continue with saving
					doSaveList(filePath);
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Reopen the save dialog
					fileManagerDialog.setMethod(FileManagerMethod.SAVE);
					fileManagerDialog.setFileName(filePath);
					fileManagerDialog.show(getFragmentManager(), "SaveDialogFragment");
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			// Continue with saving
			doSaveList(saveName);
		}
	}

	/**
	 * Writes the squad header first and then each ship under the returned save id. Any exception
	 * is printed and stops the remaining ships from being written.
	 */
	private void doSaveList(String saveName) {
		try {
			// Save squad details to the database
			String saveID = dbHelper.saveList(saveName, this.sqdName, this.mFaction,
					Integer.parseInt(txtCost.getText().toString()), this.sqdLimit, this.allowEpicShips,
					this.allowCrossFaction);
			// Loop through ships, saving each one
			for (Ship s : this.lstShips) {
				dbHelper.saveShip(saveID, s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadList(String saveName) {
		// Does nothing when no save has this name, so the current squad stays unchanged.
		if (dbHelper.doesSaveExist(saveName)) {
			// Clear ships currently in the list, and the unique cards they held
			this.lstShips.clear();
			this.lstUniques.clear();

			// Load the save from the database
			Save save = dbHelper.loadSave(saveName);

			// Get squad details
			this.sqdName = save.getSquadName();
			this.mFaction = save.getFaction();
			int squadCost = save.getSquadPoints();
			this.sqdLimit = save.getSquadLimit();
			this.allowEpicShips = save.isAllowEpic();
			// Runs after allowEpicShips is read from the save, so epic pilots are registered when
			// the save allows them.
			generateCards();
			this.allowCrossFaction = save.isAllowCross();
			// Display squad name
			txtSqdName.setText(this.sqdName);

			// Get list of ships in squad
			HashMap<Integer, ArrayList<String>> savedShips = save.getSavedShips();
			Set<Integer> savedShipIds = savedShips.keySet();
			// Loop through saved ships
			for (Integer shipId : savedShipIds) {
				try {
					// Get pilots; the saved ships are keyed by item id, each with its pilot id
					Pilot p = PilotManager.findPilot(save.getShipPilots().get(shipId));
					Ship s = new Ship();
					s.setPilot(p);
					if (p.isUnique()) {
						this.lstUniques.add(p.getName());
					}

					// Add all saved upgrades to ship
					ArrayList<String> upgradeIds = savedShips.get(shipId);
					// A ship with no stored upgrades may have no list, so only the pilot is set.
					if (upgradeIds != null) {
						for (String upgradeId : upgradeIds) {
							try {
								Upgrade u = UpgradeManager.findUpgrade(Integer.parseInt(upgradeId));

								s.addUpgrade(u);
								if (u.isUnique()) {
									this.lstUniques.add(u.getName());
								}
							} catch (InsufficientSlotsException e) {
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								String errorMessage = String.format(getString(R.string.insufficient_slots),
										e.getNumSlots(), e.getType().toString());
								builder.setMessage(errorMessage).setTitle(R.string.error);
								builder.create().show();
							} catch (CardTooExpensiveException e) {
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								String errorMessage = String.format(getString(R.string.card_expensive), e.getMaxPoints());
								builder.setMessage(errorMessage).setTitle(R.string.error);
								builder.create().show();
							} catch (UniqueException e) {
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								String errorMessage;
								if (e.requireUnigue())
									errorMessage = String.format(getString(R.string.require_unique), e.getType()
											.toString());
								else
									errorMessage = String.format(getString(R.string.unique_not_allowed), e.getType()
											.toString());
								builder.setMessage(errorMessage).setTitle(R.string.error);
								builder.create().show();
							} catch (AlreadyAddedException e) {
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								String errorMessage = String.format(getString(R.string.already_added_error),
										e.getUpgradeName());
								builder.setMessage(errorMessage).setTitle(R.string.error);
								builder.create().show();
							}
						}
					}
					this.lstShips.add(s);
				} catch (NullPointerException e) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					String errorMessage = getString(R.string.load_error);
					builder.setMessage(errorMessage).setTitle(R.string.error);
					builder.create().show();
				}
			}

			// The total shown is the saved squad points, not a sum of the rebuilt ships.
			txtLimit.setText("/" + this.sqdLimit);
			txtCost.setText(String.valueOf(squadCost));
			this.squadAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * One dialog instance serves both load and save; its method is set before each show.
	 */
	FileManagerDialogFragment fileManagerDialog = new FileManagerDialogFragment();

	@Override
	public void onFileManagerPositiveClick(DialogFragment dialog, String fileName,
			FileManagerMethod mMethod) {
		// Sends the chosen file name to saveList or loadList, depending on the mode the dialog was
		// opened in.
		switch (mMethod) {
		case SAVE:
			saveList(fileName);
			break;
		case LOAD:
			loadList(fileName);
			break;
		}
	}

	@Override
	public void onFileManagerNegativeClick(DialogFragment dialog) {
		// User pressed cancel - take no action
	}

	// OnItemClickListener for adapter
	public AdapterView.OnItemClickListener lstItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				final int position, long id) {

			// Remembers which row is edited, so onActivityResult replaces that row.
			positionModified = position;

			// Copy the selected ship to edit
			Ship curShip = new Ship(squadAdapter.getItem(position));

			// The cost before editing, read from a Ship built from the clicked item, is subtracted
			// when the edited ship returns.
			selectedCost = curShip.getTotalCost();

			// Switch to modify ship activity
			Intent modifyUnit = new Intent(MainActivity.this, ModifyShipActivity.class);

			// Send current pilot id
			modifyUnit.putExtra("com.dalvenia.curPilotId",
					String.valueOf(curShip.getPilot().getID()));
			// Send ship formatted upgrade ids
			modifyUnit.putExtra("com.dalvenia.curUpgrades", curShip.getUpgradeIds());
			// Send current faction in use
			modifyUnit.putExtra("com.dalvenia.faction",
					allowCrossFaction ? Faction.NO_FACTION.toString() : mFaction.toString());
			// Send allow epic check
			modifyUnit.putExtra("com.dalvenia.allow.epic", allowEpicShips);
			// Send current count of pilots
			modifyUnit.putExtra("com.dalvenia.shipcount", pilotListCountToString());
			// Send current 'first page'
			modifyUnit.putExtra("com.dalvenia.firstfragment", R.id.modify_ship_fragment);
			// Send list of unique cards used
			modifyUnit.putExtra("com.dalvenia.uniques", lstUniques);
			// Call modify ship activity
			startActivityForResult(modifyUnit, 1);
		}
	};

	// OnClickListener for add ship button
	public View.OnClickListener addListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// -1 and 0 make onActivityResult append the new ship and subtract nothing from the
			// total.
			positionModified = -1;
			selectedCost = 0;

			// Switch to modify ship activity with nothing selected
			Intent modifyShip = new Intent(MainActivity.this, ModifyShipActivity.class);

			// Send current faction in use
			modifyShip.putExtra("com.dalvenia.faction",
					allowCrossFaction ? Faction.NO_FACTION.toString() : mFaction.toString());
			// Send allow epic check
			modifyShip.putExtra("com.dalvenia.allow.epic", allowEpicShips);
			// Send current count of pilots
			modifyShip.putExtra("com.dalvenia.shipcount", pilotListCountToString());
			// Send current 'first page'
			modifyShip.putExtra("com.dalvenia.firstfragment", R.id.ship_list_fragment);
			// Send list of unique cards used
			modifyShip.putExtra("com.dalvenia.uniques", lstUniques);
			// Call modify ship activity
			startActivityForResult(modifyShip, 1);
		}
	};

	/**
	 * Rebuilds lstPilots from the Pilots resource array, and adds the Epic array only while
	 * allowEpicShips is true.
	 */
	private void generateCards() {
		// Store each card in the squad builder for quick card access.
		this.lstPilots = new ArrayList<Pilot>();
		String[] pilots = getResources().getStringArray(R.array.Pilots);
		for (String pilot : pilots) {
			this.lstPilots.add(PilotManager.addPilotToAvailList(pilot));
		}

		// Only generate Epic list if option is selected
		if (allowEpicShips) {
			String[] epicPilots = getResources().getStringArray(R.array.Epic);
			for (String epicPilot : epicPilots) {
				this.lstPilots.add(PilotManager.addEpicPilotToAvailList(epicPilot));
			}
		}

	}

	/**
	 * Builds lstUpgrades from the Upgrades resource array, registering each upgrade with
	 * UpgradeManager.
	 */
	private void generateUpgrades() {
		this.lstUpgrades = new ArrayList<Upgrade>();
		String[] upgrades = getResources().getStringArray(R.array.Upgrades);
		for (String upgrade : upgrades) {
			this.lstUpgrades.add(UpgradeManager.addUpgradeToAvailList(upgrade));
		}
	}

	/**
	 * True when the pilot id is a key in Ship.multipartShips, meaning it has a partner section.
	 */
	private boolean isMultipart(int shipId) {

		if (Ship.multipartShips.containsKey(shipId)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Called after the new ship is already in lstShips, so its count includes it. If the partner
	 * id appears fewer times, for example 1 part against 0 partners, one pilot-only partner ship
	 * is appended and its cost returned; otherwise it returns 0.
	 */
	private int addMissingSection(int shipId) {
		int otherPartId = Ship.multipartShips.get(shipId);
		int addedPoints = 0;

		int addedPartCount = shipListContainsCount(shipId);
		int otherPartCount = shipListContainsCount(otherPartId);

		if (otherPartCount < addedPartCount) {
			// Create custom ship
			Ship s = new Ship();
			Pilot p = PilotManager.findPilot(otherPartId);
			s.setPilot(p);
			lstShips.add(s);
			addedPoints = s.getTotalCost();
		}

		return addedPoints;
	}

	/**
	 * Counts ships whose pilot id equals the given id; the ids from Ship.multipartShips are
	 * compared with pilot ids here.
	 */
	private int shipListContainsCount(int shipId) {
		int count = 0;

		for (Ship s : this.lstShips) {
			if (s.getPilot().getID() == shipId) {
				count++;
			}
		}

		return count;
	}

	/**
	 * A new sort dialog is created each time; the user's choice arrives in onSortPositiveClick.
	 */
	private void sortList() {
		// Launch the sort dialog
		SortDialogFragment sortDialog = new SortDialogFragment();
		sortDialog.show(getFragmentManager(), "SortDialogFragment");
	}

	/**
	 * Insertion sort that places each ship after every ship with a lower or equal skill
	 * (ascending), so equal skills keep their order. For skills [5, 2, 5] ascending: [5], then [2,
	 * 5], then [2, 5, 5], with the first 5 still ahead of the second.
	 */
	private void sortByPilotSkill(SortDirection direction) {
		List<Ship> tempList = copyShipList();

		lstShips.clear();

		for (Ship s : tempList) {
			int pilotSkill = s.getPilot().getSkill();
			int i = 0;
			while (i < lstShips.size()) {
				if (direction.equals(SortDirection.ASCENDING)) {
					if (lstShips.get(i).getPilot().getSkill() <= pilotSkill) {
						i++;
					} else {
						break;
					}
				} else if (direction.equals(SortDirection.DESCENDING)) {
					if (lstShips.get(i).getPilot().getSkill() >= pilotSkill) {
						i++;
					} else {
						break;
					}
				} else {
					// For any other direction the index just advances, so the ship is appended and
					// the original order stays.
					i++;
				}
			}
			lstShips.add(i, s);
		}
	}

	/**
	 * Groups ships by ShipType in enum declaration order, reversed for descending; ships of the
	 * same type keep their original order.
	 */
	private void sortByShipType(SortDirection direction) {
		List<Ship> tempList = copyShipList();

		lstShips.clear();

		if (direction.equals(SortDirection.ASCENDING)) {
			for (int i = 0; i < ShipType.values().length; i++) {
				for (Ship s : tempList) {
					if (s.getPilot().getShip().equals(ShipType.values()[i])) {
						lstShips.add(s);
					}
				}
			}
		} else if (direction.equals(SortDirection.DESCENDING)) {
			for (int i = ShipType.values().length - 1; i >= 0; i--) {
				for (Ship s : tempList) {
					if (s.getPilot().getShip().equals(ShipType.values()[i])) {
						lstShips.add(s);
					}
				}
			}
		}
	}

	/**
	 * Quote characters are removed before comparing, and compareTo is case-sensitive, so uppercase
	 * letters sort before lowercase.
	 */
	private void sortByPilotName(SortDirection direction) {
		List<Ship> tempList = copyShipList();

		lstShips.clear();

		for (Ship s : tempList) {
			String pilotName = s.getPilot().getName().replace("\"", "");
			int i = 0;
			while (i < lstShips.size()) {
				String pilotNameToCompare = lstShips.get(i).getPilot().getName().replace("\"", "");
				if (direction.equals(SortDirection.ASCENDING)) {
					// Ascending inserts before the first name that is greater, so equal names keep
					// their order; with any other direction nothing breaks, and the ship is
					// appended.
					if (pilotNameToCompare.compareTo(pilotName) > 0) {
						break;
					}
				} else if (direction.equals(SortDirection.DESCENDING)) {
					if (pilotNameToCompare.compareTo(pilotName) < 0) {
						break;
					}
				}
				i++;
			}
			lstShips.add(i, s);
		}
	}

	/**
	 * Same insertion method as the skill sort, keyed on each ship's total cost.
	 */
	private void sortByTotalCost(SortDirection direction) {
		List<Ship> tempList = copyShipList();

		lstShips.clear();

		for (Ship s : tempList) {
			int total = s.getTotalCost();
			int i = 0;
			while (i < lstShips.size()) {
				if (direction.equals(SortDirection.ASCENDING)) {
					if (lstShips.get(i).getTotalCost() <= total) {
						i++;
					} else {
						break;
					}
				} else if (direction.equals(SortDirection.DESCENDING)) {
					if (lstShips.get(i).getTotalCost() >= total) {
						i++;
					} else {
						break;
					}
				} else {
					i++;
				}
			}
			lstShips.add(i, s);
		}
	}

	/**
	 * Makes a new list holding the same Ship objects, needed because each sort empties lstShips
	 * before refilling it from this copy.
	 */
	private List<Ship> copyShipList() {
		// Copy current ship list
		List<Ship> copiedShipList = new ArrayList<Ship>();

		for (int i = 0; i < this.lstShips.size(); i++) {
			Ship ship = lstShips.get(i);
			copiedShipList.add(ship);
		}

		return copiedShipList;
	}

	@Override
	public void onSortPositiveClick(DialogFragment dialog, SortType sortBy,
			SortDirection direction) {

		switch (sortBy) {
		case PILOT_SKILL:
			sortByPilotSkill(direction);
			break;
		case SHIP_TYPE:
			sortByShipType(direction);
			break;
		case PILOT_NAME:
			sortByPilotName(direction);
			break;
		case TOTAL_COST:
			sortByTotalCost(direction);
			break;
		}

		// Refreshes the list once, whichever sort was applied.
		squadAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSortNegativeClick(DialogFragment dialog) {
		// User pressed cancel - take no action
	}

	/**
	 * Counts ships per pilot name and returns HashMap.toString, for example "{A=2, B=1}", with no
	 * fixed entry order; it is sent as the ship count extra.
	 */
	public String pilotListCountToString() {
		HashMap<String, Integer> pilotCount = new HashMap<String, Integer>();

		for (Ship s : this.lstShips) {
			String pilotName = s.getPilot().getName();
			if (pilotCount.containsKey(pilotName)) {
				pilotCount.put(pilotName, pilotCount.get(pilotName) + 1);
			} else {
				pilotCount.put(pilotName, 1);
			}
		}
		return pilotCount.toString();
	}

	/**
	 * Passes the current ships to PlayViewActivity as a parcelable list under "ships".
	 */
	private void launchPlayView() {
		// Launch the play view
		Intent playView = new Intent(this, PlayViewActivity.class);
		playView.putParcelableArrayListExtra("ships", lstShips);
		this.startActivity(playView);
	}
}
