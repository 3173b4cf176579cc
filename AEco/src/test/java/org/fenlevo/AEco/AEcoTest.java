/*
 * Checks the plugin as a whole across restarts. Each test drives the server through ServerTest's
 * console lines, then stops it so the plugin saves, then starts it again in the same temporary
 * folder to see what came back. Settings are changed through startWith, which edits
 * configuration.yml between two starts, so the switches and messages Config reads are set the way
 * a server owner would set them.
 */
package org.fenlevo.AEco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class AEcoTest extends ServerTest {

	@Test
	void startWritesTheConfigurationAndStopSavesWhatChanged() throws Exception {
		start();
		YamlConfiguration config = YamlConfiguration.loadConfiguration(data("configuration.yml"));
		// These are the defaults Config writes when no file exists; a message's path is its part's
		// section, then messages, then its node.
		assertEquals(250, config.getInt("AEco-economy.startcash", 0));
		assertEquals(3, config.getInt("AEco-lock.removelocktool", 0));
		assertTrue(config.getBoolean("AEco-shop.enable", false));
		assertEquals("Shop command aborted!", config.getString("AEco-shop.messages.shop_abort", null));
		run("join Alice *", "Alice /wallet Alice + 50");
		stop();
		// The save holds one line per wallet, name and balance joined by a comma: the 250 start
		// cash plus 50 gives 300.
		assertEquals("Alice,300\n", Files.readString(data("save/wallets.dsp").toPath()));
		start();
		assertEquals("[Alice] Your wallet contains 300\n", run("join Alice *", "Alice /wallet"));
	}

	@Test
	void aSaveThatCannotBeWrittenKeepsTheOldOne() throws Exception {
		start();
		run("join Alice *", "give Alice diamond 5", "setblock 0 64 0 chest", "setblock 5 64 0 furnace", "Alice /shop create 5 1",
				"Alice left 0 64 0", "Alice left 5 64 0");
		stop();
		String[] saves = { "save/wallets.dsp", "save/shops.dsp", "save/locks.dsp" };
		String[] saved = new String[saves.length];
		for (int i = 0; i < saves.length; i++) {
			saved[i] = Files.readString(data(saves[i]).toPath());
			// A directory named like each save's _temp file now stands where that file would go,
			// so it cannot be written as a file. Bob's join and /wallet come in between, yet every
			// save must still hold what the first stop wrote.
			write(saves[i].replace(".dsp", "_temp.dsp/in-the-way"), "");
		}
		start();
		run("join Bob *", "Bob /wallet");
		stop();
		for (int i = 0; i < saves.length; i++) assertEquals(saved[i], Files.readString(data(saves[i]).toPath()), saves[i]);
	}

	@Test
	void shopsAndLocksAreThereAfterANewStart() throws Exception {
		start();
		run("join Alice *", "join Bob", "give Alice diamond 20", "setblock 0 64 0 chest", "setblock 1 64 0 chest",
				"setblock 5 64 0 furnace", "Alice /shop create 10 5", "Alice left 0 64 0", "hold Alice 1", "Alice left 5 64 0");
		stop();
		start();
		// A new start builds a new world, so the blocks are placed again at the same spots before
		// the saved shop and lock are checked there.
		run("join Alice *", "join Bob", "setblock 0 64 0 chest", "setblock 1 64 0 chest", "setblock 5 64 0 furnace");
		assertTrue(run("Bob left 1 64 0").endsWith("[Bob] Amount: 10\n[Bob] Price: 5\n"));
		assertEquals("[Bob] This furnace is locked.\nPlayerInteractEvent cancelled\n", run("Bob right 5 64 0"));
		assertEquals("[Alice] furnace unlocked.\n", run("Alice left 5 64 0"));
	}

	@Test
	void economyOffRefusesWalletAndShops() throws Exception {
		startWith("AEco-economy.enable", false);
		assertTrue(run("join Alice *", "Alice /wallet").startsWith("[Alice] /wallet - shows your wallet\n"));
		assertTrue(run("give Alice diamond 5", "Alice /shop create 5 1").startsWith("[Alice] /shop create"));
		assertEquals("[Alice] chest lock created.\n", run("setblock 0 64 0 chest", "hold Alice 1", "Alice left 0 64 0"));
	}

	@Test
	void sellCommandOffIsNotServed() throws Exception {
		startWith("AEco-economy.usesellcommand", false);
		assertTrue(run("join Alice *", "give Alice cobblestone 5", "Alice /sell 5").startsWith("[Alice] /sell - shows the price"));
		assertEquals("Alice's inventory: 0=cobblestone*5\n", run("inv Alice"));
	}

	@Test
	void aMessageChangedInTheConfigurationIsTheOnePlayersRead() throws Exception {
		startWith("AEco-economy.messages.wallet_contains", ".PLAYER. has .CASH. coins");
		assertEquals("[Alice] Alice has 250 coins\n", run("join Alice *", "Alice /wallet"));
	}
}
