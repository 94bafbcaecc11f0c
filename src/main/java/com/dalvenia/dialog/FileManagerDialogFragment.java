/*
 * Dialog that lets the user pick, type or remove a saved name and then confirm a save or load.
 * onAttach requires the host activity to implement FileManagerListener, and the host sets the
 * method, and optionally a starting name, before the dialog is built. onCreateDialog opens a
 * DBHelper, lists its saves and labels the positive button from the method. Tapping a listed name
 * copies it into the text field, and the remove button deletes the field's name from both the list
 * and the database. Confirming passes the field's name and the method back to the host.
 */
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.database.DBHelper;
import com.version.VersionUtils;
import com.solvevan.R;

import java.util.Date;
import java.util.List;

import garnoVia.FileManagerMethod;

public class FileManagerDialogFragment extends DialogFragment {

	public interface FileManagerListener{
		public void onFileManagerPositiveClick(DialogFragment dialog, String fileName, FileManagerMethod method);
		public void onFileManagerNegativeClick(DialogFragment dialog);
	}
	
	/**
	 * Host activity, set in onAttach; both dialog buttons report to it.
	 */
	FileManagerListener mListener;
	
	EditText editFileName;
	ListView files;
	Button removeFile;
	
	ArrayAdapter<String> fileAdapter;
	
	/**
	 * Given by the host through setMethod; it decides the positive button's label and is passed
	 * back along with the file name.
	 */
	private FileManagerMethod method;
	/**
	 * Holds the starting name shown in the field, and afterwards the last name tapped or
	 * confirmed; the host can read it through getFileName.
	 */
	private String fileName;
	private DBHelper dbHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());	    
	    LayoutInflater inflater = getActivity().getLayoutInflater();
	    
	    View v = inflater.inflate(R.layout.file_manager, null);
	    builder.setView(v);
	    
	    try {
			// Opens the database named XWING, using the app's version code as the schema version;
			// if the package lookup fails, the error is only logged.
			dbHelper = new DBHelper(getActivity(), "XWING", null, VersionUtils.getVersionCode(getActivity()));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Creating DB Helper", "Couldn't find database: " +  e.toString());
		}
	    
		files = (ListView)v.findViewById(R.id.listFiles);
		editFileName = (EditText)v.findViewById(R.id.editFileName);
		
		if(fileName != null){
			editFileName.setText(fileName);
        	// Puts the cursor after the preset name so that typing continues it.
        	editFileName.setSelection(fileName.length());
		}
		
		removeFile = (Button)v.findViewById(R.id.buttonRemoveFile);
		
    	removeFile.setOnClickListener(removeFileListener);
    	
    	List<String> fileNameList = dbHelper.getSaves();
	    
	    fileAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, fileNameList);
	    
	    files.setAdapter(fileAdapter);
	    files.setOnItemClickListener(lstFileListener);
	    
	    // Starts as the save label, so any method other than LOAD shows Save.
	    int loadSaveLabel = R.string.save;
	    
	    if(method.equals(FileManagerMethod.SAVE))
        	loadSaveLabel = R.string.save;
        else if(method.equals(FileManagerMethod.LOAD))
        	loadSaveLabel = R.string.load;
	    
	    builder.setPositiveButton(loadSaveLabel, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int id) {
                	fileName = editFileName.getText().toString();
                	
                	// A blank field falls back to the current date and time as text, so the host
                	// never receives an empty name.
                	if(fileName.isEmpty())
                		fileName = new Date().toString();
                	
                    // Send the positive button event back to the host activity
                    mListener.onFileManagerPositiveClick(FileManagerDialogFragment.this, fileName, method);
               }
          });
	    
	    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Send the negative button event back to the host activity
                mListener.onFileManagerNegativeClick(FileManagerDialogFragment.this);
            }
		});
	    
	    return builder.create();
	}
	
	/**
	 * Tapping a listed save fills the text field and fileName with that name; nothing is saved or
	 * loaded until the positive button is pressed.
	 */
	public AdapterView.OnItemClickListener lstFileListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int pos,
				long id) {
			
			String selectedFileName = fileAdapter.getItem(pos);
			
			fileName = selectedFileName;
			
			editFileName.setText(fileName);
		}
	};
	
	View.OnClickListener removeFileListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Deletes the name currently in the text field, which may have been typed rather than
			// picked from the list.
			String fileName = editFileName.getText().toString();
			
			deleteFileName(fileName);
		}
	};
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		
		try{
			// The cast fails unless the host implements FileManagerListener, and the rethrown
			// exception names the host.
			mListener = (FileManagerListener)activity;
		}
		catch(ClassCastException ex){
			throw new ClassCastException(activity.toString() + " must implement FileManagerListener");
		}
	}
	
	public FileManagerMethod getMethod() {
		return method;
	}
	
	
	public void setMethod(FileManagerMethod method) {
		this.method = method;
	}
	
	
	public String getFileName() {
		return fileName;
	}
	
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public void deleteFileName(String saveName){
		
		// An empty name is ignored. Otherwise the name is removed from the adapter by equality and
		// passed to deleteSave, then the list is refreshed. A typed name that is not in the list
		// still reaches deleteSave.
		if(!saveName.isEmpty()){
			fileAdapter.remove(saveName);
			
			dbHelper.deleteSave(saveName);
			
			fileAdapter.notifyDataSetChanged();
		}
	}
}
