package mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.multiselect;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A holder whose item view shows the selector's state for its position as the activated state.
 * It is bound to the selector each time its view is attached to the list.
 */
public class MultiSelectorBindingHolder extends RecyclerView.ViewHolder {

    private final MultiSelector mMultiSelector;

    public MultiSelectorBindingHolder(View itemView, MultiSelector multiSelector) {
        super(itemView);
        mMultiSelector = multiSelector;
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                mMultiSelector.bindHolder(MultiSelectorBindingHolder.this, getAdapterPosition(), getItemId());
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setActivated(boolean isActivated) {
        itemView.setActivated(isActivated);
    }

    public boolean isActivated() {
        return itemView.isActivated();
    }
}
