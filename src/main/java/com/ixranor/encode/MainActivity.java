package com.ixranor.encode;

import r6.BaseActivity;

/**
 * Declares no members, so all behaviour is inherited from BaseActivity.
 */
public final class MainActivity extends BaseActivity {
}
