/*
 * A RecyclerView adapter that shows a list of image items as square, Glide-loaded thumbnails and
 * reports taps by adapter position. Each cell is sized when it is inflated: the screen width
 * divided by the column count, 3 in portrait and 4 in landscape, which matches the grid in
 * ImageGridActivity. A click on a cell's frame goes to the registered listener, if there is one.
 * setItems swaps the whole list and redraws every row.
 */
package mydiary.soulfromhell.com.diary.ui.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soulfromhell.mydiary.R;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.util.ScreenUtils;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ImageItem> items;
    private OnImageClickListener listener;
    /**
     * The last computed cell size in pixels; both values come from the same width, so cells are
     * square.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * The list is kept by reference; a null list gives an empty grid through getItemCount.
     */
    public ImageGridAdapter(List<ImageItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_image_grid, parent, false);
        // Sizing happens once per inflated view, so a recycled cell keeps the size it was created
        // with.
        view.setLayoutParams(applyItemSize(view));
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // Loads from the item's path, crops the image to fill the square cell and fades it in.
        Glide.with(viewHolder.thumbnail.getContext())
                .load(items.get(position).getPath())
                .centerCrop()
                .crossFade()
                .into(viewHolder.thumbnail);

        // A new listener is set on every bind; it reads the holder's position at click time
        // instead of the bound position, which can be stale after inserts or removals.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int adapterPosition = viewHolder.getAdapterPosition();
                // NO_POSITION means the item has no adapter position at the moment, for
                // example during a pending update, so the click is ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) return;

                // With no listener set, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    private ViewGroup.LayoutParams applyItemSize(View view) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        final int width = ScreenUtils.getScreenWidth(view.getContext());
        final int columns = ScreenUtils.isLandscape(view.getContext()) ? 4 : 3;

        // Example: a 1080 px wide portrait screen gives 1080 / 3 = 360 px cells; integer division
        // drops any remainder, so the row can fall a few pixels short of the full width.
        itemWidth = width / columns;
        itemHeight = width / columns;
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;

        return layoutParams;
    }

    /**
     * notifyDataSetChanged rebinds every visible cell, because the old and new lists are not
     * compared.
     */
    public void setItems(final List<ImageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the hosting screen to receive the tapped adapter position.
     */
    public interface OnImageClickListener {
        void onItemClick(final int position);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        private final FrameLayout container;
        private final ImageView thumbnail;

        public ImageViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.iv);
            container = (FrameLayout) itemView.findViewById(R.id.fl);
        }
    }
}
