/*
 * Shows episodes as fixed-size poster tiles in a grid, each with a watch-progress bar looked up
 * from saved positions, and pages the list in blocks of 30. The constructor copies the episodes
 * and, for a GridLayoutManager, adds a scroll listener that asks the OnLoadMoreListener for the
 * next page once a full page's end is visible. The caller answers through insertData, which clears
 * the loading flag and appends rows. A null entry is the loading placeholder: setLoading adds it
 * and setLoaded removes it. The click callback gets action 0 when a tile gains focus and action 1
 * when it is clicked.
 */
package com.zalvanor.activity.series;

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
import com.zalvanor.models.EpisodeModel;
import com.zalvanor.models.PositionModel;
import com.zalvanor.utils.Utils;
import com.rishabhharit.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class EpisodeGridAdapter extends RecyclerView.Adapter<EpisodeGridAdapter.MovieListViewHolder> {

    public Context context;
    public List<EpisodeModel> list;
    /**
     * Receives the episode, its adapter position and an action code: 0 on focus gain, 1 on click.
     * The returned Unit is ignored.
     */
    public Function3<EpisodeModel, Integer, Integer, Unit> clickeListenerFunction;

    /**
     * Set when a page request or placeholder goes out, and cleared only by setLoaded, so only one
     * request is open at a time.
     */
    private boolean loading = false;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Position of the last focused tile; binding that position requests focus again. Starting at 0
     * gives the first tile focus when it is first bound.
     */
    private int selected_id = 0;

    /**
     * Appended to an episode title to form the key for its saved progress.
     */
    private String series_name, season_name;

    private int width = 0, height = 0;

    public EpisodeGridAdapter(List<EpisodeModel> vodVos, Context context, RecyclerView recyclerView, String series_name, String season_name,
                              Function3<EpisodeModel, Integer, Integer, Unit> clickeListenerFunction) {

        this.clickeListenerFunction = clickeListenerFunction;
        this.context = context;

        // Copied, so appends made by setEpisodes change this adapter's list rather than the
        // caller's.
        this.list = new ArrayList<>(vodVos);
        this.series_name = series_name;
        this.season_name = season_name;


        // The grid's layout manager must already be set when the adapter is built; otherwise no
        // paging listener is attached.
        lastItemViewDetector(recyclerView);
    }

    /**
     * Scans the saved position models and returns the progress of the first one whose name equals
     * the key, or 0 if none matches. It reads preferences again on every call.
     */
    private int getCurrentProgress(String name) {
        List<PositionModel> currentModels = new SharedPreferenceHelper(context).getSharedPreferencePositionModel();
        for (PositionModel model : currentModels) {
            if (model.getName().equals(name)) {
                return model.getPro();
            }
        }
        return 0;
    }

    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int firstPos = layoutManager.findFirstVisibleItemPosition();
                    int visibleItemCount = layoutManager.getChildCount();
                    // Request the next page of 30 once the end of a full page is visible
                    if (!loading) {
                        if (getItemCount() % 30 == 0 && visibleItemCount + firstPos >= getItemCount()) {
                            if (onLoadMoreListener != null) {
                                // Set before the callback, so scroll events that arrive during the
                                // request do not start a second one.
                                loading = true;
                                // Counts the pages already held. With 60 items, first visible
                                // position 52 and 8 children: 52 + 8 >= 60 and 60 % 30 == 0, so
                                // page 2 is requested. With 45 items the remainder is non-zero, so
                                // a short page stops further requests.
                                int page_no = getItemCount() / 30;
                                onLoadMoreListener.onLoadMore(page_no);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Appending adds a copy of the new rows. Replacing stores the caller's list itself.
     */
    private void setEpisodes(List<EpisodeModel> vodVos, boolean isLoadmore) {
        if (isLoadmore) {
            List<EpisodeModel> lists = new ArrayList<>(vodVos);
            this.list.addAll(lists);
            notifyDataSetChanged();
        } else {
            this.list = vodVos;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) return 0;
        return list.size();
    }

    public List<EpisodeModel> getList() {
        return list;
    }

    /**
     * setLoaded runs first, so placeholders are gone and positionStart counts only real rows.
     */
    public void insertData(List<EpisodeModel> vodVos, boolean isLoadmore) {
        setLoaded();
        // Taken before setEpisodes so it points at the first newly added row.
        int positionStart = getItemCount();
        // An empty page gives an insert of zero rows.
        int itemCount = vodVos.size();
        setEpisodes(vodVos, isLoadmore);
        // A replaced list is covered by setEpisodes' notifyDataSetChanged.
        if (isLoadmore) notifyItemRangeInserted(positionStart, itemCount);
    }

    public void resetListData() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Removes null placeholder rows by index, notifying each removal, and clears the loading flag
     * so the next page can be requested.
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
     * Appends a null placeholder row at the end. On an empty list it does nothing and leaves the
     * loading flag as it was.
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

    public interface OnLoadMoreListener {
        /**
         * page_no is the number of full 30-item pages the adapter holds, which is also the
         * zero-based index of the page to fetch.
         */
        void onLoadMore(int page_no);
    }

    @Override
    public void onBindViewHolder(@NonNull final MovieListViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(context);
        final EpisodeModel vodVo = list.get(position);
        // The null loading placeholder binds as an empty, hidden tile.
        holder.itemView.setVisibility(vodVo == null ? View.INVISIBLE : View.VISIBLE);
        if (vodVo == null) return;


        holder.movie_image.setScaleType(ImageView.ScaleType.FIT_XY);

        // An M3U source takes the image from stream_icon. Otherwise it uses the episode info
        // image, or the default drawable when there is no info model or the URL is null or empty.
        if (sharedPreferenceHelper.getSharedPreferenceISM3U()) {
            try {

                Glide.with(context).load(vodVo.getStream_icon())
                        .placeholder(R.drawable.default_series)
                        .error(R.drawable.default_series).into(holder.movie_image);

            } catch (Exception e) {
                Glide.with(context).load(R.drawable.default_series).into(holder.movie_image);
            }
        } else {
            if (vodVo.getEpisodeInfoModel() != null && vodVo.getEpisodeInfoModel().getMovie_image() != null && !vodVo.getEpisodeInfoModel().getMovie_image().equals("")) {
                Glide.with(context).load(vodVo.getEpisodeInfoModel().getMovie_image())
                        .placeholder(R.drawable.default_series)
                        .error(R.drawable.default_series).into(holder.movie_image);
            } else {

                Glide.with(context).load(R.drawable.default_series).into(holder.movie_image);

            }

        }


        holder.movie_title.setText(vodVo.getTitle());

        // The key joins title, series and season, e.g. "Pilot" + "Show" + "1" gives "PilotShow1".
        holder.seekBar.setProgress(getCurrentProgress(vodVo.getTitle() + series_name + season_name));

        // Zero means no saved position, so the bar is removed from the layout with GONE.
        if (getCurrentProgress(vodVo.getTitle() + series_name + season_name) > 0) {
            holder.seekBar.setVisibility(View.VISIBLE);
        } else {
            holder.seekBar.setVisibility(View.GONE);
        }

        holder.itemView.setLongClickable(true);

        // Gaining focus records the position, restores full scale, darkens the title and reports
        // action 0. Losing focus shrinks the tile to 95% and turns the title white.
        holder.itemView.setOnFocusChangeListener((view, b) -> {
            if (b) {
                selected_id = position;
                holder.itemView.setScaleX(1.0f);
                holder.itemView.setScaleY(1.0f);
                clickeListenerFunction.invoke(vodVo, position, 0);
                holder.movie_title.setTextColor(Color.parseColor("#333333"));

            } else {
                holder.itemView.setScaleX(0.95f);
                holder.itemView.setScaleY(0.95f);
                holder.movie_title.setTextColor(Color.parseColor("#ffffff"));
            }
        });


        // Splits 70% of the screen width, less 70 dp, into 5 columns. Height is 1.35 times the
        // width. Example: at 1920 px with 70 dp = 105 px, (1344 - 105) / 5 gives 247 px wide and
        // 333 px high.
        width = (int) ((FlixApp.SCREEN_WIDTH * 7.0f / 10.0f - Utils.dp2px(context, 70)) / 5.0f);
        height = (int) (width * 1.35);
        ViewGroup.LayoutParams params = holder.main_lay.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
        } else {
            params = new ViewGroup.LayoutParams(width, height);
        }

        holder.main_lay.setLayoutParams(params);

        // A click reports the same episode and position with action 1.
        holder.itemView.setOnClickListener(view -> clickeListenerFunction.invoke(vodVo, position, 1));



        // When the remembered tile is rebound, for example after a data change, focus goes back to
        // it.
        if (position == selected_id) {
            holder.itemView.requestFocus();
        }

    }

    @NonNull
    @Override
    public MovieListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching; RecyclerView adds the view itself.
        return new MovieListViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_vod, viewGroup, false));
    }


    /**
     * Looks up the child views once per inflated tile, so binding does not call findViewById
     * again.
     */
    public class MovieListViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout main_lay;
        private TextView movie_title;
        private RoundedImageView movie_image;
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
}
