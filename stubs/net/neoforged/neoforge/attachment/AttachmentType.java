// Stand-in for the host's NeoForge.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import net.minecraft.nbt.Tag;

public class AttachmentType<T> {
	public final Supplier<T> defaultValue;
	public final IAttachmentSerializer<Tag, T> serializer;

	private AttachmentType(Supplier<T> defaultValue, IAttachmentSerializer<Tag, T> serializer) {
		this.defaultValue = defaultValue;
		this.serializer = serializer;
	}

	public static <T> Builder<T> builder(Supplier<T> defaultValue) {
		return new Builder<>(defaultValue);
	}

	public static class Builder<T> {
		private final Supplier<T> defaultValue;
		private IAttachmentSerializer<Tag, T> serializer;

		private Builder(Supplier<T> defaultValue) {
			this.defaultValue = defaultValue;
		}

		public Builder<T> serialize(IAttachmentSerializer<Tag, T> serializer) {
			this.serializer = serializer;
			return this;
		}

		// No player dies on the stand-in server, so there is nothing to copy.
		public Builder<T> copyOnDeath() {
			return this;
		}

		public AttachmentType<T> build() {
			return new AttachmentType<>(defaultValue, serializer);
		}
	}
}
