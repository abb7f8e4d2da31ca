/*
 * Declares an empty Activity subclass with no behaviour of its own.
 */
package com.lorlano.app.activity;

import android.app.Activity;

public class NotesActivity extends Activity {
}
