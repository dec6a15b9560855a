/*
 * Adapts a list of EPGChannel items for an AdapterView, showing for each row a logo loaded with
 * Glide, the name, the number, a favorite star and a catch-up clock. Row views are inflated once
 * and then reused through convertView. Child views are looked up again on every getView and kept
 * in fields, so those fields always refer to the last row bound.
 */
package com.zalvanor.activity.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvanor.R;
import com.zalvanor.models.EPGChannel;

import java.util.List;

public class MainListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private TextView title, num;
    private ImageView image_star, image_clock;
    private int selected_pos = 0;

    private List<EPGChannel> datas;
    public Context context;
    private ImageView channel_logo;

    public MainListAdapter(Context context, List<EPGChannel> datas) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.datas = datas;

    }

    @Override
    public int getCount() {
        // datas must be non-null; a null list fails here.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and every child below is set again, so nothing from
        // its earlier channel shows through.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_main_list, parent, false);

        title = convertView.findViewById(R.id.main_list_txt);
        num = convertView.findViewById(R.id.main_list_num);
        image_star = convertView.findViewById(R.id.image_star);
        image_clock = convertView.findViewById(R.id.image_clock);
        channel_logo = convertView.findViewById(R.id.channel_logo);
        EPGChannel epgChannel = datas.get(position);

        // A null or empty icon URL loads the bundled no-logo image, which also serves as
        // placeholder and error image for remote logos.
        if (epgChannel.getStream_icon() == null || epgChannel.getStream_icon().isEmpty()) {
            Glide.with(convertView)
                    .load(R.drawable.nonlogotv)
                    .error(R.drawable.nonlogotv)
                    .placeholder(R.drawable.nonlogotv)
                    .into(channel_logo);
        } else {
            Glide.with(context)
                    .load(epgChannel.getStream_icon())
                    .error(R.drawable.nonlogotv)
                    .placeholder(R.drawable.nonlogotv)
                    .into(channel_logo);
        }
        channel_logo.setVisibility(View.VISIBLE);
        title.setText(epgChannel.getName());
        num.setText(epgChannel.getNum());
        if (epgChannel.is_favorite()) {
            image_star.setVisibility(View.VISIBLE);
        } else {
            image_star.setVisibility(View.GONE);
        }
        //if tv_archive == 1 then display the clock
        if (epgChannel.getTv_archive().equalsIgnoreCase("1")) {
            image_clock.setVisibility(View.VISIBLE);
        } else {
            image_clock.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Every visible row is redrawn, even though only the selection changed.
     */
    public void selectItem(int pos) {
        selected_pos = pos;
        notifyDataSetChanged();
    }

    /**
     * The given list is kept by reference, not copied, so later changes to it show after the next
     * notify.
     */
    public void setDatas(List<EPGChannel> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
}
