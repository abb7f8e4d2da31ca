/*
 * Adds no members or behaviour of its own to PetInfo.
 */
package com.lorlano.app.data;

import com.lorlano.app.bean.PetInfo;

public class PetInfoUserData extends PetInfo {
}
