package com.lansatec.dafenba.ui.mark.controller;

/**
 * Loads shortcut data for replies to marks left by others.
 */
public interface OthersMarkController {
    /*
    * setup other mark short cut data
    * */
    void setupReplyShortCut();
}
