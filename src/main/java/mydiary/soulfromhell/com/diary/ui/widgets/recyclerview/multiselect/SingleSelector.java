package mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.multiselect;

/**
 * A MultiSelector that keeps at most one position selected: selecting one clears the others.
 */
public class SingleSelector extends MultiSelector {

    @Override
    public void setSelected(int position, long id, boolean isSelected) {
        if (isSelected) {
            for (Integer selectedPosition : getSelectedPositions()) {
                if (selectedPosition != position) {
                    super.setSelected(selectedPosition, 0, false);
                }
            }
        }
        super.setSelected(position, id, isSelected);
    }
}
