/*
 * Shows EPGChannel rows (logo, number, name, catch-up clock and favorite star) in a grid, and
 * tracks three row states: focused, selected (name drawn in yellow) and disabled (keeps the
 * highlighted background while unfocused). A focus gain reports the row through the three-argument
 * callback with false as the flag, and a click reports it with true. The constructor attaches an
 * endless scroll listener whose page requests go to the OnLoadMoreListener, so that listener must
 * be set before scrolling reaches the end. The caller answers with setChannelData, which either
 * appends a page or replaces the whole list.
 */
package com.zalvanor.activity.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvanor.R;
import com.zalvanor.apps.LiveVerticalGridView;
import com.zalvanor.models.EPGChannel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class ChannelRecyclerAdapter extends RecyclerView.Adapter<ChannelRecyclerAdapter.ChannelHolder> {

    /**
     * is_disable and disabled_pos together mark one row that keeps the highlighted background
     * while unfocused; setFocusDisable sets both, and a focus gain on any row clears both.
     */
    public boolean is_disable = false;
    public int disabled_pos = -1;
    /**
     * Row whose name is drawn in yellow, or -1 for none; set by clicks and setSelectedItem, reset
     * when the list is replaced.
     */
    public int selected_pos = -1;

    /**
     * In load mode pages are appended to this same list, so until the first replacement the list
     * handed to the constructor is the one that grows.
     */
    private List<EPGChannel> channelWithEpgModelList;
    /**
     * Arguments are the channel, its position, and true for a click or false for a focus gain.
     */
    private Function3<EPGChannel, Integer, Boolean, Unit> clickListenerFunction;

    private OnLoadMoreListener onLoadMoreListener;

    public ChannelRecyclerAdapter(Context context, List<EPGChannel> channelWithEpgModels, LiveVerticalGridView recyclerView,
                                  Function3<EPGChannel, Integer, Boolean, Unit> clickListenerFunction) {
        this.channelWithEpgModelList = channelWithEpgModels;
        this.clickListenerFunction = clickListenerFunction;

        lastItemViewDetector(recyclerView);
    }

    /**
     * Page numbers computed by the scroll listener pass unchanged to onLoadMoreListener.
     */
    private void lastItemViewDetector(LiveVerticalGridView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof RecyclerView.LayoutManager) {
            recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public void onLoadMore(int current_page) {
                    onLoadMoreListener.onLoadMore(current_page);
                }
            });
        }
    }

    /**
     * Interface callback
     * in order to attach triggered methods on implementation/ui
     */
    public interface OnLoadMoreListener {

        void onLoadMore(int current_page);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public class ChannelHolder extends RecyclerView.ViewHolder {

        public TextView channel_num;
        public TextView channel_name;
        public ImageView channel_image;
        public ImageView catch_image, fav_image;

        public ChannelHolder(@Nullable View itemView) {
            super(itemView);
            channel_num = itemView.findViewById(R.id.main_list_num);
            channel_name = itemView.findViewById(R.id.main_list_txt);
            channel_image = itemView.findViewById(R.id.channel_logo);
            catch_image = itemView.findViewById(R.id.image_clock);
            fav_image = itemView.findViewById(R.id.image_star);
        }

    }

    /**
     * Styling is applied in layers, and later steps override earlier ones: first the focus state
     * sets background and colors, then the selected row's name turns yellow, then the disabled row
     * gets the highlighted background even when unfocused. Reordering these steps would let white
     * text or the transparent background hide the selection or disabled marks.
     */
    private void setBackground(ChannelHolder holder, int position, boolean hasFocus, boolean changed) {
        // Focus listeners keep the position they were bound with, so after the list shrinks
        // (setLoaded or a replacement) a late callback could point past the end.
        if (position >= getItemCount()) {
            return;
        }

        EPGChannel data = channelWithEpgModelList.get(position);

        if (hasFocus) {
            // Gaining focus on any row clears the disabled mark set by setFocusDisable. A rebind
            // of the focused row is no focus change, so it neither clears nor reports.
            if (changed) {
                is_disable = false;
                disabled_pos = -1;
                clickListenerFunction.invoke(data, position, false);
            }
            holder.itemView.setBackgroundResource(R.drawable.blue_half_selected_bg);
            holder.channel_num.setTextColor(Color.parseColor("#ffffff"));
            holder.channel_name.setTextColor(Color.parseColor("#ffffff"));
            holder.channel_name.setSelected(true);
        } else {
            holder.itemView.setBackgroundResource(R.color.trans_parent);
            holder.channel_num.setTextColor(Color.parseColor("#ffffff"));
            holder.channel_name.setTextColor(Color.parseColor("#ffffff"));
        }

        // Example: with selected_pos 3, row 3 shows a yellow name whether or not it is focused; a
        // focused row 3 also has the blue background.
        if (position == selected_pos) {
            holder.channel_name.setTextColor(Color.parseColor("#FAE106"));
        }

        if (position == disabled_pos && is_disable) {
            holder.itemView.setBackgroundResource(R.drawable.blue_half_selected_bg);
        }
    }

    /**
     * In both modes the incoming items are copied, so later changes to the caller's list do not
     * reach the adapter.
     */
    private void setChannels(List<EPGChannel> items, boolean is_load_mode) {
        if (is_load_mode) {
            List<EPGChannel> newdata = new ArrayList<>(items);
            channelWithEpgModelList.addAll(newdata);
        } else {
            channelWithEpgModelList = new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return channelWithEpgModelList == null ? 0 : channelWithEpgModelList.size();
    }

    /**
     * A replacement resets the selection because old positions no longer refer to the same
     * channels; appending keeps it because existing positions stay valid.
     */
    public void setChannelData(List<EPGChannel> channelData, boolean is_load_mode) {
        if (!is_load_mode) {
            selected_pos = -1;
        }
        setChannels(channelData, is_load_mode);
    }

    /**
     * Only row pos is rebound here; a row disabled earlier keeps its look until it is rebound by
     * something else.
     */
    public void setFocusDisable(int pos, boolean flag) {
        disabled_pos = pos;
        is_disable = flag;
        notifyItemChanged(pos);
    }

    /**
     * Removes null entries in place and notifies each removal. Example: for [A, null, null, B],
     * i=1 removes the first null, i is stepped back to 1 and the second null is removed, leaving
     * [A, B].
     */
    public void setLoaded() {
        for (int i = 0; i < getItemCount(); i++) {
            if (channelWithEpgModelList.get(i) == null) {
                channelWithEpgModelList.remove(i);
                notifyItemRemoved(i);
                // the next item moved into this index, check it again
                i--;
            }
        }
    }

    /**
     * Only the new row is rebound; the previously selected row keeps its yellow name until it is
     * rebound.
     */
    public void setSelectedItem(int pos) {
        selected_pos = pos;
        notifyItemChanged(pos);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ChannelHolder holder, @SuppressLint("RecyclerView") final int position) {
        final EPGChannel data = channelWithEpgModelList.get(position);

        // A null or empty icon URL loads the bundled icon directly, and the same icon serves as
        // placeholder and error image for remote logos.
        if (data.getStream_icon() == null || data.getStream_icon().isEmpty()) {
            Picasso.get().load(R.drawable.icon)
                    .error(R.drawable.icon)
                    .placeholder(R.drawable.icon)
                    .into(holder.channel_image);
        } else {
            Picasso.get().load(data.getStream_icon())
                    .error(R.drawable.icon)
                    .placeholder(R.drawable.icon)
                    .into(holder.channel_image);
        }

        holder.channel_name.setText(data.getName());

        // The string concatenation turns the number into text, whatever its type.
        holder.channel_num.setText("" + data.getNum());

        // A tv_archive value of "1", in any case, shows the catch-up clock.
        if (data.getTv_archive().equalsIgnoreCase("1")) {
            holder.catch_image.setVisibility(View.VISIBLE);
        }else{
            holder.catch_image.setVisibility(View.GONE);
        }
        if (data.is_favorite()){
            holder.fav_image.setVisibility(View.VISIBLE);
        }else{
            holder.fav_image.setVisibility(View.GONE);
        }

        // The listener keeps this bind's position and passes changed=true, so only real focus
        // changes clear the disabled mark and fire the callback.
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> setBackground(holder, position, hasFocus, true));

        // Styles the row for its current focus state without treating the bind as a focus change.
        setBackground(holder, position, holder.itemView.isFocused(), false);

        // Example: with selected_pos 2, clicking row 5 rebinds rows 2 and 5, so row 2 turns white
        // and row 5 turns yellow; then the click is reported with true.
        holder.itemView.setOnClickListener(v -> {
            int temp = selected_pos;
            selected_pos = position;
            if (temp != -1) {
                notifyItemChanged(temp);
            }
            notifyItemChanged(selected_pos);
            clickListenerFunction.invoke(data, position, true);
        });
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ChannelHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel, viewGroup, false));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
