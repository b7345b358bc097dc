package mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.selection;

import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.multiselect.MultiSelector;

/**
 * Selection of list positions; items toggle when clicked. In single selection, selecting one
 * position clears the others.
 */
public class SelectionManager extends MultiSelector {

    private boolean singleSelection;

    public SelectionManager() {
        setSelectable(true);
    }

    public void setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
    }

    @Override
    public void setSelected(int position, long id, boolean isSelected) {
        if (singleSelection && isSelected) {
            for (Integer selectedPosition : getSelectedPositions()) {
                if (selectedPosition != position) {
                    super.setSelected(selectedPosition, 0, false);
                }
            }
        }
        super.setSelected(position, id, isSelected);
    }

    /**
     * Sets every position from start to end, both included.
     */
    public void selectRange(int start, int end, boolean selected) {
        for (int position = start; position <= end; position++) {
            setSelected(position, position, selected);
        }
    }

    public void onItemClicked(SelectionViewHolder holder) {
        tapSelection(holder);
    }
}
