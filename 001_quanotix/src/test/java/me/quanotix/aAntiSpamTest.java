/*
 * Drives the AvakumAntiSpam plugin through Console, which turns each line "NAME[+perm...] TEXT"
 * into a chat or a command and returns what the players see. Each test starts with the config file
 * deleted and a newly enabled plugin, and ends by disabling it.
 */
package me.quanotix;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.Console;

public class aAntiSpamTest {
	private final File file = new File("plugins/AvakumAntiSpam/config.yml");
	private Console console;

	@Before
	public void enable() throws Exception {
		file.delete();
		console = new Console();
	}

	@After
	public void disable() {
		// Also drops the plugin's listeners from the static handler list, so they do not fire in
		// later tests.
		Bukkit.getPluginManager().disablePlugin(console.plugin);
	}

	private String type(String lines) throws Exception {
		return console.handle(lines).replace("[AvakumAntiSpam]", "");
	}

	@Test
	public void enableAndDisableWriteDefaults() throws Exception {
		disable();
		assertEquals("AvakumAntiSpam:\n  Time: 3\n  Message: You can chat every %time% seconds!\n", new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void chatWaitsTimeSecondsUnlessOpWithIgnore() throws Exception {
		// After set 1, cy holds the ignore permission but is not op, so it is still blocked; only
		// bo, with op and ignore, gets both lines through.
		String wait = "] You can chat every 1 seconds!\n", ignore = "+avakumantispam.ignore ";
		assertEquals("[op] Time set to 1 !\n<al> a\n[al" + wait + "<cy> a\n[cy" + wait + "<bo> a\n<bo> b\n", type("op+op /avakumantispam set 1\n"
				+ "al a\nal b\ncy" + ignore + "a\ncy" + ignore + "b\nbo+op" + ignore + "a\nbo+op" + ignore + "b"));
		// Lets the 1-second cooldown expire, so al's c passes and d is blocked again.
		Thread.sleep(1000);
		assertEquals("<al> c\n[al" + wait, type("al c\nal d"));
	}

	@Test
	public void commandUsageAndErrors() throws Exception {
		String set = "[op] /avakumantispam set <TimeInSeconds>\n", usage = "[op] /avakumantispam reload\n" + set;
		// ed holds avakumantispam.op but is not an operator, because isOp needs a separate op
		// entry, so it is refused.
		assertEquals(usage + usage + set + "[op] x is not a number.\n[ed] You dont have Permissions !\n", type("op+op /avakumantispam\n"
				+ "op+op /avakumantispam y\nop+op /avakumantispam set\nop+op /avakumantispam set x\ned+avakumantispam.op /avakumantispam set 9"));
	}

	@Test
	public void reloadReadsTheEditedFile() throws Exception {
		Files.write(file.toPath(), "AvakumAntiSpam: {Time: 5, Message: '&cSlow %time%'}".getBytes());
		assertEquals("[op] Config reloaded !\n<fy> a\n[fy] cSlow 5\n", type("op+op /avakumantispam reload\nfy a\nfy b"));
	}

	@Test
	public void setSavesTimeAndDropsCooldowns() throws Exception {
		assertEquals("<gi> a\n[op] Time set to 7 !\n<gi> b\n[gi] You can chat every 7 seconds!\n",
				type("gi a\nop+op /avakumantispam set 7\ngi b\ngi c"));
	}
}
