package com.mobile.fakelocation;

import com.mobile.fakelocation.joystick.JoystickManager;
import com.mobile.fakelocation.jump.JumpMoveHelper;

import org.jetbrains.annotations.NotNull;

public final class FakeLocationController {

    @NotNull
    public static final FakeLocationController INSTANCE = new FakeLocationController();

    /**
     * Static, so it is shared by every use of INSTANCE; set by hideJoystickWindow and setEnabled.
     */
    public static boolean enabled;

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Reports LocationMoveHelper.isMoving, not the state of the joystick window.
     */
    public final boolean isMoving() {
        LocationMoveHelper moveHelper = LocationMoveHelper.Companion.getInstance();
        return moveHelper.getMoving();
    }

    public final void hideJoystickWindow() {
        JoystickManager manager = JoystickManager.INSTANCE;
        // enabled is set only if a shown window was removed, so restoreJoystickWindow acts only in
        // that case.
        if (manager.isShowing()) {
            manager.removeWindow();
            enabled = true;
        }
    }

    public final void restoreJoystickWindow() {
        // enabled is not cleared here, so every later call shows the window again.
        if (enabled) {
            JoystickManager.INSTANCE.showWindow();
        }
    }

    public final void stopAll() {
        // The movement helpers stop before mocking ends, so none of them pushes a position after
        // stopFakeLocation.
        JumpMoveHelper.Companion.getInstance().stop();
        LocationMoveHelper.Companion.getInstance().stop();
        JoystickManager.INSTANCE.stopJoystick();

        // Stop all location mocking flows.
        FakeLocationHelp.getInstance().stopFakeLocation();
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }
}
