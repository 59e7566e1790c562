// Stand-in for the album picker library, the app's modified Matisse copy, which is not served (README, "Stand-ins").
package com.jaltatia.matisse.custom;

import com.jaltatia.base.home.CommonBaseActivity;

/**
 * Stand-in for the album picker library's base page (the app's modified Matisse copy, which is not
 * served): the picker's pages are pages of the app.
 */
public class BaseActivity extends CommonBaseActivity {
}
