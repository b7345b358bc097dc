package mydiary.soulfromhell.com.diary.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soulfromhell.mydiary.R;
import com.calvivo.emoji.EmojiconTextView;
import com.calvivo.emoji.icons.Emojicon;

import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.selection.SelectionManager;
import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.selection.SelectionViewHolder;

/**
 * Shows a fixed array of emoji moods, of which at most one can be selected.
 */
public class MoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Emojicon[] emojicons;
    private SelectionManager selectionManager;

    public MoodAdapter(Emojicon[] items) {
        emojicons = items;
        selectionManager = new SelectionManager();
        // Single selection guarantees at most one selected position, so getSelectedItem only reads
        // index 0.
        selectionManager.setSingleSelection(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.list_item_mood, parent, false);
        final MoodViewHolder holder = new MoodViewHolder(view, selectionManager);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MoodViewHolder moodHolder = (MoodViewHolder) holder;
        moodHolder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return emojicons.length;
    }

    @Override
    public long getItemId(int position) {
        // The array never changes after construction, so the position serves as the id.
        return position;
    }

    public Emojicon getItem(int position) {
        return emojicons[position];
    }

    /**
     * Returns null when nothing is selected.
     */
    public Emojicon getSelectedItem() {
        return selectionManager.getSelectedPositions() != null && selectionManager.getSelectedPositions().size() > 0 ?
                emojicons[selectionManager.getSelectedPositions().get(0)] : null;
    }

    /**
     * Matches by emoji text, not by instance, and selects the first match. A null item or an emoji
     * not in the array leaves the selection unchanged.
     */
    public void selectItem(Emojicon item) {
        if (item != null) {
            for (int i = 0; i < emojicons.length; i++) {
                if (item.getEmoji().equals(emojicons[i].getEmoji())) {
                    selectionManager.selectRange(i, i, true);
                    return;
                }
            }
        }

    }

    public static class MoodViewHolder extends SelectionViewHolder {
        private EmojiconTextView emojiView;
        private SelectionManager selectionManager;

        public MoodViewHolder(View itemView, SelectionManager selectionManager) {
            super(itemView, selectionManager);

            this.selectionManager = selectionManager;
            itemView.setOnClickListener(clickListener);
            bindViews(itemView);
        }

        public void bind(Emojicon item) {
            emojiView.setText(item.getEmoji());
        }

        private void bindViews(View itemView) {
            emojiView = (EmojiconTextView) itemView.findViewById(R.id.icon);
            // The item layout root must be a FrameLayout for this cast. The foreground drawable
            // shows the selection state.
            Drawable selectorDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.mood_selection);
            ((FrameLayout) itemView).setForeground(selectorDrawable);
        }

        /**
         * Field initializers run right after super() and before the rest of the constructor, so
         * this is set before setOnClickListener uses it.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectionManager.onItemClicked(MoodViewHolder.this);
            }
        };
    }
}
