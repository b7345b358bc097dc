/*
 * Groups the string names used for analytics events, parameters and content types. It forwards
 * each tracked event, with its bundle, to the application's settings component.
 */
package mydiary.soulfromhell.com.diary.helper;

import android.os.Bundle;

import mydiary.soulfromhell.com.diary.DiaryApplication;

public class AnalyticsHelper {

    public static final String CONTENT_TYPE_TASK = "task";
    public static final String CONTENT_TYPE_DIARY = "diary";
    public static final String CONTENT_TYPE_NOTE = "note";

    public static final String CONTENT_TYPE_PIN = "PIN";

    public static final String EVENT_NAME_SAVE_ITEM = "save_item";
    public static final String EVENT_NAME_CREATE_ITEM = "create_item";


    /**
     * Relies on DiaryApplication.get() returning the running application. The event name and
     * bundle are passed on unchanged.
     */
    public static final void trackEvent(String event, Bundle bundle) {
        DiaryApplication.get().getSettingsComponent().logEvent(event, bundle);
    }

    public static class Param {
        public static final String SUCCESS = "success";
    }

    public static class Event {
        public static final String MIGRATE_DATA = "migrate_data";
        public static final String MIGRATE_PIN = "migrate_pin";
        public static final String SIGN_OUT = "sign_out";
    }
}
