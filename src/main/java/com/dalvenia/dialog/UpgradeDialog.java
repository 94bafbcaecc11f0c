package com.dalvenia.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnodex.Ship;
import com.solnodex.Upgrade;
import com.database.DBHelper;
import com.version.VersionUtils;
import com.solvevan.R;
import com.solvevan.UpgradeManager;
import com.dalvenia.adapter.UpgradeAdapter;

import java.util.ArrayList;
import java.util.List;

import garnoVia.Faction;
import garnoVia.UpgradeType;

/**
 * Preconditions: setCurUnit, setFaction, setUpgradeType, setCurLabel and setUniquesInUse must all
 * be called before the dialog is shown. mCurLabel must parse as an int, or NumberFormatException
 * is thrown.
 */
public class UpgradeDialog extends DialogFragment {
	private DBHelper dbHelper;
	ModifyUnitListener mListener;
	int pointTotal = 0;
	List<String> availUpgradeNames = new ArrayList<String>();
	List<Upgrade> lstUpgrades = new ArrayList<Upgrade>();
	List<Upgrade> lstFilteredUpgrades = new ArrayList<Upgrade>();
	private Faction mFaction;
	private Ship mCurShip;
	private Upgrade mCurUpgrade;
	private Upgrade mOldUpgrade;

	private int mModPosition;
	private String mCurLabel;
	private UpgradeType mUpgradeType;
	private ArrayList<String> lstUniques;

	UpgradeAdapter upgradeAdapter;
	ListView upgradeList;

	public interface ModifyUnitListener {
		public void onDialogPositiveClick(DialogFragment dialog, Upgrade oldUpgrade, Upgrade curUpgrade, int position);

