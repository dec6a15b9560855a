package com.zalvanor.activity.live;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * One text row per string, for PackageDlg's list.
 */
public class PackageListAdapter extends ArrayAdapter<String> {
    public PackageListAdapter(Context context, List<String> datas) {
        super(context, android.R.layout.simple_list_item_1, datas);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTextColor(Color.WHITE);
        return view;
    }
}
