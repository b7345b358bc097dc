package mydiary.soulfromhell.com.diary.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen measures: dp to px (same truncating conversion as UIUtils), orientation and width.
 */
public class ScreenUtils {

    public static int dpToPx(Context ctx, int dp) {
        return UIUtils.dpToPx(ctx, dp);
    }

    public static boolean isLandscape(Context ctx) {
        return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The width of the display in pixels, for the current orientation.
     */
    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }
}
