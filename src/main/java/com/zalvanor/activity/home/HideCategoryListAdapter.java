/*
 * Shows checkable category names from two parallel arrays, names and check states, held by
 * reference. allChecked and toggleChecked therefore write straight into the caller's boolean
 * array. toggleChecked flips one entry, reports the new state through OnClick, then redraws the
 * list.
 */
package com.zalvanor.activity.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zalvanor.R;

public class HideCategoryListAdapter extends BaseAdapter {

    public interface OnClick{
        boolean onClick(int position, boolean isCheck);
    }
    /**
     * An entry containing the "!@#%" separator is shown only by its part after the first
     * separator, so "12!@#%News" is shown as "News".
     */
    public String [] datas;
    /**
     * Must be at least as long as datas, since indexes are shared.
     */
    public boolean[] checks;
    public LayoutInflater inflater;
    public OnClick onClick;

    public HideCategoryListAdapter(Context context, String [] datas, final boolean [] checks, OnClick onClick){
        this.inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.datas = datas;
        this.checks = checks;
        this.onClick = onClick;
    }

    public void allChecked(){
        for(int i=0; i<datas.length; i++){
            checks[i] = true;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public Object getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_hide_category, parent, false);
        }

        CheckedTextView checkedTextView = convertView.findViewById(R.id.checked_textview);

        if (datas[position].contains("!@#%")) {
            checkedTextView.setText(datas[position].split("!@#%")[1]);
        } else {
            checkedTextView.setText(datas[position]);
        }
        checkedTextView.setChecked(checks[position]);

        return convertView;
    }

    public void toggleChecked(int position){
        checks[position] = !checks[position];
        // Reports the state after flipping it; the boolean the callback returns is not used.
        onClick.onClick(position, checks[position]);
        notifyDataSetChanged();
    }
}
