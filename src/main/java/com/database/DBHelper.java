package com.database;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.asset_utils.AssetUtils;
import com.solnodex.Expansion;
import com.solnodex.ExpansionCard;
import com.solnodex.Save;
import com.solnodex.Ship;
import com.solnodex.Upgrade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import garnoVia.Faction;

/**
 * SQLite helper that creates, upgrades and stores saved squads.
 */
public class DBHelper extends SQLiteOpenHelper
{
    /**
     * The Constant CREATEFILE.
     */
    private static final String CREATEFILE = "create.sql";
    // database file
    /**
     * The Constant DB_NAME.
     */
    public static final String DB_NAME = "XWING";
    // sql files
    /**
     * The Constant UPGRADEFILE_PREFIX.
     */
    private static final String UPGRADEFILE_PREFIX = "upgrade-";
    /**
     * The Constant UPGRADEFILE_SUFFIX.
     */
    private static final String UPGRADEFILE_SUFFIX = ".sql";
    // sql files directory location
    /**
     * The Constant SQL_DIR.
     */
    private static final String SQL_DIR = "sql";
    // application context
    /**
     * The context.
     */
    private Context context;                      // App context
    
    /**
     * Instantiates a new DB helper.
     *
     * @param cxt the cxt
     * @param name the name
     * @param cursorFactory the cursor factory
     * @param version the version
     */
    public DBHelper(Context cxt, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
		super(cxt, name, cursorFactory, version);
		// The context is kept for reading the SQL assets and for the creation dialog.
		this.context = cxt;
	}
    
    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("DBHelper", "create database");
        // create.sql runs here, inside the helper's transaction, so the schema is complete when
        // the database opens; a failing statement throws and rolls the creation back.
        try {
            execSqlFile(CREATEFILE, db);
        } catch (IOException ex) {
            throw new RuntimeException("Database creation failed", ex);
        }
    }

    

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Runs every asset named upgrade-N.sql with oldVersion < N <= newVersion. For example,
        // going from 3 to 5 runs upgrade-4.sql and upgrade-5.sql and skips upgrade-3.sql. Files
        // run in order of N, as the sort below puts them. The version is cut out by
        // length alone, so the name must end with a four-character suffix. A non-numeric N throws
        // NumberFormatException out of this method.
        try {
            // upgrade database
            Log.i("DBHelper", "upgrade database from {" + oldVersion + "}  to {" + newVersion + "}");
            // read all sql assets list (from the sql directory)
            String assetsList[] = AssetUtils.list(SQL_DIR, this.context.getAssets());
            // Shorter names first, then by name: upgrade-9.sql runs before upgrade-10.sql.
            Arrays.sort(assetsList, new Comparator<String>() {
                public int compare(String a, String b) {
                    return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
                }
            });
            // execute all sql file which names respect the format :
            // upgrade-versionNumber.sql
            for (String assetFname : assetsList) {
                // is an upgrade file ?
                if (assetFname.startsWith(UPGRADEFILE_PREFIX)) {
                    // get the version number
                    String versionStr = assetFname.substring(UPGRADEFILE_PREFIX.length(), assetFname.length() - UPGRADEFILE_SUFFIX.length());
                    // parse the version number
                    int fileVersion = Integer.parseInt(versionStr);
                    // is a sql file corresponding to the database version
                    // ?
                    if (fileVersion > oldVersion && fileVersion <= newVersion) {
                        // exec sql file
                        execSqlFile(assetFname, db);
                    }
                }
            }
        } catch (IOException ex) {
            // A read failure on any script surfaces as an unchecked exception, ending the upgrade
            // at that file.
            throw new RuntimeException("Database upgrade failed", ex);
        }
    }

    /**
     * Exec sql file.
     *
     * @param fname the fname
     * @param db the db
     * @throws SQLException
     *         the sQL exception
     * @throws IOException
     *         Signals that an I/O exception has occurred.
     */
    protected void execSqlFile(String fname, SQLiteDatabase db) throws SQLException, IOException {

        // log file execution
        Log.i("DBHelper", "exec sql file: " + fname);
        // get sql statements contains in the file
        String statements[] = SqlParser.parseSqlFile(SQL_DIR+"/"+fname, this.context.getAssets());
        // execute each sql statement
        for (String stmt : statements) {
            // Statements run one at a time in file order. The first failing one throws, and the
            // rest of the file is not run.
            Log.i("DBHelper", "    sql: " + stmt);
            db.execSQL(stmt);
        }
    }
    
    
	/**
	 * Method that checks if a save with the given name already exists.
	 * @param saveName
	 * @return
	 */
	public boolean doesSaveExist(String saveName){
		SQLiteDatabase db = this.getReadableDatabase();
		// The name must match exactly and is passed as a bound parameter.
		Cursor cursor = db.rawQuery("SELECT SAVE_ID FROM SAVE WHERE SAVE_NAME=?", new String[]{ saveName });
		boolean saveExists = false;
		if (cursor.getCount() > 0) {
			saveExists = true;
		}
		cursor.close();
		db.close();
		return saveExists;
	}
	
	public String saveList(String saveName, String squadName, Faction faction, int squadPoints, int squadLimit, boolean allow_epic, boolean allow_cross){
		
		String saveID;
		SQLiteDatabase db = this.getWritableDatabase();
		Object[] params = { saveName, squadName, faction.ordinal(), squadPoints, squadLimit, allow_epic, allow_cross };
		// Faction is stored by ordinal, so reordering the Faction constants changes the meaning of
		// existing rows. The two flags are read back in loadSave as non-zero integers.
		db.execSQL("INSERT INTO SAVE (SAVE_NAME, SQUAD_NAME, FACTION, POINTS, POINT_LIMIT, ALLOW_EPIC, ALLOW_CROSS) VALUES (?, ?, ?, ?, ?, ?, ?)", params);
		db = this.getReadableDatabase();
		// The new SAVE_ID is found again by name, so the first row with this name is used. Save
		// names must be unique for this to return the row just inserted.
		Cursor cursor = db.rawQuery("SELECT * FROM SAVE WHERE SAVE_NAME=?", new String[] { saveName } );
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex("SAVE_ID");
		cursor.getType(columnIndex);
        int id = cursor.getInt(columnIndex);
		saveID = String.valueOf(id);
		db.close();
		cursor.close();
		return saveID;
		
	}
	
	public void saveShip(String saveID, Ship s){

		SQLiteDatabase db = this.getWritableDatabase();
		Object[] params = { saveID, s.getPilot().getID() };
		db.execSQL("INSERT INTO SAVE_ITEM (SAVE_ID, SHIP_ID) VALUES (?, ?)", params);
		// The new item is found again by save id and pilot id; of several ships of one pilot it
		// is the last row, the one just inserted.
		Cursor cursor = db.rawQuery("SELECT ITEM_ID FROM SAVE_ITEM WHERE SAVE_ID=? AND SHIP_ID=?", new String[] { saveID, String.valueOf(s.getPilot().getID()) });
		cursor.moveToLast();
		String saveItemID = cursor.getString(0);
		
		cursor.close();
		
		// Each upgrade becomes its own row, so the same upgrade fitted twice gives two rows.
		for(Upgrade u : s.getUpgrades()){
			Object[] params1 = { saveItemID, u.getID() };
			
			db.execSQL("INSERT INTO SAVE_SHIP_UPGRADE (ITEM_ID, UPGRADE_ID) VALUES (?, ?)", params1);
		}
		
		db.close();
	}

	/**
	 * Returns every save name in the order SQLite yields them, or an empty list when there are
	 * none.
	 */
	public ArrayList<String> getSaves(){
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT SAVE_NAME FROM SAVE";
		ArrayList<String> saves = new ArrayList<>();
		Cursor c = db.rawQuery(sql, null);
		while(c.moveToNext()){
			String saveName = c.getString(0);
			saves.add(saveName);
		}
		c.close();
		db.close();
		return saves;
	}
	
	public Save loadSave(String saveName){
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT * FROM SAVE WHERE SAVE_NAME=?";
		String params[] = {saveName};
		Cursor c = db.rawQuery(sql, params);
		Save save;
		// Returns null when no save has this name.
		if(c.moveToFirst()){
			save = new Save(c.getInt(c.getColumnIndex("SAVE_ID")));
			save.setSquadName(c.getString(c.getColumnIndex("SQUAD_NAME")));
			save.setFaction(Faction.fromInt(c.getInt(c.getColumnIndex("FACTION"))));
			save.setSquadPoints(c.getInt(c.getColumnIndex("POINTS")));
			save.setSquadLimit(c.getInt(c.getColumnIndex("POINT_LIMIT")));
			save.setAllowEpic(c.getInt(c.getColumnIndex("ALLOW_EPIC")) != 0);
			save.setAllowCross(c.getInt(c.getColumnIndex("ALLOW_CROSS")) != 0);
			
			HashMap<Integer, ArrayList<String>> savedShips = getSavedShips(String.valueOf(save.getId()), save.getShipPilots());
			save.setSavedShips(savedShips);
			
			c.close();
			db.close();
		}else{
			save = null;
			c.close();
			db.close();
		}
		
		return save;
	}
	
	private HashMap<Integer, ArrayList<String>> getSavedShips(String saveId, HashMap<Integer, Integer> shipPilots){
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT * FROM SAVE_ITEM WHERE SAVE_ID=?";
		String[] params = { saveId };
		HashMap<Integer, ArrayList<String>> savedShips = new HashMap<>();
		Cursor c = db.rawQuery(sql, params );
		while(c.moveToNext()){
			String shipId = c.getString(c.getColumnIndex("SHIP_ID"));
			String itemId = c.getString(c.getColumnIndex("ITEM_ID"));
			ArrayList<String> upgradeIds = getSavedUpgrades(itemId);
			// Keyed by item id, so two ships of one pilot stay two entries; shipPilots gives each
			// item's ship id.
			savedShips.put(Integer.valueOf(itemId), upgradeIds);
			shipPilots.put(Integer.valueOf(itemId), Integer.valueOf(shipId));
		}
		c.close();
		db.close();
		return savedShips;
	}
	
	private ArrayList<String> getSavedUpgrades(String savedShipItemId){
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT * FROM SAVE_SHIP_UPGRADE WHERE ITEM_ID=?";
		String[] params = { savedShipItemId };
		Cursor c = db.rawQuery(sql, params );
		ArrayList<String> upgradeIds = new ArrayList<>();
		while(c.moveToNext()){
			String upgradeId = c.getString(c.getColumnIndex("UPGRADE_ID"));
			upgradeIds.add(upgradeId);
		}
		c.close();
		db.close();
		return upgradeIds;
	}

	public void deleteSave(String saveName){
		SQLiteDatabase db = this.getReadableDatabase();
		SQLiteDatabase db2 = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM SAVE WHERE SAVE_NAME=?", new String[] { saveName });
        // Child rows are deleted before their parents: the upgrade rows of each item, then the
        // items, then the save row itself. A name that matches no save deletes nothing.
        if (cursor.moveToFirst()) {
			int saveId = cursor.getInt(cursor.getColumnIndex("SAVE_ID"));
			String sql = "SELECT * FROM SAVE_ITEM WHERE SAVE_ID=?";
			String[] params = { String.valueOf(saveId) };
			Cursor cursor2 = db.rawQuery(sql, params);
			if (cursor2.moveToFirst()) {
				do {
					db2.delete("SAVE_SHIP_UPGRADE", "ITEM_ID=?", new String[] { cursor2.getString(cursor2.getColumnIndex("ITEM_ID")) });
				} while(cursor2.moveToNext());
			}
			cursor2.close();
			db2.delete("SAVE_ITEM", "SAVE_ID=?", new String[] { String.valueOf(saveId) });
			db2.delete("SAVE", "SAVE_ID=?", new String[] {String.valueOf(saveId) });
		}
		cursor.close();
		db.close();
		db2.close();
	}

	/**
	 * Returns every expansion in the order of its id.
	 */
	public List<Expansion> getExpansions(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT EXPANSION_ID, EXPANSION_NAME FROM EXPANSION ORDER BY EXPANSION_ID", null);
		List<Expansion> expansions = new ArrayList<>();
		while(c.moveToNext()){
			expansions.add(new Expansion(c.getInt(0), c.getString(1)));
		}
		c.close();
		db.close();
		return expansions;
	}

	/**
	 * Returns the cards of one expansion, each with how many of it the expansion holds.
	 */
	public List<ExpansionCard> getExpansionCards(int expansionId){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT CARD_COUNT, CARD_NAME FROM EXPANSION_CARD WHERE EXPANSION_ID=?", new String[] { String.valueOf(expansionId) });
		List<ExpansionCard> cards = new ArrayList<>();
		while(c.moveToNext()){
			cards.add(new ExpansionCard(c.getInt(0), c.getString(1)));
		}
		c.close();
		db.close();
		return cards;
	}

    /**
     * This method returns two cursors. The first cursor (index: 0) is the returned result of the given query and the second cursor (index: 1) contains an error message if one has been found while executing the query.
     *
     * @param query the query to test
     * @return the query status cursor
     */
    public ArrayList<Cursor> getData(String query) {
		
        // Always returns a list of two. Index 0 holds the result cursor, positioned on its first
        // row, or null when the query returned no rows or failed. Index 1 holds a one-row cursor
        // in column "mesage" containing "Success" or the exception message.
        SQLiteDatabase sqlDB = this.getWritableDatabase();
		final String[] columns = new String[] { "mesage" };
		final ArrayList<Cursor> alc = new ArrayList<>(2);
		MatrixCursor Cursor2 = new MatrixCursor(columns);
		alc.add(null);
		alc.add(null);
        
        try {
            String maxQuery = query;
            // run the query, then add a success row to the status cursor.
            Cursor c = sqlDB.rawQuery(maxQuery, null);
            Cursor2.addRow(new Object[]{ "Success" });

            alc.set(1, Cursor2);
            if (c != null && c.getCount() > 0){
                
                alc.set(0, c);
                c.moveToFirst();   
            }
            return alc;
        } catch (SQLException sqlEx) {
            Log.d("printing exception", sqlEx.getMessage());
            // if an exception is found, we add a row containing the exception message.
            Cursor2.addRow(new Object[]{ "" + sqlEx.getMessage() });
            alc.set(1, Cursor2);
            return alc;
        } catch (Exception ex) {
            Log.d("printing exception", ex.getMessage());

            // if an exception is found, we add a row containing the exception message.
            Cursor2.addRow(new Object[]{ "" + ex.getMessage() });
            alc.set(1, Cursor2);
            return alc;
        }
    }
    
    /**
     * Inits the db.
     */
    public void initDB(){
    	// Opening the database here triggers onCreate or onUpgrade when needed; the returned
    	// handle is not kept.
    	this.getReadableDatabase();
    }
    
}
