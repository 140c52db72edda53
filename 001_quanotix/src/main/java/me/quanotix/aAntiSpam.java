/*
 * Throttles player chat so each player can send one message per configured number of seconds.
 * onEnable writes config defaults, registers the plugin as its own listener and caches the
 * cooldown and notice text in static fields. The command handler reloads or changes those fields,
 * and the chat listener reads them. The listener records in a shared map when each player's
 * cooldown ends, and both handlers are synchronized on the plugin instance.
 */
package me.quanotix;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class aAntiSpam extends JavaPlugin implements Listener {
	
	public static final Logger logger = Logger.getLogger("Minecraft");
	
	/**
	 * Maps player name to the epoch millisecond at which that player's cooldown ends.
	 */
	public static HashMap<String, Long> chat = new HashMap<String, Long>();
	
	public static Integer time = 3;
	public static String message = "You can chat every %time% seconds.";
	
	@Override
	public void onEnable () {
		// Runs before the reads below so that both keys exist in the saved config.
		loadConfig();
		Bukkit.getPluginManager().registerEvents (this, this);
		time = getConfig().getInt("AvakumAntiSpam.Time");
		message = getConfig().getString("AvakumAntiSpam.Message");
		logger.log (Level.INFO, "AvakumAntiSpam activated.");
	}
	
	@Override
	public void onDisable (){
		saveConfig ();
	}	
	
	public void loadConfig () {
		getConfig().addDefault("AvakumAntiSpam.Time", 3);
		getConfig().addDefault("AvakumAntiSpam.Message", "You can chat every %time% seconds!");
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	@Override
	public synchronized boolean onCommand (CommandSender p, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("avakumantispam")) {
			// The sender needs both the permission and operator status; otherwise they get only
			// the refusal message.
			if (p.hasPermission("avakumantispam.op") && p.isOp()) {
				if (args.length == 0) {
					p.sendMessage("[AvakumAntiSpam]/avakumantispam reload");
					p.sendMessage("[AvakumAntiSpam]/avakumantispam set <TimeInSeconds>");
				}
				else {
					if (args[0].equalsIgnoreCase("reload")) {
						reloadConfig ();
						saveConfig();
						p.sendMessage ("[AvakumAntiSpam]"+"Config reloaded !");
						time = getConfig().getInt("AvakumAntiSpam.Time");
						message = getConfig().getString("AvakumAntiSpam.Message");
						return true;
					}
					else if (args[0].equalsIgnoreCase("set")) {
						if (args.length < 2) {
							p.sendMessage("[AvakumAntiSpam]/avakumantispam set <TimeInSeconds>");
							return true;
						}
						Integer i = null;
						try {
							i = Integer.parseInt(args[1]); // Se próba sparsovat argument na integer.
						} catch (final Exception ex) {
							p.sendMessage ("[AvakumAntiSpam]"+ args[1] + " is not a number.");
							return true;
						}
						p.sendMessage ("[AvakumAntiSpam]"+ "Time set to "+ i +" !");
						getConfig().set("AvakumAntiSpam.Time", i);
						// Dropping every stored cooldown makes the new time apply from each
						// player's next message.
						chat.clear();
						saveConfig();
						// Rereads the just-saved file, so the cached fields below match what is on
						// disk.
						reloadConfig ();
						time = getConfig().getInt("AvakumAntiSpam.Time");
						message = getConfig().getString("AvakumAntiSpam.Message");
					}
					else {
						p.sendMessage("[AvakumAntiSpam]/avakumantispam reload");
						p.sendMessage("[AvakumAntiSpam]/avakumantispam set <TimeInSeconds>");
					}
				}
			}
			else{
				p.sendMessage ("[AvakumAntiSpam]"+"You dont have Permissions !");
			}
		return true;
		}
		return false;
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public synchronized void aAntiSpam (AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		// Bypass needs both the ignore permission and operator status; the empty branch lets the
		// message through.
		if (p.hasPermission("avakumantispam.ignore") && p.isOp()){
			
		}
		else {
			Long now = System.currentTimeMillis();
			if (chat.containsKey(p.getName())) {
				Long expiry = chat.get(p.getName());
				// With time 3, a message at 10000 ms stores 13000. A message at 12000 is cancelled
				// and leaves 13000 unchanged, while one at 13000 or later stores a new end of
				// 16000.
				if (expiry > now) {
					// Removes every ampersand and substitutes the current cooldown for the %time%
					// placeholder.
					p.sendMessage(message.replace("&", "").replace("%time%", time.toString()));
					e.setCancelled(true);
			}
				else {
					chat.remove(p.getName());
					chat.put(p.getName(), now + time * 1000);
				}
			}
			else {
				chat.put(p.getName(), now + time * 1000);
			}
		}
	}
}
