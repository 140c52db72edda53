/*
 * Limits how often each player may chat: a player's first message starts a cooldown read in
 * seconds from the config, and messages sent before it ends are cancelled with a configured
 * notice. The chat handler keeps each player's next allowed time in the shared static map and
 * rereads the config on every event, so edits apply without the reload command. onEnable runs
 * loadConfig first so both keys exist before any event reads them.
 */
package me.quanotix;

import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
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
	 * Maps each player to the time from which their next chat message is allowed; an entry
	 * goes with its player.
	 */
	public static WeakHashMap<Player, Long> chat = new WeakHashMap<Player, Long>();
	/**
	 * Defaults are written before the listener is registered, so the first chat event already
	 * finds both keys.
	 */
	public void onEnable() {
		loadConfig();
		Bukkit.getPluginManager().registerEvents(this, this);
		logger.log(Level.INFO, "Plugin aAntiSpam by Kestrel Aktiviert !");
		getConfig().options().header("Plugin by Kestrel Farben könnt ihr momentan nicht nutzen ! Have Fun");
		this.saveConfig();
		this.reloadConfig();
	}

	@Override
	public void onDisable() {
		logger.log(Level.INFO, "Plugin aAntiSpam by Kestrel Deaktiviert !");
		this.saveConfig();
	}
	public boolean onCommand(CommandSender p, Command cmd, String label, String args[]){
		// Bare usage and missing permission share this branch, and the inner check picks the
		// reply, so the reload check below sees at least one argument.
		if(cmd.getName().equalsIgnoreCase("aantispam") && (args.length == 0 || !p.hasPermission("aantispam.reload"))){  
			if(!(p.hasPermission("aantispam.reload"))){
				p.sendMessage("§6[aAntiSpam]§bKeine Permissions !");
				return true;
			}
			p.sendMessage("§baAntiSpam by Kestrel");
			p.sendMessage("§6/aantispam reload");
			return true;
		}
		if(args[0].equalsIgnoreCase("reload")){
			reloadConfig();
			saveConfig();
			p.sendMessage("§6[aAntiSpam]§bDie Config wurde neugeladen !");
			return true;
		}
		p.sendMessage("§6[aAntiSpam]§bError");
		return false;
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
	public synchronized void aAntiSpam(AsyncPlayerChatEvent e){
		final Player p = e.getPlayer();
		//If the chat cant find our player we just reload our config 
		if (!chat.containsKey(p)) {
			this.reloadConfig();
			int config = this.getConfig().getInt("Kestrel.aAntiSpam.Zeit"); 
			//changing the read Time in Milliseconds 
			int zeitconfig = config * 1000; 
			// With the default of 10 seconds, a message at time T allows the next one from T +
			// 10000 ms.
			final long time = System.currentTimeMillis() + zeitconfig; 
			// Players with the ignore permission never get an entry, so each of their messages
			// returns here unlimited.
			if((p.hasPermission("aantispam.ignore"))){
				return; 
			}
			chat.put(p, time);  
		}else if(chat.get(p) <= System.currentTimeMillis()){ 
			//if the message was send after the antispam time
			if((p.hasPermission("aantispam.ignore"))){
				return; 
			}
			// Each allowed message restarts the window from its own send time.
			this.reloadConfig();
			int config = this.getConfig().getInt("Kestrel.aAntiSpam.Zeit"); 
			int zeitconfig = config * 1000; 
			final long time = System.currentTimeMillis() + zeitconfig;
			chat.put(p, time);
		}else{  
			//if the Message was send to early
			if((p.hasPermission("aantispam.ignore"))){
				return; 
			}
			this.reloadConfig();
			String message = this.getConfig().getString("Kestrel.aAntiSpam.Nachricht");
			p.sendMessage("§6[aAntiSpam]§b" + ChatColor.translateAlternateColorCodes('&', (message)));
			// Cancelled messages leave the stored time unchanged, so the wait still counts from
			// the last allowed message.
			e.setCancelled(true);  
		}
	}
	public void loadConfig()
	{
		this.getConfig().addDefault("Kestrel.aAntiSpam.Zeit", 10);
		this.getConfig().addDefault("Kestrel.aAntiSpam.Nachricht", "Du kannst nur alle 10 Sekunden was schreiben !");
		// copyDefaults puts both keys into the saved file, where they can be edited.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
	}
}
