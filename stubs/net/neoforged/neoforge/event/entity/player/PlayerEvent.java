// Stand-in for the host's NeoForge.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public abstract class PlayerEvent extends Event {
	private final ServerPlayer entity;

	protected PlayerEvent(ServerPlayer entity) {
		this.entity = entity;
	}

	public ServerPlayer getEntity() {
		return entity;
	}

	public static class PlayerLoggedInEvent extends PlayerEvent {
		public PlayerLoggedInEvent(ServerPlayer entity) {
			super(entity);
		}
	}
}
