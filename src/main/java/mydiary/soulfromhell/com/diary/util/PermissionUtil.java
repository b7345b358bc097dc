/*
 * Checks Android runtime permissions. One helper folds the grant results returned after a
 * permission request into a single yes or no, and two overloads ask ContextCompat whether one
 * permission, or every permission in an array, is already granted.
 */
package mydiary.soulfromhell.com.diary.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class  PermissionUtil {

    /**
     * An empty array returns true, since the loop never runs; the first non-granted entry ends the
     * scan.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        boolean approved = true;

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                approved = false;
                break;
            }
        }

        return approved;
    }

    /**
     * An empty array also yields true here, and the loop stops at the first denied permission, so
     * later entries are not queried.
     */
    public static boolean hasSelfPermission(Context context, String[] permissions) {
        boolean approved = true;


        for (String permission : permissions) {
            approved = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            if(!approved)
                break;
        }
        return approved;
    }
    public static boolean hasSelfPermission(Context context, String permission) {
        return  ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
