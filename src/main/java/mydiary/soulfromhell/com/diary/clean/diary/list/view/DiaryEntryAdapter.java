/*
 * Shows diary entries as card rows in a RecyclerView. setEntries swaps in a new list and sends
 * range notifications sized from the old and new counts. Each EntryViewHolder binds the title,
 * text and formatted date, and, when there is an image path, one of two image views chosen by the
 * compact flag. Clicks on any card go to the single listener given to the constructor.
 */
package mydiary.soulfromhell.com.diary.clean.diary.list.view;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soulfromhell.mydiary.R;

import java.util.ArrayList;
import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.repository.AppPreferences;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;

public class DiaryEntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private View.OnClickListener clickListener;
    /**
     * Read once from the stored preference here; later changes arrive through setCompactMode.
     */
    private boolean compactMode;

    /**
     * Starts empty so getItemCount returns 0 before the first setEntries.
     */
    private List<DiaryEntry> entries = new ArrayList<>();

    public DiaryEntryAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        compactMode = AppPreferences.isCompactMode(DiaryApplication.getInstance());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_item_diary, parent, false);
        return new EntryViewHolder(view, clickListener);
    }

    /**
     * The cast holds because onCreateViewHolder creates only EntryViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((EntryViewHolder) holder).bind(getEntryAt(position), compactMode);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Returns the entry id as the stable id, or -1 for a position outside the list.
     */
    @Override
    public long getItemId(int position) {
        return getEntryAt(position) != null ? getEntryAt(position).getId() : -1;
    }

    /**
     * Returns null for any out-of-range position, including RecyclerView.NO_POSITION (-1).
     */
    public DiaryEntry getEntryAt(int position) {
        return (position >= 0 && position < entries.size()) ? entries.get(position) : null;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it are seen without a
     * notification. For example, going from 3 to 5 entries marks positions 0 to 2 changed and
     * inserts 2 at position 3. Going from 5 to 2 marks 0 to 4 changed and removes 3 from position
     * 2, and equal sizes remove a count of 0.
     */
    public void setEntries(List<DiaryEntry> entries) {
        if (this.entries == null) {
            this.entries = new ArrayList<>(entries);
        }
        int previousSize = this.entries.size();
        this.entries = entries;
        notifyItemRangeChanged(0, previousSize);
        if (this.entries.size() > previousSize) {
            notifyItemRangeInserted(previousSize, this.entries.size() - previousSize);
        } else {
            notifyItemRangeRemoved(this.entries.size(), previousSize - this.entries.size());
        }
    }

    /**
     * Every row is rebound because the flag decides which image view each row uses.
     */
    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
        notifyDataSetChanged();
    }

    public static class EntryViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;

        private TextView titleText, contentText, weekdayText, dayText, monthText;
        private ImageView imageView;
        private ImageView compactImageView;

        public EntryViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            findViews(itemView);
            // The listener is set on the card, so the View it receives is the card rather than the
            // row root.
            cardView.setOnClickListener(clickListener);
        }

        /**
         * Every branch sets visibility both ways because a recycled holder may still show the
         * previous entry's state.
         */
        public void bind(DiaryEntry entry, boolean compactMode) {
            if (TextUtils.isEmpty(entry.getTitle())) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setText(entry.getTitle());
                titleText.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(entry.getContent())) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(entry.getContent());
            }

            // For example, a date on the 5th renders dayText as 05; weekday and month use their
            // short names.
            weekdayText.setText(DateFormat.format("EEE", entry.getDate()));
            dayText.setText(DateFormat.format("dd", entry.getDate()));
            monthText.setText(DateFormat.format("MMM", entry.getDate()));


            // With a path, exactly one of the two image views is shown and loaded; without one,
            // both are hidden and no load starts.
            if (TextUtils.isEmpty(entry.getImagePath())) {
                imageView.setVisibility(View.GONE);
                compactImageView.setVisibility(View.GONE);
            } else {
                if (compactMode) {
                    compactImageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    loadImage(compactImageView, entry.getImagePath());
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    compactImageView.setVisibility(View.GONE);
                    loadImage(imageView, entry.getImagePath());
                }
            }
        }

        private void findViews(View view) {
            cardView = (CardView) view.findViewById(R.id.card_view);
            titleText = (TextView) view.findViewById(R.id.diary_title);
            contentText = (TextView) view.findViewById(R.id.diary_content);
            weekdayText = (TextView) view.findViewById(R.id.weekday);
            dayText = (TextView) view.findViewById(R.id.day);
            monthText = (TextView) view.findViewById(R.id.month);
            imageView = (ImageView) view.findViewById(R.id.diary_image);
            compactImageView = (ImageView) view.findViewById(R.id.diary_image_compact);
        }

        private void loadImage(ImageView iv, String path) {
            Glide.with(iv.getContext())
                    .load(path)
                    .centerCrop()
                    .crossFade()
                    .into(iv);
        }
    }
}
