package mydiary.soulfromhell.com.diary.security;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import mydiary.soulfromhell.com.diary.DiaryApplication;

/**
 * The app's one seam for analytics events and crash reports; it hands on to Firebase Analytics
 * and Crashlytics. Also keeps whether the lock screen was shown on the last resume.
 */
public class SettingsComponent {

    private final FirebaseAnalytics analytics;
    private boolean lockShown;

    private SettingsComponent(DiaryApplication application) {
        this.analytics = FirebaseAnalytics.getInstance(application);
    }

    public static SettingsComponent create(DiaryApplication application) {
        return new SettingsComponent(application);
    }

    public void logEvent(String name, Bundle params) {
        analytics.logEvent(name, params);
    }

    public void logException(Throwable throwable) {
        Crashlytics.logException(throwable);
    }

    public void logError(Throwable throwable) {
        logException(throwable);
    }

    public void reportException(Throwable throwable) {
        logException(throwable);
    }

    public void setLockShown(boolean lockShown) {
        this.lockShown = lockShown;
    }
}
