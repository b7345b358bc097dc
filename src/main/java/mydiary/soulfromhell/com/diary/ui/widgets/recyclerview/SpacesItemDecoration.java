/*
 * Adds vertical gaps above RecyclerView items: a separate top gap for the item at layout position
 * 0, and an extra bottom gap under the last adapter item. getItemOffsets reads the three spacing
 * fields on each call, so the setters change the spacing the next time offsets are requested.
 */
package mydiary.soulfromhell.com.diary.ui.widgets.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int verticalSpace;
    private int verticalSpaceFirst;
    private int verticalSpaceLast;

    /**
     * The first and last gaps stay 0 here, so the first item gets no top gap and the last gets no
     * extra bottom gap.
     */
    public SpacesItemDecoration(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    public SpacesItemDecoration(int verticalSpace, int verticalSpaceFirst, int verticalSpaceLast) {
        this.verticalSpace = verticalSpace;
        this.verticalSpaceFirst = verticalSpaceFirst;
        this.verticalSpaceLast = verticalSpaceLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // The first-item check comes first, so a one-item list sets only top = verticalSpaceFirst,
        // and verticalSpaceLast is never applied.
        if (parent.getChildLayoutPosition(view) == 0) {
            // first item
            outRect.top = verticalSpaceFirst;
        } else if (parent.getAdapter() != null && parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1){
            // last item
            outRect.top = verticalSpace;
            outRect.bottom = verticalSpaceLast;
        } else {
            // Only top offsets are set between items, so the gap between two neighbours is exactly
            // verticalSpace.
            outRect.top = verticalSpace;
        }
    }

    public int getVerticalSpace() {
        return verticalSpace;
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    public int getVerticalSpaceFirst() {
        return verticalSpaceFirst;
    }

    public void setVerticalSpaceFirst(int verticalSpaceFirst) {
        this.verticalSpaceFirst = verticalSpaceFirst;
    }

    public int getVerticalSpaceLast() {
        return verticalSpaceLast;
    }

    public void setVerticalSpaceLast(int verticalSpaceLast) {
        this.verticalSpaceLast = verticalSpaceLast;
    }
}
