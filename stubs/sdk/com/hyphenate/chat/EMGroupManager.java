// Stand-in for the Hyphenate chat SDK (not the vendor's code): the group manager. The app creates
// and joins no groups, so there are none to load.
package com.hyphenate.chat;

/**
 * Chat groups of the signed-in user.
 */
public class EMGroupManager {
    /** Loads the groups from the local store into memory; this stand-in has no groups. */
    public void loadAllGroups() {
    }
}
