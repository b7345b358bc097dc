/*
 * Shows diary entries as cards in a RecyclerView, keeping its own list that callers fill by
 * appending, inserting at a position or replacing the whole list. Each change is paired with the
 * matching RecyclerView notify call so rows animate. Row ids come from each entry's _id, and every
 * card forwards clicks to the listener passed in at construction, so the owner decides what a tap
 * does. The nested ViewHolder looks up its views once, then rebinds title, content and date parts
 * for each entry it is given.
 */
package mydiary.soulfromhell.com.diary.ui.diary;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.soulfromhell.mydiary.R;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;

public class DiaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list, so the item count is zero until entries are added.
     */
    private List<DiaryEntry> diaryEntries = new ArrayList<>();
    /**
     * One listener shared by every holder this adapter creates.
     */
    private View.OnClickListener mOnItemClickListener;

    public DiaryListAdapter(View.OnClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                               .inflate(R.layout.list_item_diary, parent, false);
        return new ViewHolder(v, mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).bindDiaryEntry(getItem(position));
    }

    @Override
    public int getItemCount() {
        return diaryEntries.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entry's _id rather than the position, so RecyclerView can keep rows
        // matched to entries across inserts when stable ids are on.
        return getItem(position)._id();
    }

    public DiaryEntry getItem(int position) {
        return diaryEntries.get(position);
    }

    public void addDiaryEntries(List<DiaryEntry> entries) {
        if (diaryEntries == null) {
            diaryEntries = new ArrayList<>(entries);
        } else {
            diaryEntries.addAll(entries);
            // Appended items start where the old list ended: with 3 entries and 2 added, size
            // becomes 5 and the range is (5 - 2, 2) = (3, 2).
            notifyItemRangeInserted(diaryEntries.size() - entries.size(), entries.size());
        }
    }

    public void addDiaryEntry(DiaryEntry entry) {
        // With no position given, the entry goes to the top.
        addDiaryEntry(entry, 0);
    }

    public void addDiaryEntry(DiaryEntry entry, int position) {
        if (diaryEntries == null) {
            diaryEntries = new ArrayList<>();
        }
        // A position past the end is ignored with no insert and no notification, while a position
        // equal to size appends.
        if (position <= diaryEntries.size()) {
            diaryEntries.add(position, entry);
            notifyItemInserted(position);
        }
    }

    public void setDiaryEntries(List<DiaryEntry> entries) {
        if (diaryEntries == null) {
            diaryEntries = new ArrayList<>(entries);
        }

        // The old size is read before the swap so the notifications can describe the difference
        // between the old and new lists.
        int oldSize = diaryEntries.size();
        // The caller's list is held as is, so later add calls write into that same list.
        diaryEntries = entries;
        notifyItemRangeChanged(0, oldSize);
        // Rows present in both lists are marked changed, then the tail is inserted or removed: old
        // 4 and new 6 gives inserted(4, 2), old 5 and new 2 gives removed(2, 3), and equal sizes
        // give a removal of zero items.
        if (diaryEntries.size() > oldSize) {
            notifyItemRangeInserted(oldSize, diaryEntries.size()-oldSize);
        } else {
            notifyItemRangeRemoved(diaryEntries.size(), oldSize-diaryEntries.size());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView card;
        private TextView title;
        private TextView content;
        private TextView weekDay;
        private TextView day;
        private TextView month;
        private DateFormat dateFormat;

        public ViewHolder(View itemView, View.OnClickListener itemClickListener) {
            super(itemView);
            // Views are looked up before the listener is attached, since card stays null until
            // bindViews runs.
            bindViews(itemView);
            card.setOnClickListener(itemClickListener);
            dateFormat = new DateFormat();
        }

        public void bindDiaryEntry(DiaryEntry entry) {
            title.setText(entry.title());
            content.setText(entry.content());
            // Weekday, day of month and month are formatted separately from the same diary date,
            // so each fills its own text view.
            weekDay.setText(dateFormat.format("EEE", entry.diaryDate()));
            day.setText(dateFormat.format("dd", entry.diaryDate()));
            month.setText(dateFormat.format("MMM", entry.diaryDate()));
        }

        private void bindViews(View itemView) {
            card = (CardView)itemView.findViewById(R.id.card_view);
            title = (TextView)itemView.findViewById(R.id.diary_title);
            content = (TextView)itemView.findViewById(R.id.diary_content);
            weekDay = (TextView)itemView.findViewById(R.id.weekday);
            day = (TextView)itemView.findViewById(R.id.day);
            month = (TextView)itemView.findViewById(R.id.month);
        }
    }
}
