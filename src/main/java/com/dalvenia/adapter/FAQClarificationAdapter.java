/*
 * Lists Clarification entries, one row per entry, with a title taken from the entry's card name
 * and the clarification text below it. A new row is a RelativeLayout into which the constructor's
 * layout resource is inflated. A recycled row is assumed to be such a RelativeLayout and is cast
 * back. Both text fields are then rewritten for the current item.
 */
package com.dalvenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnodex.Clarification;
import com.solvevan.R;

import java.util.List;

/** This is the adapter for showing the list of clarifications
 */
public class FAQClarificationAdapter extends ArrayAdapter<Clarification> {
	private int resource;
	
	public FAQClarificationAdapter(Context context, int resource, List<Clarification> clarifications) {
		super(context, resource, clarifications);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Clarification clarification = getItem(position);		
		RelativeLayout clarificationView;
		if(convertView == null) {
			clarificationView = new RelativeLayout(getContext());
	        String inflater = Context.LAYOUT_INFLATER_SERVICE;
	        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
	        // The inflated layout becomes a child of the RelativeLayout wrapper, which getView
	        // returns and which later comes back as convertView.
	        vi.inflate(resource, clarificationView, true);
		} else {
			clarificationView = (RelativeLayout) convertView;
		}
		
        TextView txtClarificationTitle = (TextView)clarificationView.findViewById(R.id.txtClarificationTitle);
        txtClarificationTitle.setText(clarification.getCardName());
        
        TextView txtClarification = (TextView)clarificationView.findViewById(R.id.txtClarification);
        txtClarification.setText(clarification.getClarification());
       
		return clarificationView;
	}
}
