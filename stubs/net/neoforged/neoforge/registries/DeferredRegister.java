// Stand-in for the host's NeoForge.
package net.neoforged.neoforge.registries;

import java.util.Map;
import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
	private final Map<String, T> registry;
	private final String namespace;
	private final Map<String, Supplier<? extends T>> entries = new java.util.LinkedHashMap<>();

	private DeferredRegister(Map<String, T> registry, String namespace) {
		this.registry = registry;
		this.namespace = namespace;
	}

	public static <T> DeferredRegister<T> create(Map<String, T> registry, String namespace) {
		return new DeferredRegister<>(registry, namespace);
	}

	@SuppressWarnings("unchecked")
	public <I extends T> Supplier<I> register(String name, Supplier<? extends I> supplier) {
		String id = namespace + ":" + name;
		entries.put(id, supplier);
		// Before registration this gives null; a NeoForge holder throws instead.
		return () -> (I)registry.get(id);
	}

	// The host creates the entries on its registry event; with no such event here, they are created at once.
	public void register(IEventBus modEventBus) {
		entries.forEach((id, supplier) -> registry.put(id, supplier.get()));
	}
}
