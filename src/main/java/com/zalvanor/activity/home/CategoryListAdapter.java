/*
 * List adapter that shows category names, strips a marker prefix, bolds the focused row and paints
 * the selected row yellow. selectItem marks one row, while setStatus swaps in a whole new list,
 * stores an int status for callers and clears the selection. Both redraw the list through
 * notifyDataSetChanged.
 */
package com.zalvanor.activity.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvanor.R;
import com.zalvanor.models.CategoryModel;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    private List<CategoryModel> datas;
    private LayoutInflater inflater;
    private LinearLayout main_lay;
    /**
     * -1 means no row is selected, so every row is drawn white until selectItem is called.
     */
    private int selected_pos = -1;
    private int status;
    private TextView title;

    public CategoryListAdapter(Context context, List<CategoryModel> list) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.datas = list;
    }

    public int getCount() {
        return this.datas.size();
    }

    public Object getItem(int i) {
        return this.datas.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public int getStatus() {
        return this.status;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_category_list, viewGroup, false);
        }
        // main_lay and title are shared fields overwritten on every getView call, so they refer to
        // the last row bound, not to any particular row.
        this.main_lay = view.findViewById(R.id.main_lay);
        this.title = view.findViewById(R.id.categry_list_txt);
        String name = this.datas.get(i).getName();
        // Only the text between the first and second marker is shown: "A!@#%B!@#%C" displays as
        // "B".
        if (name.contains("!@#%")) {
            name = name.split("!@#%")[1];
        }
        this.title.setText(name);
        // A recycled row view gets a new focus listener each time it is bound, which replaces the
        // previous one.
        this.title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    ((TextView) view).setTypeface(null, Typeface.BOLD);
                } else {
                    ((TextView) view).setTypeface(null, Typeface.NORMAL);
                }
            }
        });
        // The colour is set in both branches because recycled views keep the colour of the row
        // they last showed.
        if (this.selected_pos == i) {
            this.title.setTextColor(Color.YELLOW);
        } else {
            this.title.setTextColor(Color.WHITE);
        }
        return view;
    }

    public void selectItem(int i) {
        this.selected_pos = i;
        notifyDataSetChanged();
    }

    public void setStatus(int i, List<CategoryModel> list) {
        this.status = i;
        this.datas = list;
        // The selection is reset because the old index would otherwise point at a different row of
        // the new list.
        this.selected_pos = -1;
        notifyDataSetChanged();
    }
}
