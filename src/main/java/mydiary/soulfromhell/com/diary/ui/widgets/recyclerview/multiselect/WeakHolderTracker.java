package mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.multiselect;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the holder bound at each adapter position. Holders are held weakly, so tracking never
 * keeps a recycled or dropped holder alive.
 */
public class WeakHolderTracker {

    private SparseArray<WeakReference<MultiSelectorBindingHolder>> mHoldersByPosition =
            new SparseArray<>();

    public MultiSelectorBindingHolder getHolder(int position) {
        WeakReference<MultiSelectorBindingHolder> holderRef = mHoldersByPosition.get(position);
        MultiSelectorBindingHolder holder = null;
        if (holderRef != null) {
            holder = holderRef.get();
            // A stale entry, where the holder was collected or now sits at another position, is
            // removed and reported as null.
            if (holder == null || holder.getAdapterPosition() != position) {
                mHoldersByPosition.remove(position);
                holder = null;
            }
        }
        return holder;
    }

    public void bindHolder(MultiSelectorBindingHolder holder, int position) {
        // A later bind at the same position replaces the earlier entry.
        mHoldersByPosition.put(position, new WeakReference<>(holder));
    }

    /**
     * Returns only holders that are still alive and still at their tracked position. The walk runs
     * from the last index, so a stale entry that getHolder removes shifts no entry not yet seen.
     */
    public List<MultiSelectorBindingHolder> getTrackedHolders() {
        List<MultiSelectorBindingHolder> holders = new ArrayList<>();
        for (int i = mHoldersByPosition.size() - 1; i >= 0; i--) {
            int key = mHoldersByPosition.keyAt(i);
            MultiSelectorBindingHolder holder = getHolder(key);
            if (holder != null) {
                holders.add(holder);
            }
        }

        return holders;
    }
}
