/*
 * Supplies list rows that pair a label with an image, taken by the same index from two arrays
 * given to the constructor. Each getView inflates a fresh schedule_row rather than reusing
 * convertView.
 */
package com.zallario.main.remoteaccess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ScheduleAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mText;
    private int[] mImage;

    public ScheduleAdapter(Context context, String[] text, int[] imageIds) {
        this.mContext = context;
        this.mText = text;
        this.mImage = imageIds;
    }

    @Override
    public int getCount() {
        // The row count comes from the text array alone, so the image array must be at least as
        // long, or the image lookup in getView goes out of bounds.
        return mText.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.schedule_row, parent, false);

        ImageView image = (ImageView) row.findViewById(R.id.schedule_row_image);
        TextView text = (TextView) row.findViewById(R.id.schedule_row_text);

        text.setText(mText[position]);
        image.setImageResource(mImage[position]);

        return row;
    }
}
