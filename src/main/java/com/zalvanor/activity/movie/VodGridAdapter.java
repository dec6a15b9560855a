/*
 * Shows a list of MovieModel entries as a focusable grid of posters, each sized from the screen
 * width, with a favourite star and a watch-progress bar. A scroll listener asks the
 * OnLoadMoreListener for the next page of 30 once the end of a full page is on screen. The loading
 * flag then blocks further requests until insertData or setLoaded clears it. A null entry serves
 * as a loading placeholder: setLoading appends one and setLoaded removes it. Both focus and click
 * go to clickeListenerFunction, with 0 as the third argument for focus and 1 for click.
 */
package com.zalvanor.activity.movie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvanor.R;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.MovieModel;
import com.zalvanor.models.PositionModel;
import com.zalvanor.utils.Utils;
import com.rishabhharit.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class VodGridAdapter extends RecyclerView.Adapter<VodGridAdapter.MovieListViewHolder> {

    public List<MovieModel> list;
    public Context context;
    public Function3<MovieModel, Integer, Integer, Unit> clickeListenerFunction;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading = false;
    /**
     * Position that last gained focus; binding that position again requests focus, so focus comes
     * back after a refresh. Its start value of 0 gives the first item focus when it is bound.
     */
    private int selected_id = 0;
    private int width = 0;
    private int height = 0;

    public VodGridAdapter(List<MovieModel> list, Context context, RecyclerView recyclerView, Function3<MovieModel, Integer, Integer, Unit> clickeListenerFunction) {
        this.clickeListenerFunction = clickeListenerFunction;
        this.context = context;
        // The caller's list is copied, so appending pages does not change it.
        this.list = new ArrayList<>(list);
        // The listener is attached only if a GridLayoutManager is already set on recyclerView;
        // otherwise load-more never fires.
        lastItemViewDetector(recyclerView);
    }

    /**
     * Reads all saved positions from preferences on every call and returns the pro value of the
     * first entry whose name matches; returns 0 when none match or the list is empty.
     */
    private int getCurrentProgress(String name) {
        int progress = 0;
        List<PositionModel> modelList = new SharedPreferenceHelper(context).getSharedPreferencePositionModel();
        for (int i = 0; i < modelList.size(); i++) {
            PositionModel model = modelList.get(i);
            if (model.getName().equals(name)) {
                return model.getPro();
            }
        }
        return progress;
    }

    public class MovieListViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout main_lay;
        private RoundedImageView movie_image;
        private TextView movie_title;
        private ImageView img_star;
        private ProgressBar seekBar;

        public MovieListViewHolder(@NonNull View itemView) {
            super(itemView);
            main_lay = itemView.findViewById(R.id.lay_main);
            movie_title = itemView.findViewById(R.id.movie_name);
            movie_image = itemView.findViewById(R.id.movie_image);
            img_star = itemView.findViewById(R.id.image_fav);
            seekBar = itemView.findViewById(R.id.seekBar);
        }
    }

    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    int childCount = layoutManager.getChildCount();
                    // Request the next page of 30 items once the end of a full page is visible
                    if (!loading) {
                        // Example: with 60 items, the first visible at 50 and 10 children shown,
                        // 10 + 50 >= 60, so page 2 is requested. A short last page (say 45 items)
                        // or a trailing null placeholder (61) makes the count not divisible by 30
                        // and stops requests.
                        if (getItemCount() % 30 == 0 && (childCount + pos) >= getItemCount()) {
                            if (onLoadMoreListener != null) {
                                loading = true;
                                int page = getItemCount() / 30;
                                onLoadMoreListener.onLoadMore(page);
                            }
                        }
                    }
                }
            });
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }

    /**
     * When isLoading is true the new items are appended; otherwise the adapter takes the given
     * list object itself as its data.
     */
    private void setMovies(List<MovieModel> list, boolean isLoading) {
        if (isLoading) {
            ArrayList<MovieModel> arrayList = new ArrayList<>(list);
            this.list.addAll(arrayList);
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<MovieModel> getList() {
        return list;
    }

    /**
     * setLoaded runs first, so the placeholder is gone and positionStart is the real item count
     * before the new items are added.
     */
    public void insertData(List<MovieModel> list, boolean isLoading) {
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = list.size();
        setMovies(list, isLoading);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void resetListData() {
        this.list = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Clears the loading flag, so the scroll listener may ask for another page, and removes null
     * placeholders from the list.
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
     * Appends a placeholder only when the list is not empty, and sets loading so scrolling asks
     * for no page meanwhile.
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
    public void onBindViewHolder(@NonNull MovieListViewHolder holder, @SuppressLint("RecyclerView") int position) {

        MovieModel movie = list.get(position);

        // The null loading placeholder shows as an empty, unclickable slot.
        holder.itemView.setVisibility(movie == null ? View.INVISIBLE : View.VISIBLE);
        if (movie == null) return;

        // A null or empty icon URL loads the default background straight away instead of calling
        // Glide with a URL.
        if (movie.getStream_icon() != null && !movie.getStream_icon().equals(""))
            Glide.with(context).load(movie.getStream_icon())
                    .placeholder(R.drawable.default_bg)
                    .error(R.drawable.default_bg)
                    .into(holder.movie_image);
        else
            Glide.with(context).load(R.drawable.default_bg).into(holder.movie_image);

        if (movie.isIs_favorite()) {
            holder.img_star.setVisibility(View.VISIBLE);
        } else holder.img_star.setVisibility(View.GONE);
        holder.movie_title.setText(movie.getName());

        holder.seekBar.setProgress(movie.getPro());

        // The bar shows only when some progress is saved; at 0 or below it is hidden.
        if (movie.getPro() > 0) {
            holder.seekBar.setVisibility(View.VISIBLE);
        } else {
            holder.seekBar.setVisibility(View.GONE);
        }

        holder.itemView.setLongClickable(true);

        // The listener captures this bind's position and movie. Gaining focus restores full scale,
        // darkens the title and reports the item with 0; losing focus shrinks the item to 95% and
        // turns the title white.
        holder.itemView.setOnFocusChangeListener((view, focused) -> {
            if (focused) {
                selected_id = position;
                holder.itemView.setScaleX((float) 1);
                holder.itemView.setScaleY((float) 1);
                clickeListenerFunction.invoke(movie, position, 0);
                holder.movie_title.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.itemView.setScaleX((float) 0.95);
                holder.itemView.setScaleY((float) 0.95);
                holder.movie_title.setTextColor(Color.parseColor("#ffffff"));
            }
        });


        // Width is 70% of the screen less 70dp, split across five columns. Example: a 1920px
        // screen at density 1 gives (1344 - 70) / 5 = 254.8, so 254, and the height is 254 * 1.35
        // = 342.9, so 342.
        width = (int) ((FlixApp.SCREEN_WIDTH * 7.0f / 10.0f - Utils.dp2px(context, 70)) / 5.0f) ;
        height = (int) (width * 1.35);

        ViewGroup.LayoutParams layoutParams = holder.main_lay.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
        } else {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        }

        holder.main_lay.setLayoutParams(layoutParams);

        holder.itemView.setOnClickListener(view -> clickeListenerFunction.invoke(movie, position, 1));

        if (position == selected_id) {
            holder.itemView.requestFocus();
        }

    }

    @NonNull
    @Override
    public MovieListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MovieListViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vod, parent, false));
    }
}
