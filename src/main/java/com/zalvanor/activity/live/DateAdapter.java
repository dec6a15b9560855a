/*
 * Lists catch-up days by name in a RecyclerView. setList swaps the whole list and redraws every
 * row, and a row click passes that row's current adapter position to DateClickListener.
 */
package com.zalvanor.activity.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvanor.R;
import com.zalvanor.models.CatchupModel;

import java.util.List;

/**
 * One row per catch-up day showing its name; a click reports the row's position.
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateHolder> {
    /**
     * Not final: setList replaces it, and getCatchupModels returns whichever list is current.
     */
    private List<CatchupModel> catchupModels;
    private final DateClickListener listener;

    public interface DateClickListener {
        void onDateClick(int pos);
    }

    public DateAdapter(List<CatchupModel> catchupModels, DateClickListener listener) {
        this.catchupModels = catchupModels;
        this.listener = listener;
    }

    public List<CatchupModel> getCatchupModels() {
        return catchupModels;
    }

    public void setList(List<CatchupModel> catchupModels) {
        this.catchupModels = catchupModels;
        // Redraws every row, because the whole list may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DateHolder holder, int position) {
        holder.txt_date.setText(catchupModels.get(position).getName());
        // The position is read at click time, so it stays correct after moves; it can be
        // RecyclerView.NO_POSITION while an update is pending.
        holder.itemView.setOnClickListener(v -> listener.onDateClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return catchupModels.size();
    }

    public static class DateHolder extends RecyclerView.ViewHolder {
        public TextView txt_date;

        public DateHolder(View itemView) {
            super(itemView);
            txt_date = itemView.findViewById(R.id.txt_date);
        }
    }
}
