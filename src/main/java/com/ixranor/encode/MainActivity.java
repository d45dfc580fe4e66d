/*
 * Declares a final, empty subclass of BaseActivity, so everything comes from BaseActivity.
 */
package com.ixranor.encode;

import com.ixranor.encode.BaseActivity;

public final class MainActivity extends BaseActivity {
}
