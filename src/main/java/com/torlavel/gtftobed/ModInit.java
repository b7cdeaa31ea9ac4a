/*
 * Mod entry point: registers a per-player Bedtime attachment, the /bedtime commands, a login check
 * and a server tick listener that drives Scheduler. The attachment defaults to no bedtime, a 07:00
 * wake time and the system zone, is saved through Bedtime.Serialier and is copied across death.
 */
package com.torlavel.gtftobed;

import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

@Mod(ModInit.MODID)
public class ModInit {
	// Define mod id in a common place for everything to reference
	public static final String MODID = "gtftobed";
	// Directly reference a slf4j logger
	public static final Logger LOGGER = LogUtils.getLogger();

	private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, MODID);

	/**
	 * The default has a null bedtime, so players who never set one are never kicked or warned.
	 */
	public static final Supplier<AttachmentType<Bedtime>> BEDTIME = ATTACHMENT_TYPES.register(
			"bedtime",
			() -> AttachmentType.builder(() -> new Bedtime(null, null, null)).serialize(new Bedtime.Serialier()).copyOnDeath().build()
	);

	public ModInit(IEventBus modEventBus) {
		// The deferred register must be attached to the mod bus so the attachment type exists
		// before players are loaded.
		ATTACHMENT_TYPES.register(modEventBus);

		// Register the command and login listeners
		NeoForge.EVENT_BUS.addListener(ModCommands::register);
		NeoForge.EVENT_BUS.addListener(ModInit::playerLoggedIn);
		// Only run the bedtime scheduler once every 100 server ticks
		Scheduler scheduler = new Scheduler();
		// 20*5 is the call count between runs; OccasionalScheduler decides exactly which ticks
		// pass.
		OccasionalScheduler<ServerTickEvent.Post> occasionalScheduler = new OccasionalScheduler<>(20*5, scheduler::tick);
		NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, occasionalScheduler::run);
	}

	public static void playerLoggedIn(PlayerEvent.PlayerLoggedInEvent ev) {
		if (ev.getEntity() instanceof ServerPlayer) {
			ServerPlayer pl = (ServerPlayer)ev.getEntity();
			// Uses the current time in the player's zone without any shift, so login is refused
			// only inside the window itself.
			if (pl.getData(ModInit.BEDTIME).isSleepTime()) {
				pl.connection.disconnect(Component.literal("No logging in after bedtime"));
			}
		}
	}
}
