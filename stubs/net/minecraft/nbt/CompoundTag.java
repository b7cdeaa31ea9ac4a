// Stand-in for the host's Minecraft.
package net.minecraft.nbt;

public class CompoundTag implements Tag {
	private final java.util.Map<String, Object> values = new java.util.HashMap<>();

	public void putIntArray(String key, int[] value) {
		values.put(key, value);
	}

	public int[] getIntArray(String key) {
		return values.get(key) instanceof int[] value ? value : new int[0];
	}

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public String getString(String key) {
		return values.get(key) instanceof String value ? value : "";
	}
}
