/*
 * Checks the wallet and sell commands through console lines. Permissions decide who may read a
 * wallet, who may change one and who may sell. Prices come from prices.dsp, written before start.
 * Wallets begin at the start cash of 250, and every refused or malformed command must leave
 * wallets and inventories as they were.
 */
package org.fenlevo.AEco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EconomyTest extends ServerTest {

	@Test
	void walletShowsOwnBalanceOnlyWithPermission() throws Exception {
		start();
		assertEquals("[Alice] Your wallet contains 250\n", run("join Alice AEco.economy.check", "Alice /wallet"));
		assertEquals("[Bob] You don't have premission to do that!\n", run("join Bob", "Bob /wallet"));
	}

	@Test
	void walletOfAnotherPlayer() throws Exception {
		start();
		// Bob has not joined, yet his wallet already reads the start cash.
		assertEquals("[Alice] Bob's wallet contains 250\n", run("join Alice AEco.economy.checkother", "Alice /wallet Bob"));
	}

	@Test
	void walletChangesAddRemoveAndSet() throws Exception {
		start();
		run("join Alice AEco.economy.change AEco.economy.checkother");
		// Each change is read back: 250 + 50 = 300, then 300 - 20 = 280, then the wallet is set
		// outright to 10.
		assertEquals("[Alice] Added 50 to Bob's wallet.\n[Alice] Bob's wallet contains 300\n",
				run("Alice /wallet Bob + 50", "Alice /wallet Bob"));
		assertEquals("[Alice] Removed 20 from Bob's wallet.\n[Alice] Bob's wallet contains 280\n",
				run("Alice /wallet Bob - 20", "Alice /wallet Bob"));
		assertEquals("[Alice] Value of Bob's wallet setted to 10\n[Alice] Bob's wallet contains 10\n",
				run("Alice /wallet Bob = 10", "Alice /wallet Bob"));
	}

	@Test
	void wrongOperatorOrNumberGivesTheUsageAndChangesNothing() throws Exception {
		start();
		run("join Alice AEco.economy.change AEco.economy.checkother AEco.economy.sell_to_server", "give Alice cobblestone 5");
		// An unknown operator, a negative amount, a word instead of a number and the same faults
		// for /sell must each print a usage line, starting with a slash, instead of acting.
		for (String line : new String[] { "Alice /wallet Bob * 5", "Alice /wallet Bob + -5", "Alice /wallet Bob + five",
				"Alice /sell -1", "Alice /sell many" }) {
			assertTrue(run(line).startsWith("[Alice] /"), line);
		}
		assertEquals("[Alice] Bob's wallet contains 250\n", run("Alice /wallet Bob"));
		assertEquals("Alice's inventory: 0=cobblestone*5\n", run("inv Alice"));
	}

	@Test
	void sellShowsThePriceOrTheNotSetPrice() throws Exception {
		// A prices line is a type id and a price. Type id 4 is cobblestone, so cobblestone sells
		// at 2, while stone, which has no line, falls back to the not-set price of 1.
		write("prices.dsp", "4,2\n");
		start();
		run("join Alice AEco.economy.sell_to_server", "give Alice cobblestone 5", "give Alice stone 5");
		assertEquals("[Alice] You can sell cobblestone for 2\n", run("Alice /sell"));
		assertEquals("[Alice] You can sell stone for 1\n", run("hold Alice 1", "Alice /sell"));
		assertEquals("[Bob] You don't have premission to do that!\n", run("join Bob", "Bob /sell"));
	}

	@Test
	void sellWithoutPriceIsRefusedWhenSellIfNoPriceSetIsOff() throws Exception {
		startWith("AEco-economy.sellifnopriceset", false);
		run("join Alice AEco.economy.sell_to_server AEco.economy.check", "give Alice stone 5");
		assertEquals("[Alice] You can't sell this item!\n[Alice] You can't sell this item!\n[Alice] Your wallet contains 250\n",
				run("Alice /sell", "Alice /sell 5", "Alice /wallet"));
		assertEquals("Alice's inventory: 0=stone*5\n", run("inv Alice"));
	}

	@Test
	void sellTakesTheItemsAcrossStacksAndPays() throws Exception {
		write("prices.dsp", "4,2\n");
		start();
		run("join Alice AEco.economy.sell_to_server AEco.economy.check", "give Alice cobblestone 74");
		// The expected inventory shows that slot 0 was emptied and 4 were left in slot 1 (74 -
		// 70). The 70 sold at 2 each pay 140, which lifts 250 to 390.
		assertEquals("[Alice] Sold 70 cobblestone for the price of 2 each!\n[Alice] Your wallet contains 390\n",
				run("Alice /sell 70", "Alice /wallet"));
		assertEquals("Alice's inventory: 1=cobblestone*4\n", run("inv Alice"));
		// Two stacks of 64: selling 64 empties one of them only.
		run("give Alice cobblestone 124", "Alice /sell 64");
		assertEquals("Alice's inventory: 1=cobblestone*64\n", run("inv Alice"));
	}

	@Test
	void sellingMoreThanTheInventoryHoldsChangesNothing() throws Exception {
		start();
		run("join Alice AEco.economy.sell_to_server AEco.economy.check", "give Alice cobblestone 5");
		// Asking for 6 when Alice holds 5 is refused as a whole: there is no partial sale and no
		// payment.
		assertEquals("[Alice] You don't have enought of that item in your inventory!\n[Alice] Your wallet contains 250\n",
				run("Alice /sell 6", "Alice /wallet"));
		assertEquals("Alice's inventory: 0=cobblestone*5\n", run("inv Alice"));
	}
}
