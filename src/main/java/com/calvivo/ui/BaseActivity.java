package com.calvivo.ui;

/**
 * The same base activity under its other package name.
 */
public class BaseActivity extends com.calvivo.base.BaseActivity {
}
