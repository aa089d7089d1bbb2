/*
 * Lets the fragments report a pressed button, as an index, to the hosting activity, with one
 * method per screen.
 */
package com.garlerio.photoboothsnapshoteditor;

public interface OnSelectedButtonListener {

    void onStartFragmentSelected(int buttonIndex);
    void onSelectedFragment(int buttonIndex);
    void onGameFragment(int buttonIndex);
    void onDialogSelected(int buttonIndex);
    void onEndClickButton (int buttonIndex);
}
