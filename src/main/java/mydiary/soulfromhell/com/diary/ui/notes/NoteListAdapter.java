/*
 * A RecyclerView adapter for the note list that shows each note's title, content and a short
 * weekday, day and month. A single click listener, given at construction, is set on every card, so
 * the listener itself must work out which note was tapped. setNotes replaces the list and reports
 * changed, inserted or removed ranges by comparing the old and new sizes.
 */
package mydiary.soulfromhell.com.diary.ui.notes;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soulfromhell.mydiary.R;

import java.util.ArrayList;
import java.util.List;

import mydiary.soulfromhell.com.diary.model.NoteEntry;

public class NoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount works before the first setNotes.
     */
    private List<NoteEntry> notes = new ArrayList<>();
    private View.OnClickListener clickListener;

    public NoteListAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_note, parent, false);
        return new NoteViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((NoteViewHolder) holder).bind(getNote(position));
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public long getItemId(final int position) {
        // Returns the note's own id as the item id.
        return getNote(position).getId();
    }

    public NoteEntry getNote(int position) {
        return notes.get(position);
    }

    /**
     * The new list is kept by reference.
     */
    public void setNotes(final List<NoteEntry> newNotes) {
        if (notes == null) {
            notes = new ArrayList<>(newNotes);
        }
        int oldSize = notes.size();
        notes = newNotes;

        // Example: going from 5 to 8 notes marks rows 0 to 4 changed and inserts 3 rows at
        // position 5; going from 8 to 5 marks rows 0 to 7 changed and removes 3 rows at position
        // 5. With equal sizes, the removed range is empty.
        notifyItemRangeChanged(0, oldSize);
        if (notes.size() > oldSize) {
            notifyItemRangeInserted(oldSize, notes.size() - oldSize);
        } else {
            notifyItemRangeRemoved(notes.size(), oldSize - notes.size());
        }
    }

    public static class NoteViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView titleText;
        private TextView contentText;
        private TextView weekdayText;
        private TextView dayText;
        private TextView monthText;

        public NoteViewHolder(View itemView, final View.OnClickListener clickListener) {
            super(itemView);
            bindViews(itemView);

            // Every card shares the adapter's listener, and a click passes only the card view.
            cardView.setOnClickListener(clickListener);
        }

        public void bind(NoteEntry note) {
            titleText.setText(note.getTitle());
            contentText.setText(note.getContent());
            // Formatted in the device locale: a short weekday, a two-digit day and a short month
            // name.
            weekdayText.setText(DateFormat.format("EEE", note.getDate()));
            dayText.setText(DateFormat.format("dd", note.getDate()));
            monthText.setText(DateFormat.format("MMM", note.getDate()));
        }

        private void bindViews(View view) {
            cardView = (CardView) view.findViewById(R.id.card_view);
            titleText = (TextView) view.findViewById(R.id.diary_title);
            contentText = (TextView) view.findViewById(R.id.diary_content);
            weekdayText = (TextView) view.findViewById(R.id.weekday);
            dayText = (TextView) view.findViewById(R.id.day);
            monthText = (TextView) view.findViewById(R.id.month);
        }
    }
}
