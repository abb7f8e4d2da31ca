/*
 * Reuses MyChatActivity unchanged under its own activity class.
 */
package com.lorlano.app.activity.yelj;

import com.avoscloud.chat.contrib.ui.activity.MyChatActivity;

public class NewChatActivity extends MyChatActivity {
}