		public void onDialogNegativeClick(DialogFragment dialog);
	}


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		generateUpgrades();
		try {
			// If the version lookup fails, dbHelper stays null and the error is only logged.
			dbHelper = new DBHelper(getActivity(), "XWING", null, VersionUtils.getVersionCode(getActivity()));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Creating DB Helper", "Couldn't find database: " + e.toString());
		}// end try/catch
	}// end onCreate()


	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflacter = getActivity().getLayoutInflater();
		View dialogRootView = inflacter.inflate(R.layout.upgrade_picker, null);
		builder.setView(dialogRootView);
		// Filtering must run before the adapter is built, because the adapter is handed this list.
		filterUpgrades();
		// findCurUpgrade never leaves mCurUpgrade null, so this block always runs.
		findCurUpgrade();
		upgradeAdapter = new UpgradeAdapter(getActivity(), R.layout.upgrade_item, lstFilteredUpgrades);
		upgradeList = (ListView) dialogRootView.findViewById(R.id.listUpgrades);
		upgradeList.setAdapter(upgradeAdapter);
		upgradeList.setOnItemClickListener(lstItemListener);

		if (mCurUpgrade != null) {
			upgradeAdapter.setSelectedLine(mCurUpgrade.getName());
			// Snapshot taken before any click replaces mCurUpgrade, so the listener receives both
			// the original and the chosen upgrade.
			mOldUpgrade = new Upgrade(mCurUpgrade);
		}

		builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				mListener.onDialogPositiveClick(UpgradeDialog.this, mOldUpgrade, mCurUpgrade, mModPosition);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				mListener.onDialogNegativeClick(UpgradeDialog.this);
			}
		});

		return builder.create();
	}

	public AdapterView.OnItemClickListener lstItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Select the clicked upgrade and highlight its line
			mCurUpgrade = new Upgrade(upgradeAdapter.getItem(position));
			// Positions count the blank entry at its sorted place. The notify call is needed to
			// redraw the highlight.
			upgradeAdapter.setSelectedLine(position);
			upgradeAdapter.notifyDataSetChanged();
		}
	};

	// Override the Fragment.onAttach() method to instantiate the ModifyUnitListener
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the ModifyUnitListener so we can send events to the host
			mListener = (ModifyUnitListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString() + " must implement ModifyUnitListener");
		}
	}

	/**
	 * Builds the full list of upgrades from the Upgrades string array
	 **/
	public void generateUpgrades() {
		// Rebuilt from scratch on each call. Needs getResources(), so the fragment must already be
		// attached.
		lstUpgrades = new ArrayList<Upgrade>();
		String[] upgrades = getResources().getStringArray(R.array.Upgrades);
		for (int i = 0; i < upgrades.length; i++) {
			lstUpgrades.add(UpgradeManager.addUpgradeToAvailList(upgrades[i]));
		}
	}

	public void setCurUnit(Ship curShip) {
		mCurShip = new Ship(curShip);
	}

	public void setFaction(Faction faction) {
		mFaction = faction;
	}

	public void setUpgradeType(UpgradeType upgradeType) {
		mUpgradeType = upgradeType;
	}

	public void setModPosition(int position) {
		mModPosition = position;
	}

	public void setCurLabel(String label) {
		mCurLabel = label;
	}

	private void filterUpgrades() {
		lstFilteredUpgrades.clear();
		// Blank entry so the slot can be left empty. It is sorted along with the rest.
		lstFilteredUpgrades.add(new Upgrade());
		// Filter everything not in the faction or not the same type
		for (Upgrade u : lstUpgrades) {
			// NO_FACTION acts as a wildcard on either side.
			if (((u.getFaction().equals(mFaction)) || (u.getFaction().equals(Faction.NO_FACTION)) || (mFaction
					.equals(Faction.NO_FACTION)))
					&& (u.getType().equals(mUpgradeType))) {
				// Upgrade 628 is only offered to scum, or when Ezra Bridger is in use or flies this ship

				if (u.getID() == 628) {
					if ((mFaction.equals(Faction.SCUM) || lstUniques.contains("Ezra Bridger") || mCurShip.getPilot()
							.getName().compareTo("Ezra Bridger") == 0)) {
						lstFilteredUpgrades.add(u);
						availUpgradeNames.add(u.getName());
					}
				}
				// Filter any upgrades that don't match the restricted code
				else if (mCurShip.getPilot().canShipUseUpgrade(u.getRestrictedCode())) {
					// If this unique isn't in use yet, or it is the current upgrade
					if (!((lstUniques.contains(u.getName())) && (u.getID() != Integer.parseInt(mCurLabel)))) {
						boolean bLimitedAvailable = true;
						// A limited upgrade is hidden once the ship already carries one with the
						// same name.
						if (u.isLimited()) {
							for (Upgrade shipUpgrade : mCurShip.getUpgrades()) {
								if (shipUpgrade.getName().equals(u.getName())) {
									bLimitedAvailable = false;
								}
							}
						}
						if (!u.isLimited() || (u.isLimited() && bLimitedAvailable)) {
							lstFilteredUpgrades.add(u);
							availUpgradeNames.add(u.getName());
						}
					} // end if ((alreadyinlist()...
				} // end if canshipuseupgrade
			} // end if equals faction

		} // end for (Upgrade u

		sortUpgrades();
	}

	private void sortUpgrades() {
		List<Upgrade> tempList = copyUpgradeList();
		// The list is cleared and refilled in place, so its reference stays valid. The copy above
		// keeps the entries alive meanwhile.
		lstFilteredUpgrades.clear();
		// Insertion sort of the upgrades by name
		for (Upgrade u : tempList) {
			String upgradeName = u.getName().replace("\"", "");
			int i;
			// Find the first sorted upgrade whose name comes after this one
			for (i = 0; i < lstFilteredUpgrades.size(); i++) {
				// Compare names with quotes stripped
				String pilotNameToCompare = lstFilteredUpgrades.get(i).getName().replace("\"", "");
				// Break only on strictly greater, so equal names keep their filtered order.
				if (pilotNameToCompare.compareTo(upgradeName) > 0) {
					// The sorted upgrade has a higher value, so insert at that location
					break;
				}
			}
			lstFilteredUpgrades.add(i, u);
		}
	}

	private List<Upgrade> copyUpgradeList() {
		List<Upgrade> copiedUpgradeList = new ArrayList<Upgrade>();
		for (int i = 0; i < lstFilteredUpgrades.size(); i++) {
			Upgrade u = lstFilteredUpgrades.get(i);
			copiedUpgradeList.add(u);
		}
		return copiedUpgradeList;
	}

	private void findCurUpgrade() {
		mCurUpgrade = UpgradeManager.findUpgrade(Integer.parseInt(mCurLabel));
		if (mCurUpgrade == null) {
			mCurUpgrade = new Upgrade();
		}
	}

	public void setUniquesInUse(ArrayList<String> listUniques) {
		lstUniques = listUniques;
	}

}
