/*
 * Defines result codes and intent extra keys for passing location results. Each key is the package
 * name followed by a suffix; for example, RECEIVER is the package name followed by ".RECEIVER".
 */
package mydiary.soulfromhell.com.diary.helper.location;

public class LocationConstants {

    public static final String PACKAGE_NAME = "mydiary.soulfromhell.com.diary.helper.location";

    public static final int SUCCESS_RESULT = 0;

    public static final int FAILURE_RESULT = 1;

    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";

    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";

    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";

}
