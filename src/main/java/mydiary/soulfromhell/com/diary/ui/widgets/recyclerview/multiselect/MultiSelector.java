/*
 * Keeps a selection flag per adapter position and mirrors it onto the view holders it knows of:
 * bindHolder records a holder for its position, and each change refreshes the affected holder or
 * all of them. A holder shows activated only while the selector is selectable and its position is
 * selected, so turning selectability off hides the selection without clearing it. The id arguments
 * are passed along, but the flags are keyed by position alone.
 */
package mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.multiselect;

import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected adapter positions of a list. Holders bound through bindHolder show their position's
 * state as their activated state.
 */
public class MultiSelector {

    /**
     * Positions never set read as false, while a position set to false stays stored, which is why
     * getSelectedPositions checks each value.
     */
    private final SparseBooleanArray mSelections = new SparseBooleanArray();
    private final WeakHolderTracker mTracker = new WeakHolderTracker();
    private boolean mIsSelectable;

    public boolean isSelectable() {
        return mIsSelectable;
    }

    public void setSelectable(boolean isSelectable) {
        mIsSelectable = isSelectable;
        refreshAllHolders();
    }

    public void setSelected(int position, long id, boolean isSelected) {
        mSelections.put(position, isSelected);
        refreshHolder(mTracker.getHolder(position));
    }

    public boolean isSelected(int position, long id) {
        return mSelections.get(position);
    }

    public void clearSelections() {
        mSelections.clear();
        refreshAllHolders();
    }

    /**
     * The selected positions in ascending order.
     */
    public List<Integer> getSelectedPositions() {
        // SparseBooleanArray keeps its keys sorted, so walking it by index yields ascending
        // positions.
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < mSelections.size(); i++) {
            if (mSelections.valueAt(i)) {
                positions.add(mSelections.keyAt(i));
            }
        }
        return positions;
    }

    public void bindHolder(MultiSelectorBindingHolder holder, int position, long id) {
        mTracker.bindHolder(holder, position);
        refreshHolder(holder);
    }

    /**
     * Toggles the holder's position while the selector is selectable; returns whether it did.
     */
    public boolean tapSelection(MultiSelectorBindingHolder holder) {
        int position = holder.getAdapterPosition();
        long id = holder.getItemId();
        if (mIsSelectable) {
            // Recording the holder first lets setSelected find and refresh this very holder for
            // the position.
            mTracker.bindHolder(holder, position);
            setSelected(position, id, !isSelected(position, id));
            return true;
        }
        return false;
    }

    public void refreshAllHolders() {
        for (MultiSelectorBindingHolder holder : mTracker.getTrackedHolders()) {
            refreshHolder(holder);
        }
    }

    private void refreshHolder(MultiSelectorBindingHolder holder) {
        if (holder != null) {
            holder.setActivated(mIsSelectable && isSelected(holder.getAdapterPosition(), holder.getItemId()));
        }
    }
}
