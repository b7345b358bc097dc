package mydiary.soulfromhell.com.diary.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.plumillonforge.android.chipview.Chip;
import com.plumillonforge.android.chipview.ChipViewAdapter;
import com.soulfromhell.mydiary.R;

/**
 * Chip adapter whose chips carry a delete button that reports to an optional listener.
 */
public class TagAdapter extends ChipViewAdapter {

    private OnTagDeleteListener listener;

    public interface OnTagDeleteListener {
        void onTagDelete(Chip chip);
    }

    public TagAdapter(Context context, OnTagDeleteListener listener) {
        super(context);

        this.listener = listener;
    }

    @Override
    public int getLayoutRes(int position) {
        // Same layout for every position.
        return R.layout.tag_item;
    }

    @Override
    public int getBackgroundRes(int position) {
        return 0;
    }

    @Override
    public int getBackgroundColor(int position) {
        return ContextCompat.getColor(getContext(), R.color.control_normal);
    }

    @Override
    public int getBackgroundColorSelected(int position) {
        return 0;
    }

    @Override
    public void onLayout(View view, int position) {
        View deleteTagView = view.findViewById(R.id.delete_tag);
        // The chip is looked up when clicked, not when bound. A null listener makes the delete
        // button do nothing.
        deleteTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagDelete(getChip(position));
                }
            }
        });
    }
}
