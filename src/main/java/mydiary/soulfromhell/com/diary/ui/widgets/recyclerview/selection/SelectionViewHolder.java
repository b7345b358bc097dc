package mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.selection;

import android.view.View;

import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.multiselect.MultiSelectorBindingHolder;

/**
 * A holder whose item view shows its selection as the activated state.
 */
public class SelectionViewHolder extends MultiSelectorBindingHolder {

    public SelectionViewHolder(View itemView, SelectionManager selectionManager) {
        super(itemView, selectionManager);
    }
}
