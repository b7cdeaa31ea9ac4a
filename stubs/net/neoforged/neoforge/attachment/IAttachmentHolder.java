// Stand-in for the host's NeoForge: what data can be attached to.
package net.neoforged.neoforge.attachment;

public interface IAttachmentHolder {
}
