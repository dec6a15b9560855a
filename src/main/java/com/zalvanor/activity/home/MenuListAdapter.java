/*
 * Supplies an AdapterView with one text row per SideMenu entry, showing each entry's name. The
 * list is held by reference and can be swapped through setMenuData, which, like selectItem, calls
 * notifyDataSetChanged so the attached view redraws. Rows are recycled: a new row layout is
 * inflated only when no convertView is offered.
 */
package com.zalvanor.activity.home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvanor.R;

import java.util.List;

public class MenuListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SideMenu> datas;
    private int selected_pos;

    private  TextView title;

    public MenuListAdapter(Context context, List<SideMenu> data) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        datas = data;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_category_list, parent, false);
        }
        title = convertView.findViewById(R.id.categry_list_txt);
        title.setText(datas.get(position).getName());
        // Focused row text turns bold and unfocused text returns to normal, so the highlight
        // follows focus; the listener is set again on every bind, replacing the one a recycled row
        // carried.
        title.setOnFocusChangeListener((v, isFocused) -> {
            if(isFocused){
                ((TextView) v).setTypeface(null,Typeface.BOLD);
            }else {
                ((TextView) v).setTypeface(null,Typeface.NORMAL);
            }
        });
        return convertView;
    }

    public void selectItem(int pos) {
        this.selected_pos = pos;
        notifyDataSetChanged();
    }

    public void setMenuData(List<SideMenu> menu){
        datas = menu;
        notifyDataSetChanged();
    }
}
