/*
 * Shows SeasonModel items as a grid of fixed-size poster tiles in a RecyclerView, with focus
 * highlighting and paged loading. The constructor copies the input list and, if the RecyclerView
 * uses a GridLayoutManager, adds a scroll listener that asks the OnLoadMoreListener for the next
 * page. Callers send results back through insertData, which calls setLoaded to clear the loading
 * flag and remove any null placeholder rows added by setLoading. That shared flag stops a second
 * page request until setLoaded runs. Focus and clicks go to the Function3 callback, whose last
 * argument is 0 for focus and 1 for a click.
 */
package com.zalvanor.activity.series;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvanor.R;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.models.SeasonModel;
import com.zalvanor.utils.Utils;
import com.rishabhharit.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class SeasonGridAdapter extends RecyclerView.Adapter<SeasonGridAdapter.MovieListViewHolder> {
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set when a page is requested or a placeholder row is added; while true the scroll listener
     * requests nothing.
     */
    private boolean loading = false;
    public Context context;
    public List<SeasonModel> list;
    /**
     * Position of the last focused tile; binding that position calls requestFocus, so focus comes
     * back after a rebind, and the starting value 0 gives the first tile focus.
     */
    private int selected_id = 0;
    private int width = 0, height = 0;
    /**
     * Called with (item, position, action), where action is 0 when a tile gains focus and 1 when
     * it is clicked.
     */
    public Function3<SeasonModel, Integer, Integer, Unit> clickeListenerFunction;

    public SeasonGridAdapter(List<SeasonModel> mdata, Context context, RecyclerView recyclerView, Function3<SeasonModel, Integer, Integer, Unit> clickeListenerFunction) {
        this.clickeListenerFunction = clickeListenerFunction;
        this.context = context;
        // Copied, so appends from load-more never reach the caller's list.
        this.list = new ArrayList<>(mdata);
        // Only a GridLayoutManager gets the listener; with any other layout manager no page is
        // ever requested.
        lastItemViewDetector(recyclerView);
    }

    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // On an empty grid this is RecyclerView.NO_POSITION (-1) and the child count
                    // is 0, so -1 >= 0 fails and no page is requested.
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    int visibleItemCount = layoutManager.getChildCount();
                    // Request the next page (pages of 30) once the end of a full page is visible
                    if (!loading && (getItemCount() % 30 == 0) && (visibleItemCount + firstVisiblePosition >= getItemCount())) {
                        if (onLoadMoreListener != null) {
                            // Set before the callback so scrolls that arrive while the page loads
                            // cannot request it again.
                            loading = true;
                            // With 60 items and the last row in view, 60 % 30 == 0 and the
                            // listener receives 60 / 30 = 2.
                            int page = getItemCount() / 30;
                            onLoadMoreListener.onLoadMore(page);
                        }
                    }
                }
            });
        }
    }

    /**
     * A load-more appends a copy of the new items; otherwise the list field takes the given list
     * itself, which the adapter then shares with the caller.
     */
    private void setSeasons(List<SeasonModel> seasons, boolean isLoadmore) {
        if (isLoadmore) {
            ArrayList<SeasonModel> source = new ArrayList<>(seasons);
            list.addAll(source);
        } else {
            list = seasons;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // setSeasons may assign a null list, which counts as empty.
        if (list == null) return 0;
        return list.size();
    }

    public List<SeasonModel> getList() {
        return list;
    }

    /**
     * setLoaded must run first so placeholder rows are gone before positionStart is read: with 30
     * items plus one placeholder and 30 new items, the placeholder is removed, positionStart is 30
     * and itemCount is 30.
     */
    public void insertData(List<SeasonModel> seasons, boolean isLoadmore) {
        setLoaded();
        int positionStart = getItemCount();
        // seasons is dereferenced here, so it must not be null.
        int itemCount = seasons.size();
        setSeasons(seasons, isLoadmore);
        // A replaced list is covered by setSeasons' notifyDataSetChanged.
        if (isLoadmore) notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * Assigns a new list rather than clearing, so a list given earlier to insertData is left as it
     * was.
     */
    public void resetListData() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Removes null placeholder rows and reports each removal at its index.
     */
    public void setLoaded() {
        loading = false;
        for (int i = 0; i < getItemCount(); i++) {
            if (list.get(i) == null) {
                list.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * The null row is the placeholder that onBindViewHolder hides; an empty grid gets none. Its
     * notified position is the new last index, size minus 1.
     */
    public void setLoading() {
        if (getItemCount() != 0) {
            list.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final MovieListViewHolder holder, final int position) {

        SeasonModel item = list.get(position);
        // The null loading marker binds as an empty, hidden tile.
        holder.itemView.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
        if (item == null) return;
        holder.movie_image.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null or empty icon path loads the default drawable directly; otherwise that drawable
        // is also the placeholder and error image.
        if (item.getIcon() != null && !item.getIcon().equals("")) {
            Glide.with(context).load(item.getIcon()).placeholder(R.drawable.default_series).error(R.drawable.default_series).into(holder.movie_image);


        } else
            Glide.with(context).load(R.drawable.default_series).into(holder.movie_image);
        holder.movie_title.setText(item.getName());

        holder.itemView.setLongClickable(true);
        // Set on every bind so the listener captures this bind's item and position.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                selected_id = position;
                holder.itemView.setScaleX(1f);
                holder.itemView.setScaleY(1f);
                clickeListenerFunction.invoke(item, position, 0);
                holder.movie_title.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.itemView.setScaleX(0.95f);
                holder.itemView.setScaleY(0.95f);
                holder.movie_title.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        // Five columns share 70% of the screen width less 70dp: if SCREEN_WIDTH is 1920 and 70dp
        // is 140px, (1344 - 140) / 5 = 240.8, truncated to 240, and height is 240 * 1.35 = 324.
        width = (int) ((7 * FlixApp.SCREEN_WIDTH / 10f - Utils.dp2px(context, 70)) / 5);
        height = (int) ((width) * 1.35);
        ViewGroup.LayoutParams layoutParams = holder.main_lay.getLayoutParams();
        // Existing params are edited in place so their type from inflation is kept; plain params
        // are made only when there are none.
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
        } else {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        }
        holder.main_lay.setLayoutParams(layoutParams);
        holder.itemView.setOnClickListener(view -> {
            clickeListenerFunction.invoke(item, position, 1);

        });
        if (position == selected_id) {
            holder.itemView.requestFocus();
        }

    }

    @NonNull
    @Override
    public MovieListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the view itself.
        return new MovieListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod, parent, false));
    }

    /**
     * Receives the item count divided by 30 when the end of a full page scrolls into view.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }

    public class MovieListViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_star;
        private TextView movie_title;
        private RoundedImageView movie_image;
        private ConstraintLayout main_lay;


        public MovieListViewHolder(@NonNull View itemView) {
            super(itemView);

            main_lay = itemView.findViewById(R.id.lay_main);
            movie_title = itemView.findViewById(R.id.movie_name);
            movie_image = itemView.findViewById(R.id.movie_image);
            img_star = itemView.findViewById(R.id.image_fav);
        }
    }

}
