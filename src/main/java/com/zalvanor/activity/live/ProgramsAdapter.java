/*
 * List adapter that shows catch-up programme entries, one row per CatchUpEpg, each with a title
 * and a start-to-end time. The constructor supplies the first list, and setEpgModels, called by
 * the catch-up callbacks, replaces it wholesale. Every change calls notifyDataSetChanged, so the
 * ListView asks getCount and getView again. Rows are inflated once and then reused through the
 * itemLayout argument.
 */
package com.zalvanor.activity.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvanor.R;
import com.zalvanor.apps.Constants;
import com.zalvanor.models.CatchUpEpg;
import com.zalvanor.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProgramsAdapter extends BaseAdapter {
    private List<CatchUpEpg> epgModels = new ArrayList<>();
    private int selected_pos;
    private LayoutInflater inflater;
    public TextView name, time;

    public ProgramsAdapter(Context context, List<CatchUpEpg> epgEvents) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Keeps the caller's list itself, not a copy, in place of the initializer's empty list; a
        // null list here makes getCount throw NullPointerException.
        this.epgModels = epgEvents;
    }

    @Override
    public int getCount() {
        return epgModels.size();
    }

    @Override
    public Object getItem(int position) {
        return epgModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a different entry after setEpgModels swaps
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View itemLayout, ViewGroup parent) {


        // A non-null itemLayout is a recycled row, so it is reused and only its texts are
        // rewritten.
        if (itemLayout == null) {
            // create an inflated layout if needed
            itemLayout = inflater.inflate(R.layout.livetv_program_item_catchup, parent, false);
        }

        // The lookups run on every call because a recycled row may last have shown another entry.
        name = itemLayout.findViewById(R.id.name);
        time = itemLayout.findViewById(R.id.time);

        CatchUpEpg epgModel = epgModels.get(position);
        // For a null entry the texts are left as they were, which for a recycled row means the
        // previous entry's title and time.
        if (epgModel != null) {
            name.setText(Utils.decode64String(epgModel.getTitle()));

            // Start and end are parsed with the same pattern, so both become millisecond values
            // that can take the server offset.
            Date startTime = Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", epgModel.getStart());

            Date endTime = Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", epgModel.getEnd());

            // Times are shifted by Constants.SERVER_OFFSET in milliseconds; with offset 0,
            // "20:00:00" to "21:30:00" shows "20:00 ~ 21:30".
            time.setText(Utils.getDateFromMillisecond("HH:mm", startTime.getTime() + Constants.SERVER_OFFSET) + " ~ " + Utils.getDateFromMillisecond("HH:mm", endTime.getTime() + Constants.SERVER_OFFSET));

        }

        return itemLayout;
    }

    public void selectItem(int position) {
        selected_pos = position;
        notifyDataSetChanged();
    }

    @SuppressLint("SimpleDateFormat")
    public void setEpgModels(List<CatchUpEpg> epgModels) {

        // The new list replaces the old one by reference, and without notifyDataSetChanged the
        // ListView would keep the old count and rows.
        this.epgModels = epgModels;
        notifyDataSetChanged();
    }


}
