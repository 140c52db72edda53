// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public interface PluginManager {
	void registerEvents(Listener listener, Plugin plugin);

	/**
	 * Bukkit's callEvent takes any Event and declares no checked exception.
	 */
	void callEvent(AsyncPlayerChatEvent event) throws ReflectiveOperationException;

	void disablePlugin(Plugin plugin);
}
