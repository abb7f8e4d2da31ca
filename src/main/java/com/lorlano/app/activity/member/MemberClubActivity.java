package com.lorlano.app.activity.member;

/**
 * The club screen that the Me and PTC tabs open by this name; its code is kept as MemberClubActivity1
 * (opened by the home tab), so one class serves both names.
 */
public class MemberClubActivity extends MemberClubActivity1 {
}
