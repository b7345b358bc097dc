/*
 * Converts between density-independent pixels and physical pixels using the display metrics of the
 * given context's resources.
 */
package mydiary.soulfromhell.com.diary.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class UIUtils {

    public static int dpToPx(Context ctx, int dp) {
        Resources r = ctx.getResources();
        // The cast truncates: 3 dp at density 1.5 gives 4.5, returned as 4.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    public static int pxToDp(Context ctx, int px) {
        Resources r = ctx.getResources();
        // The cast truncates: 5 px at density 2.0 gives 2.5, returned as 2.
        int dp = (int) (px / r.getDisplayMetrics().density);
        return dp;
    }
}
