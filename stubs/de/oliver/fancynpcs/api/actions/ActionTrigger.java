/* Plain stand-in for the FancyNpcs API, not the real one: only what CyroTor and the stand-in server call. */
package de.oliver.fancynpcs.api.actions;

public enum ActionTrigger {
    LEFT_CLICK, RIGHT_CLICK
}
