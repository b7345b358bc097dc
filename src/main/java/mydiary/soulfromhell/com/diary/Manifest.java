/*
 * Declares the app's custom messaging permission name as a string constant.
 */
package mydiary.soulfromhell.com.diary;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.soulfromhell.mydiary.permission.C2D_MESSAGE";
    }
}
