package com.zalvanor.activity.live;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zalvanor.R;

import java.util.List;

/**
 * One text row per menu entry of PackageDlg.
 */
public class PackageListAdapter extends ArrayAdapter<String> {
    public PackageListAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_package, datas);
    }
}
