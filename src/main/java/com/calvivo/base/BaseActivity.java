package com.calvivo.base;

import com.calvivo.theme.ThemedActivity;

/**
 * Base of the app's secondary screens: a themed AppCompatActivity.
 */
public class BaseActivity extends ThemedActivity {
}
