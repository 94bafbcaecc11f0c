/*
 * Lists file names given as plain strings, one row each, with the name in a single text field. New
 * rows inflate the constructor's layout resource into a RelativeLayout wrapper. Recycled rows are
 * cast back to RelativeLayout, and only the name is replaced.
 */
package com.dalvenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevan.R;

import java.util.List;

/** This is the adapter for showing the list of files available to be loaded or saved
 */
public class FileManagerAdapter extends ArrayAdapter<String> {
	private int resource;
	
	public FileManagerAdapter(Context context, int resource, List<String> lstFiles) {
		super(context, resource, lstFiles);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item itself is the text shown; no path or extension handling is done here.
		String fileName = getItem(position);		
		RelativeLayout fileManagerView;
		if(convertView == null) {
			fileManagerView = new RelativeLayout(getContext());
	        String inflater = Context.LAYOUT_INFLATER_SERVICE;
	        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
	        vi.inflate(resource, fileManagerView, true);
		} else {
			fileManagerView = (RelativeLayout) convertView;
		}
		
        TextView txtFileName = (TextView)fileManagerView.findViewById(R.id.textFileName);
        txtFileName.setText(fileName);
       
		return fileManagerView;
	}
}
