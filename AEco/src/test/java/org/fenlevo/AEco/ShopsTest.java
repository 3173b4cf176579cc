/*
 * Checks chest shops run by /shop commands. A command only prints a prompt and waits; the next
 * left click on a chest carries it out, so each case pairs a command with a click. Stock moves
 * between the player's inventory and the shop, and buying moves money from the buyer to the owner.
 * An amount of -1 makes an infinite shop, and both halves of a large chest show one shop.
 */
package org.fenlevo.AEco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ShopsTest extends ServerTest {

	private static final String CLICK = "[Alice] Now click any chest(shop) to execute the command!\n";

	/**
	 * Builds the info lines a left click on a shop prints to the clicking player. The amount is
	 * passed as text so that the word "infinite" fits, and the item data line is fixed at 0 for
	 * these diamond shops.
	 */
	private static String info(String to, String owner, String item, String amount, int price) {
		return "[" + to + "] ==========" + owner + "'s shop==========\n[" + to + "] Item: " + item + "\n[" + to
				+ "] Item data: 0\n[" + to + "] Amount: " + amount + "\n[" + to + "] Price: " + price + "\n";
	}

	/**
	 * Alice, who may do everything, makes a shop of 10 of her 20 diamonds at 5 each on a chest.
	 */
	private void aliceShop(String... chests) throws Exception {
		start();
		run("join Alice *", "give Alice diamond 20");
		for (String chest : chests) run("setblock " + chest + " chest");
		// The command is carried out on the first chest only; two chests placed side by side form
		// one large chest.
		run("Alice /shop create 10 5", "Alice left " + chests[0]);
	}

	@Test
	void createTakesTheItemsAndShowsTheShop() throws Exception {
		start();
		run("join Alice *", "give Alice diamond 20", "setblock 0 64 0 chest");
		assertEquals(CLICK, run("Alice /shop create 10 5"));
		assertEquals("[Alice] Shop successfully created! Happy selling!\n" + info("Alice", "Alice", "diamond", "10", 5),
				run("Alice left 0 64 0"));
		// Creating the shop moved 10 of the 20 diamonds into it.
		assertEquals("Alice's inventory: 0=diamond*10\n", run("inv Alice"));
		assertEquals(CLICK + "[Alice] You can't make a shop on a existing one!\n", run("Alice /shop create 1 5", "Alice left 0 64 0"));
		// The stock check happens at the click, not at the command, so the prompt prints first; 11
		// is more than the 10 Alice has left.
		assertEquals(CLICK + "[Alice] You don't have enought of that item in your inventory!\n",
				run("setblock 2 64 0 chest", "Alice /shop create 11 5", "Alice left 2 64 0"));
		// The log is given with data byte 2 and held from slot 1, so the new shop's info shows
		// data 2.
		assertTrue(run("give Alice log 5 2", "hold Alice 1", "Alice /shop create 5 1", "Alice left 2 64 0").contains("[Alice] Item data: 2\n"));
	}

	@Test
	void shopCommandsNeedNumbersAndCreateAnItemInHand() throws Exception {
		start();
		run("join Alice *", "give Alice diamond 20");
		// Each of these prints the /shop create usage: a missing price, a negative amount other
		// than -1, a negative price, a word for a number, a negative buy, a word after +, an
		// unknown subcommand, and a create with an empty hand after hold selects an empty slot.
		for (String line : new String[] { "Alice /shop create 10", "Alice /shop create -2 5", "Alice /shop create 10 -5",
				"Alice /shop create ten 5", "Alice /shop buy -1", "Alice /shop + two", "Alice /shop sell 2", "hold Alice 1",
				"Alice /shop create 10 5" }) {
			String out = run(line);
			if (!line.startsWith("hold")) assertTrue(out.startsWith("[Alice] /shop create"), line);
		}
	}

	@Test
	void infiniteShopNeedsItsPermissionAndKeepsTheItems() throws Exception {
		start();
		run("join Carol AEco.shop.use", "give Carol diamond 1", "setblock 0 64 0 chest");
		// Looks at the line after the prompt: AEco.shop.use alone does not allow an infinite shop.
		assertEquals("[Carol] You don't have premission to do that!\n", run("Carol /shop create -1 5", "Carol left 0 64 0").split("\n", 2)[1]);
		run("join Alice *", "give Alice diamond 1", "Alice /shop create -1 5");
		assertEquals("[Alice] Shop successfully created! Happy selling!\n" + info("Alice", "Alice", "diamond", "infinite", 5),
				run("Alice left 0 64 0"));
		// An infinite shop takes nothing, so Alice keeps her one diamond.
		assertEquals("Alice's inventory: 0=diamond*1\n", run("inv Alice"));
	}

	@Test
	void leftClickOnAShopShowsIt() throws Exception {
		aliceShop("0 64 0");
		assertEquals(info("Bob", "Alice", "diamond", "10", 5), run("join Bob", "Bob left 0 64 0"));
	}

	@Test
	void ownerPutsInAndTakesOutStock() throws Exception {
		aliceShop("0 64 0");
		// Stock goes from 10 + 5 = 15 to 15 - 3 = 12, while Alice's 10 diamonds go to 5 and back
		// up to 8.
		assertEquals(CLICK + "[Alice] 5 diamond is added to your shop!\n", run("Alice /shop + 5", "Alice left 0 64 0"));
		assertEquals(CLICK + "[Alice] 3 diamond are removed from your shop!\n", run("Alice /shop - 3", "Alice left 0 64 0"));
		assertEquals("Alice's inventory: 0=diamond*8\n", run("inv Alice"));
		// 13 is more than the 12 in stock and 9 is more than her 8, so neither command changes the
		// shop, which still reads 12.
		assertEquals(CLICK + "[Alice] This shop does not have the specified amount of items!\n",
				run("Alice /shop - 13", "Alice left 0 64 0"));
		assertEquals(CLICK + "[Alice] You don't have enought of that item in your inventory!\n",
				run("Alice /shop + 9", "Alice left 0 64 0"));
		assertEquals(info("Alice", "Alice", "diamond", "12", 5), run("Alice left 0 64 0"));
	}

	@Test
	void onlyTheOwnerOrAnAdminEditsAShop() throws Exception {
		aliceShop("0 64 0");
		assertTrue(run("join Bob AEco.shop.use", "Bob /shop + 1", "Bob left 0 64 0").endsWith("[Bob] This isn't your shop!\n"));
		assertTrue(run("Bob /shop remove", "Bob left 0 64 0").endsWith("[Bob] This isn't your shop!\n"));
		// The admin's removal gives the 4 diamonds to Dave, who gave the command, and leaves 6 in
		// the shop.
		assertTrue(run("join Dave AEco.shop.use AEco.shop.admin", "Dave /shop - 4", "Dave left 0 64 0")
				.endsWith("[Dave] 4 diamond are removed from your shop!\n"));
		assertEquals("Dave's inventory: 0=diamond*4\n", run("inv Dave"));
		assertTrue(run("join Erin", "Erin /shop - 1", "Erin left 0 64 0").endsWith("[Erin] You don't have premission to do that!\n"));
		assertEquals(info("Alice", "Alice", "diamond", "6", 5), run("Alice left 0 64 0"));
	}

	@Test
	void infiniteShopCantBeEdited() throws Exception {
		start();
		run("join Alice *", "give Alice diamond 5", "setblock 0 64 0 chest", "Alice /shop create -1 5", "Alice left 0 64 0");
		assertEquals(CLICK + "[Alice] You can't edit the contents of an infinite shop!\n", run("Alice /shop + 1", "Alice left 0 64 0"));
		assertEquals(CLICK + "[Alice] You can't edit the contents of an infinite shop!\n", run("Alice /shop - 1", "Alice left 0 64 0"));
	}

	@Test
	void buyPaysTheOwnerAndGivesTheItems() throws Exception {
		aliceShop("0 64 0");
		run("join Bob AEco.shop.buy AEco.economy.check");
		// Buying 2 at 5 costs 10: Bob's 250 drops to 240, Alice's rises to 260, and the stock
		// drops from 10 to 8.
		assertEquals("[Bob] Now click any chest(shop) to execute the command!\n[Bob] You bought 2 diamond!\n[Bob] Your wallet contains 240\n",
				run("Bob /shop buy 2", "Bob left 0 64 0", "Bob /wallet"));
		assertEquals("[Alice] Your wallet contains 260\nBob's inventory: 0=diamond*2\n", run("Alice /wallet", "inv Bob"));
		assertEquals(info("Bob", "Alice", "diamond", "8", 5), run("Bob left 0 64 0"));
		// Carol lacks AEco.shop.buy; the split drops her prompt line.
		assertEquals("[Carol] You don't have premission to do that!\n",
				run("join Carol", "Carol /shop buy 1", "Carol left 0 64 0").split("\n", 2)[1]);
	}

	@Test
	void whatABuyerHasNoRoomForDropsAtItsFeet() throws Exception {
		aliceShop("0 64 0");
		// 2304 is 36 stacks of 64 cobblestone. The bought diamonds are expected on the ground at 0
		// 64 0, the spot where every joined player stands.
		run("join Bob AEco.shop.buy", "give Bob cobblestone 2304");
		assertEquals("[Bob] Now click any chest(shop) to execute the command!\ndiamond*2 dropped at 0 64 0\n[Bob] You bought 2 diamond!\n",
				run("Bob /shop buy 2", "Bob left 0 64 0"));
	}

	@Test
	void buyWithTooLittleStockOrMoneyChangesNothing() throws Exception {
		start();
		run("join Alice *", "give Alice diamond 21", "setblock 0 64 0 chest", "setblock 2 64 0 chest", "setblock 4 64 0 chest");
		// Of the 21 diamonds, 10 go into each of the first two shops, and the last one stays in
		// hand for the infinite shop priced at the largest int.
		run("Alice /shop create 10 5", "Alice left 0 64 0", "Alice /shop create 10 200", "Alice left 2 64 0");
		run("Alice /shop create -1 2147483647", "Alice left 4 64 0");
		run("join Bob AEco.shop.buy AEco.economy.check");
		// 11 is one more than the 10 in stock, and 2 at 200 costs 400, more than Bob's 250.
		assertTrue(run("Bob /shop buy 11", "Bob left 0 64 0").endsWith("[Bob] This shop does not have the specified amount of items!\n"));
		assertTrue(run("Bob /shop buy 2", "Bob left 2 64 0").endsWith("[Bob] You don't have enough money to buy that!\n"));
		// 2 x 2147483647 is past the int range: refused, not paid as a wrapped-around sum.
		assertTrue(run("Bob /shop buy 2", "Bob left 4 64 0").endsWith("[Bob] You don't have enough money to buy that!\n"));
		assertEquals("[Bob] Your wallet contains 250\n[Alice] Your wallet contains 250\nBob's inventory:\n",
				run("Bob /wallet", "Alice /wallet", "inv Bob"));
		assertEquals(info("Bob", "Alice", "diamond", "10", 5), run("Bob left 0 64 0"));
	}

	@Test
	void removeGivesTheStockBackAndAbortDropsTheCommand() throws Exception {
		aliceShop("0 64 0");
		assertEquals("[Alice] Shop command aborted!\n", run("Alice /shop abort"));
		// After the abort, the click only shows the shop, so the pending buy is gone.
		assertEquals(CLICK + "[Alice] Shop command aborted!\n" + info("Alice", "Alice", "diamond", "10", 5),
				run("Alice /shop buy 1", "Alice /shop abort", "Alice left 0 64 0"));
		// Removing the shop returns its 10 diamonds to the 10 in hand, giving 20.
		assertEquals(CLICK + "[Alice] Shop successfully removed\nAlice's inventory: 0=diamond*20\n",
				run("Alice /shop remove", "Alice left 0 64 0", "inv Alice"));
		assertEquals("", run("join Bob", "Bob left 0 64 0"));
		assertEquals(CLICK + "[Alice] No shop found on this chest!\n", run("Alice /shop remove", "Alice left 0 64 0"));
	}

	@Test
	void bothHalvesOfALargeChestKeepTheSameStock() throws Exception {
		aliceShop("0 64 0", "1 64 0");
		// Stock goes 10 + 5 - 2 - 3 = 10 over clicks on either half, and Alice's hand goes 10 - 5
		// + 3 = 8; removing the shop then returns 10, giving 18.
		run("join Bob AEco.shop.buy", "Alice /shop + 5", "Alice left 1 64 0", "Bob /shop buy 2", "Bob left 0 64 0",
				"Alice /shop - 3", "Alice left 1 64 0");
		assertEquals(info("Bob", "Alice", "diamond", "10", 5), run("Bob left 0 64 0"));
		assertEquals(info("Bob", "Alice", "diamond", "10", 5), run("Bob left 1 64 0"));
		assertEquals(CLICK + "[Alice] Shop successfully removed\nAlice's inventory: 0=diamond*18\n",
				run("Alice /shop remove", "Alice left 1 64 0", "inv Alice"));
		assertEquals("", run("Bob left 0 64 0"));
	}

	@Test
	void aChestPlacedBesideAShopTakesItOnTheFirstClick() throws Exception {
		aliceShop("0 64 0");
		// A chest placed later at 0 64 1, beside the shop, shows the same shop.
		assertEquals(info("Bob", "Alice", "diamond", "10", 5), run("join Bob", "setblock 0 64 1 chest", "Bob left 0 64 1"));
	}

	@Test
	void shopCommandOnALockedChestIsDropped() throws Exception {
		start();
		// Slot 5 is empty, so the click locks the chest; hold 0 then puts the diamonds back in
		// hand.
		run("join Alice *", "give Alice diamond 20", "setblock 0 64 0 chest", "hold Alice 5", "Alice left 0 64 0", "hold Alice 0");
		assertEquals(CLICK + "[Alice] Shop commands won't work on locked chests!\n", run("Alice /shop create 10 5", "Alice left 0 64 0"));
		// With diamonds in hand, the owner's click still toggles the lock, and the refused command
		// took no diamonds.
		assertEquals("[Alice] chest unlocked.\nAlice's inventory: 0=diamond*20\n", run("Alice left 0 64 0", "inv Alice"));
	}
}
