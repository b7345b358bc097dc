package com.calvivo.theme;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Lays the ThemeManager's colour styles over the activity theme before the views are made.
 */
public class ThemedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeManager manager = ThemeManager.getInstance();
        if (manager != null) {
            getTheme().applyStyle(manager.getCurrentTheme().getStyleRes(), true);
            getTheme().applyStyle(manager.getAccentColor().getStyleRes(), true);
        }
        super.onCreate(savedInstanceState);
    }
}
