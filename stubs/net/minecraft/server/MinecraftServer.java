// Stand-in for the host's Minecraft server, and the example server that README.md starts.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.torlavel.gtftobed.ModInit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
	public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
	private final PlayerList playerList = new PlayerList();
	// Each player's attachments as saved when they left
	private final Map<String, Map<AttachmentType<?>, Tag>> saved = new HashMap<>();

	public MinecraftServer() {
		// As the mod loader does, then the server once its commands are set up
		new ModInit(BusBuilder.builder().build());
		// Posted once here; the real server posts it again on each reload.
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public void tick() {
		// Only ServerTickEvent.Post is posted and nothing else runs; NeoForge's server posts
		// ServerTickEvent.Pre before each tick and Post after it.
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
	}

	public ServerPlayer login(String name) {
		ServerPlayer pl = new ServerPlayer(this, name);
		saved.getOrDefault(name, Map.of()).forEach((type, tag) -> pl.attachments.put(type, type.serializer.read(pl, tag, null)));
		playerList.players.add(pl);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(pl));
		return pl;
	}

	@SuppressWarnings("unchecked")
	public void logout(ServerPlayer pl, Component reason) {
		playerList.players.remove(pl);
		// The reason becomes a message on the player, where a real disconnect sends it to the
		// client.
		pl.print("Disconnected: " + reason.getString());
		Map<AttachmentType<?>, Tag> tags = new HashMap<>();
		pl.attachments.forEach((type, value) -> {
			if (type.serializer != null) tags.put(type, ((AttachmentType<Object>)type).serializer.write(value, null));
		});
		saved.put(pl.name, tags);
	}

	public static class PlayerList {
		private final List<ServerPlayer> players = new java.util.ArrayList<>();

		public List<ServerPlayer> getPlayers() {
			return players;
		}
	}

	public static void main(String[] args) throws InterruptedException {
		MinecraftServer server = new MinecraftServer();
		ServerPlayer pl = server.login(args[0]);
		java.util.concurrent.BlockingQueue<String> lines = new java.util.concurrent.LinkedBlockingQueue<>();
		Thread console = new Thread(() -> {
			java.util.Scanner in = new java.util.Scanner(System.in);
			while (in.hasNextLine()) lines.add(in.nextLine().trim());
			lines.add("stop");
		});
		console.setDaemon(true);
		console.start();
		// 20 ticks a second, reading the console between them
		for (String line; !"stop".equals(line = lines.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS));) {
			server.tick();
			if (line == null) continue;
			boolean online = server.playerList.players.contains(pl);
			if (line.startsWith("/")) {
				try {
					server.dispatcher.execute(line.substring(1), new CommandSourceStack(online ? pl : null));
				} catch (CommandSyntaxException ex) {
					pl.print(ex.getMessage());
				}
			} else if (line.equals("logout") && online) {
				pl.connection.disconnect(Component.literal("Logged out"));
			} else if (line.equals("login") && !online) {
				pl = server.login(args[0]);
			}
		}
	}
}
