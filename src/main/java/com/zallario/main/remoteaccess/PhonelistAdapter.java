/*
 * Renders each phone list entry as a row with the unit ID, the number and a radio button, reading
 * directly from the two lists PhoneListActivity passes in and later changes. The radio buttons act
 * as one group through the selected field: a click stores that row's position and redraws, so only
 * that row is checked. PhoneListActivity reads selected when it saves from its back button.
 */
package com.zallario.main.remoteaccess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class PhonelistAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mText;
    private ArrayList<String> mSubtext;
    /**
     * Index of the checked row, 0 until a radio button is clicked; it is kept here, not in the row
     * views, because getView builds every row anew on each redraw.
     */
    int selected = 0;

    public PhonelistAdapter(Context context, ArrayList<String> text, ArrayList<String> subtext){
        mContext = context;
        mText = text;
        mSubtext = subtext;
    }

    @Override
    public int getCount() {
        return mText.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.phonelist_row, parent, false);

        TextView text = (TextView) row.findViewById(R.id.phonelist_row_text);
        TextView subText = (TextView) row.findViewById(R.id.phonelist_row_sub);

        text.setText(mText.get(position));
        subText.setText(mSubtext.get(position));

        //set radio button
        RadioButton radioButton = (RadioButton)row.findViewById(R.id.phonelist_row_radio);
        if(position == 0) radioButton.setChecked(true);
        else radioButton.setChecked(false);

        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is this row's own index, captured by the listener when the row was
                // built.
                selected = position;
                notifyDataSetChanged();
            }
        });
        if(position == selected) radioButton.setChecked(true);
        else radioButton.setChecked(false);

        return row;
    }
}
