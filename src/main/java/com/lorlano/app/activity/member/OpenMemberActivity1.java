/*
 * Starts the same open-membership screen with only the "shareimg" extra, so initData loads that
 * poster and, lacking a "level" extra, shows names[0].
 */
package com.lorlano.app.activity.member;

import android.app.Activity;
import android.content.Intent;

/** Open membership opened with the club poster (home tab, member day); same screen as OpenMemberActivity. */
public class OpenMemberActivity1 extends OpenMemberActivity {

    public static void gotoActivity(Activity con, String shareimg) {
        Intent intent = new Intent(con, OpenMemberActivity1.class);
        intent.putExtra("shareimg", shareimg);
        con.startActivity(intent);
    }
}
