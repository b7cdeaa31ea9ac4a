// Stand-in for the host's Minecraft.
package net.minecraft.server.level;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

public class ServerPlayer implements IAttachmentHolder {
	public final String name;
	public final java.util.Map<AttachmentType<?>, Object> attachments = new java.util.HashMap<>();
	// All that was printed for this player, where a test can read it
	public final java.util.List<String> messages = new java.util.ArrayList<>();
	public final Connection connection = new Connection();
	private final MinecraftServer server;

	public ServerPlayer(MinecraftServer server, String name) {
		this.server = server;
		this.name = name;
	}

	@SuppressWarnings("unchecked")
	public <T> T getData(Supplier<AttachmentType<T>> type) {
		return (T)attachments.computeIfAbsent(type.get(), it -> it.defaultValue.get());
	}

	public <T> void setData(Supplier<AttachmentType<T>> type, T data) {
		attachments.put(type.get(), data);
	}

	public void sendSystemMessage(Component message) {
		// Recorded in messages and printed to standard output, where the real server sends it to
		// the player's client.
		print(message.getString());
	}

	public void print(String text) {
		messages.add(text);
		System.out.println("[" + name + "] " + text);
	}

	public class Connection {
		public void disconnect(Component reason) {
			server.logout(ServerPlayer.this, reason);
		}
	}
}
