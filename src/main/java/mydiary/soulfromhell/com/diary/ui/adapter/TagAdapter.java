package mydiary.soulfromhell.com.diary.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.plumillonforge.android.chipview.a_2;
import com.plumillonforge.android.chipview.b_2;
import com.soulfromhell.mydiary.R;

/**
 * Chip adapter whose chips carry a delete button that reports to an optional listener.
 */
public class TagAdapter extends b_2 {

    private OnTagDeleteListener listener;

    public interface OnTagDeleteListener {
        void onTagDelete(a_2 chip);
    }

    public TagAdapter(Context context, OnTagDeleteListener listener) {
        super(context);

        this.listener = listener;
    }

    @Override
    public int a(int position) {
        // Same layout for every position.
        return R.layout.tag_item;
    }

    @Override
    public int b(int position) {
        return 0;
    }

    @Override
    public int c(int position) {
        return ContextCompat.getColor(b(), R.color.control_normal);
    }

    @Override
    public int d(int position) {
        return 0;
    }

    @Override
    public void a(View view, int position) {
        View deleteTagView = view.findViewById(R.id.delete_tag);
        // The chip is looked up when clicked, not when bound. A null listener makes the delete
        // button do nothing.
        deleteTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagDelete(e(position));
                }
            }
        });
    }
}
