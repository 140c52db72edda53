// Stand-in for the Minecraft server: runs the plug-in that plugin.yml names on lines from standard input.
package server;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console {
	private final Map<?, ?> description = new Yaml().load(Console.class.getClassLoader().getResourceAsStream("plugin.yml"));
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final StringBuilder output = new StringBuilder();
	public final JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();

	public Console() throws ReflectiveOperationException {
		plugin.onEnable();
	}

	/** Hands on lines PLAYER TEXT, TEXT a command or chat; returns what the players see. */
	public String handle(String lines) throws ReflectiveOperationException {
		output.setLength(0);
		for (String line : lines.split("\n")) {
			String[] parts = line.split(" ", 2);
			if (parts.length < 2) {
				continue;
			}
			Player player = players.computeIfAbsent(parts[0], ConsolePlayer::new);
			String[] words = parts[1].substring(1).split(" ");
			if (!parts[1].startsWith("/")) {
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
				// The chat event is called on this thread, while a Bukkit server usually fires it
				// asynchronously.
				Bukkit.getPluginManager().callEvent(event);
				output.append(event.isCancelled() ? "" : "<" + player.getName() + "> " + parts[1] + "\n");
			} else if (((Map<?, ?>) description.get("commands")).containsKey(words[0])) {
				// The result is ignored, while a Bukkit server sends the plugin.yml usage text
				// when onCommand returns false.
				plugin.onCommand(player, new Command(words[0]) {}, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		return output.toString();
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		Console console = new Console();
		for (Scanner in = new Scanner(System.in, "UTF-8"); in.hasNextLine();) {
			out.print(console.handle(in.nextLine()));
		}
		Bukkit.getPluginManager().disablePlugin(console.plugin);
	}

	/** NAME+permission+..., where +op makes an operator. */
	private class ConsolePlayer implements Player {
		private final List<String> spec;

		ConsolePlayer(String spec) {
			this.spec = Arrays.asList(spec.split("\\+"));
		}

		public String getName() {
			return spec.get(0);
		}

		public boolean isOp() {
			return spec.lastIndexOf("op") > 0;
		}

		public boolean hasPermission(String name) {
			return isOp() || spec.lastIndexOf(name) > 0;
		}

		public void sendMessage(String message) {
			output.append("[" + getName() + "] " + message + "\n");
		}
	}
}
