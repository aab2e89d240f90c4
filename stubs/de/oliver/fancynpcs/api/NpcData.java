/* Plain stand-in for the FancyNpcs API, not the real one: only what CyroTor and the stand-in server call. */
package de.oliver.fancynpcs.api;

public class NpcData {

    private final String name;

    public NpcData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
