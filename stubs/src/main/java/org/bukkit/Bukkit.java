// Stand-in for the Bukkit API.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	private static final List<Object[]> handlers = new ArrayList<Object[]>();

	private static final PluginManager pluginManager = new PluginManager() {
		public void registerEvents(Listener listener, Plugin plugin) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class)) {
					handlers.add(new Object[] {plugin, listener, method});
				}
			}
		}

		public void callEvent(AsyncPlayerChatEvent event) throws ReflectiveOperationException {
			// Handlers run in registration order here, ignoring priority, unlike Bukkit, which
			// calls them from lowest to highest priority.
			for (Object[] handler : handlers) {
				Method method = (Method) handler[2];
				if (!event.isCancelled() || !method.getAnnotation(EventHandler.class).ignoreCancelled()) {
					method.invoke(handler[1], event);
				}
			}
		}

		public void disablePlugin(Plugin plugin) {
			plugin.onDisable();
			handlers.removeIf(handler -> handler[0] == plugin);
		}
	};

	public static PluginManager getPluginManager() {
		return pluginManager;
	}
}
