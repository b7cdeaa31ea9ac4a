// Stand-in for the host's NeoForge.
package net.neoforged.neoforge.registries;

import net.neoforged.neoforge.attachment.AttachmentType;

public class NeoForgeRegistries {
	/**
	 * A plain map here, not NeoForge's Registry.
	 */
	public static final java.util.Map<String, AttachmentType<?>> ATTACHMENT_TYPES = new java.util.HashMap<>();
}
