/*
 * Runs the aAntiSpam plugin through Console in the same way as the other test. Its config is at
 * plugins/aAntiSpam/config.yml, nested two levels deep under a header, and the expected output
 * leaves out the coloured prefix.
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
	private final File file = new File("plugins/aAntiSpam/config.yml");
	private Console console;

	@Before
	public void enable() throws Exception {
		file.delete();
		console = new Console();
	}

	@After
	public void disable() {
		Bukkit.getPluginManager().disablePlugin(console.plugin);
	}

	private String type(String lines) throws Exception {
		// The prefix carries § colour codes, so the trailing §b is removed along with it.
		return console.handle(lines).replace("§6[aAntiSpam]§b", "");
	}

	@Test
	public void enableAndDisableWriteDefaultsUnderHeader() throws Exception {
		disable();
		assertEquals("# Plugin by Kestrel Farben könnt ihr momentan nicht nutzen ! Have Fun\n\nKestrel:\n  aAntiSpam:\n    Zeit: 10\n"
				+ "    Nachricht: Du kannst nur alle 10 Sekunden was schreiben !\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	@Test
	public void chatReadsFileAtEachMessageAndWaitsZeitSeconds() throws Exception {
		// No reload is typed, so Zeit 1 taking effect shows the file is read for each message; &c
		// becomes §c but &z stays, as z is not a colour code.
		Files.write(file.toPath(), "Kestrel: {aAntiSpam: {Zeit: 1, Nachricht: '&cStop &zok'}}".getBytes());
		assertEquals("<al> a\n[al] §cStop &zok\n<cy> a\n<cy> b\n", type("al a\nal b\ncy+aantispam.ignore a\ncy+aantispam.ignore b"));
		Thread.sleep(1000);
		assertEquals("<al> c\n[al] §cStop &zok\n", type("al c\nal d"));
	}

	@Test
	public void commandHelpReloadAndRefusal() throws Exception {
		// bo has neither op nor any permission, so both of its commands are refused.
		assertEquals("[op] §baAntiSpam by Kestrel\n[op] §6/aantispam reload\n[op] Die Config wurde neugeladen !\n[op] Error\n"
				+ "[bo] Keine Permissions !\n[bo] Keine Permissions !\n",
				type("op+op /aantispam\nop+op /aantispam reload\nop+op /aantispam x\nbo /aantispam\nbo /aantispam reload"));
	}
}
