/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit.command;

public abstract class Command {
}
