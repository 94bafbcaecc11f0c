package com.solvevan;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.solnodex.Expansion;
import com.solnodex.ExpansionCard;
import com.database.DBHelper;
import com.version.VersionUtils;
import com.dalvenia.adapter.ExpansionCardsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpansionDatabaseActivity extends Activity
{
	/** List of Expansions shown in the expansion spinner **/
	private List<Expansion> lstExpansions;

	/** List of Cards shown in the expansion cards list view **/
	private List<ExpansionCard> lstCards;

	/** Reference to DB Helper to interact with the database **/
	private DBHelper dbHelper;

	/** Reference to the Expansion Cards list view */
	private ListView expansionCards;

	/** Reference to Expansion Cards list view adapter */
	private ExpansionCardsAdapter expansionCardsAdapter;

	/** Reference to the Expansion Names spinner */
	private Spinner expansionNames;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expansion_database);

		lstExpansions = new ArrayList<>();
		lstCards = new ArrayList<>();

		try
		{
			// The app's version code is passed as the database version. If that lookup fails,
			// dbHelper stays null and the error is only logged.
			dbHelper = new DBHelper(this, "XWING", null, VersionUtils.getVersionCode(this));
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e("Creating DB Helper", "Couldn't find database: " + e.toString());
		}

		// None item added to expansion spinner
		lstExpansions.add(0, new Expansion(-1, ""));
		lstExpansions.addAll(dbHelper.getExpansions());

		expansionNames = (Spinner)findViewById(R.id.spinnerExpansions);
		// The listener field is set when the object is constructed, so it already exists before
		// onCreate runs.
		expansionNames.setOnItemSelectedListener(expansionSelectedListener);
		expansionCards = (ListView)findViewById(R.id.listExpansionItems);
		expansionCardsAdapter = new ExpansionCardsAdapter(this, R.layout.expansion_card_item, lstCards);

		// ArrayAdapter shows each Expansion through its toString().
		ArrayAdapter<Expansion> expansionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lstExpansions);
		expansionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		expansionNames.setAdapter(expansionAdapter);
		expansionCards.setAdapter(expansionCardsAdapter);
	}

	public AdapterView.OnItemSelectedListener expansionSelectedListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
		{
			// Spinner also reports its first selection, which is the placeholder at index 0 with
			// id -1. Selecting it leaves the card list as it is.
			Expansion expansion = (Expansion) expansionNames.getSelectedItem();

			// Refresh the card list
			if (expansion.getExpansionId() != -1)
			{
				expansionCardsAdapter.clear();
				lstCards = dbHelper.getExpansionCards(expansion.getExpansionId());
				expansionCardsAdapter.addAll(lstCards);
				expansionCardsAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};
}
