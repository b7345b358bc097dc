/*
 * Lists a fixed array of emoji in a RecyclerView and lets the user pick one. The adapter creates
 * one SingleSelector and shares it with every holder it creates. A tap on a row hands that holder
 * to the selector, and the adapter reads the choice back from the selector's selected positions.
 */
package mydiary.soulfromhell.com.diary.ui.diary;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivo.emoji.EmojiconTextView;
import com.calvivo.emoji.icons.Emojicon;

import com.soulfromhell.mydiary.R;
import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.multiselect.MultiSelectorBindingHolder;
import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.multiselect.SingleSelector;

public class MoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Emojicon[] mItems;
    private SingleSelector mSingleSelector;

    public MoodAdapter(Emojicon[] items) {
        mItems = items;
        mSingleSelector = new SingleSelector();
        mSingleSelector.setSelectable(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_mood, parent, false);
        return new ViewHolder(v, mSingleSelector);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).bindEmoji(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mItems.length;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so row ids and selector positions share one numbering.
        return position;
    }

    public Emojicon getItem(int position) {
        return mItems[position];
    }

    public Emojicon getSelectedItem() {
        // Returns the emoji at the first selected position, or null when the selector reports a
        // null or empty list.
        return mSingleSelector.getSelectedPositions() != null &&
                mSingleSelector.getSelectedPositions().size() > 0 ?
                mItems[mSingleSelector.getSelectedPositions().get(0)] :
                null;
    }

    public void setSelectedItem(Emojicon emoji) {
        // Matching compares emoji strings, not object identity, so an equal Emojicon from
        // elsewhere still finds its row. The first match wins, and a null argument or no match
        // leaves the selection as it was.
        if (emoji != null) {
            for (int i = 0; i < mItems.length; i++) {
                if (emoji.getEmoji().equals(mItems[i].getEmoji())) {
                    // Position and id are both i because getItemId returns the position.
                    mSingleSelector.setSelected(i, i, true);
                    return;
                }
            }
        }
    }

    public static class ViewHolder extends MultiSelectorBindingHolder {
        private EmojiconTextView icon;
        /**
         * The holder keeps its own selector reference because a static nested class cannot reach
         * the adapter's field.
         */
        private View.OnClickListener mItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSingleSelector.tapSelection(ViewHolder.this);
            }
        };

        private SingleSelector mSingleSelector;

        public ViewHolder(View itemView, SingleSelector singleSelector) {
            super(itemView, singleSelector);
            mSingleSelector = singleSelector;
            // Clicks anywhere on the row, not only on the icon, go to the selector.
            itemView.setOnClickListener(mItemClick);
            bindViews(itemView);
        }

        public void bindEmoji(Emojicon emoji) {
            icon.setText(emoji.getEmoji());
        }

        private void bindViews(View itemView) {
            icon = (EmojiconTextView)itemView.findViewById(R.id.icon);
        }
    }
}
