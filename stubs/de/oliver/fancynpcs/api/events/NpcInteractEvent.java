/* Plain stand-in for the FancyNpcs API, not the real one: only what CyroTor and the stand-in server call. */
package de.oliver.fancynpcs.api.events;

import de.oliver.fancynpcs.api.Npc;
import de.oliver.fancynpcs.api.actions.ActionTrigger;

import org.bukkit.entity.Player;

/** A player's click on an NPC. */
public class NpcInteractEvent {

    private final Npc npc;
    private final Player player;
    private final ActionTrigger interactionType;

    public NpcInteractEvent(Npc npc, Player player, ActionTrigger interactionType) {
        this.npc = npc;
        this.player = player;
        this.interactionType = interactionType;
    }

    public Npc getNpc() {
        return npc;
    }

    public Player getPlayer() {
        return player;
    }

    public ActionTrigger getInteractionType() {
        return interactionType;
    }
}
