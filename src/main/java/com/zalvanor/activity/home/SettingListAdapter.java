/*
 * Fills a settings ListView: each row shows the string at its position and an icon chosen only by
 * that position. Rows are inflated once and reused when the list passes back a convertView.
 */
package com.zalvanor.activity.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvanor.R;

import java.util.List;

public class SettingListAdapter extends BaseAdapter {
    public LayoutInflater inflater;

    public List<String> datas;


    public SettingListAdapter(Context context, List<String> datas) {
        // The inflater comes from the given context's system service and is kept for every later
        // getView call.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.datas = datas;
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
        // The item ID is the position itself, so it changes if the list of strings is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A recycled row skips inflation. Its text is still set again on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_setting_list, viewGroup, false);
        }
        TextView textView = convertView.findViewById(R.id.setting_item);
        textView.setText(datas.get(position));

        ImageView image = convertView.findViewById(R.id.setting_image);

        // Icons follow the index and not the text, so datas must be in the matching order.
        // Positions 3 to 5 share the hiding icon, and positions past 14 set no icon.
        switch (position){
            case 0:
                image.setBackgroundResource(R.drawable.account);
                break;
            case 1:
                image.setBackgroundResource(R.drawable.icon_key);
                break;
            case 2:
                image.setBackgroundResource(R.drawable.icon_media);
                break;
            case 3:
            case 4:
            case 5:
                image.setBackgroundResource(R.drawable.icon_hiding);
                break;
            case 6:
                image.setBackgroundResource(R.drawable.change_theme);
                break;
            case 7:
                image.setBackgroundResource(R.drawable.playlist);
                break;
            case 8:
                image.setBackgroundResource(R.drawable.ic_subtitles);
                break;
            case 9:
                image.setBackgroundResource(R.drawable.time_format);
                break;
            case 10:
                image.setBackgroundResource(R.drawable.icon_sort);
                break;
            case 11:
                image.setBackgroundResource(R.drawable.change_languange);
                break;
            case 12:
                image.setBackgroundResource(R.drawable.ic_delete_sweep);
                break;
            case 13:
                image.setBackgroundResource(R.drawable.ic_power_on);
                break;
            case 14:
                image.setBackgroundResource(R.drawable.rate_up);
                break;
        }
        return convertView;
    }
}
