/*
 * Declares hooks that let the camera code unlock, lock or reveal the cursor through the mouse
 * handler.
 */
package com.nordevan.client;

/** Cursor control hooks exposed by the mouse handler. */
public interface IsometricCamMouseBridge {
    void isometriccam$unlockCursorAt(double mouseX, double mouseY);

    void isometriccam$lockCursorForOrbit();

    void isometriccam$lockCursorForVanilla();

    /** Makes the OS cursor visible. */
    void isometriccam$ensureCursorVisible();
}
