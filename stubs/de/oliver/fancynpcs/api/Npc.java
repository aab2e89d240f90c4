/* Plain stand-in for the FancyNpcs API, not the real one: only what CyroTor and the stand-in server call. */
package de.oliver.fancynpcs.api;

public class Npc {

    private final NpcData data;

    public Npc(NpcData data) {
        this.data = data;
    }

    public NpcData getData() {
        return data;
    }
}
