// Stand-in for the host's NeoForge.
package net.neoforged.neoforge.attachment;

public interface IAttachmentHolder {
}
