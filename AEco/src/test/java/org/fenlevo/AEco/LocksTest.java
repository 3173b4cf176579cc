/*
 * Checks locks made and used with left and right clicks, breaks and explosions. A left click with
 * an empty hand locks a chest, furnace, burning furnace or dispenser. After that, the owner's left
 * clicks toggle the lock, and a left click holding dirt (the default remove tool id 3) removes it.
 * A right click on a locked block is cancelled, and both halves of a large chest share one lock.
 */
package org.fenlevo.AEco;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LocksTest extends ServerTest {

	/**
	 * Bob's message, followed by the line the server prints when a listener cancels the event.
	 */
	private static final String LOCKED_AT_RIGHT_CLICK = "[Bob] This chest is locked.\nPlayerInteractEvent cancelled\n";

	/**
	 * Alice, with an empty hand, locks a chest at 0 64 0; Bob may use locks too.
	 */
	private void aliceLock() throws Exception {
		start();
		run("join Alice AEco.lock.use", "join Bob AEco.lock.use", "setblock 0 64 0 chest", "Alice left 0 64 0");
	}

	@Test
	void emptyHandLocksAChestFurnaceOrDispenser() throws Exception {
		start();
		run("join Alice AEco.lock.use", "setblock 0 64 0 chest", "setblock 2 64 0 furnace", "setblock 4 64 0 burning_furnace",
				"setblock 6 64 0 dispenser", "setblock 8 64 0 stone");
		// Stone cannot be locked, so the last click prints nothing.
		assertEquals("[Alice] chest lock created.\n[Alice] furnace lock created.\n[Alice] burning_furnace lock created.\n"
				+ "[Alice] dispenser lock created.\n",
				run("Alice left 0 64 0", "Alice left 2 64 0", "Alice left 4 64 0", "Alice left 6 64 0", "Alice left 8 64 0"));
		// Bob holds cobblestone, so his click on an unlocked chest makes no lock, and Carol lacks
		// AEco.lock.use; neither click prints anything.
		assertEquals("", run("join Bob AEco.lock.use", "give Bob cobblestone 1", "setblock 0 64 2 chest", "Bob left 0 64 2",
				"join Carol", "Carol left 0 64 2"));
		// Slot 1 is empty, so Bob's hand is empty, yet he is only told that Alice's chest and
		// furnace are locked.
		assertEquals("[Bob] This chest is locked.\n[Bob] This furnace is locked.\n", run("hold Bob 1", "Bob left 0 64 0", "Bob left 2 64 0"));
	}

	@Test
	void ownerTogglesAndRemovesTheLock() throws Exception {
		aliceLock();
		assertEquals("[Alice] chest unlocked.\n[Alice] chest locked.\n", run("Alice left 0 64 0", "Alice left 0 64 0"));
		assertEquals("[Alice] chest lock removed.\n", run("give Alice dirt 1", "Alice left 0 64 0"));
		assertEquals("[Bob] chest lock created.\n", run("Bob left 0 64 0"));
	}

	@Test
	void bothHalvesOfALargeChestShareTheLock() throws Exception {
		start();
		run("join Alice AEco.lock.use", "join Bob AEco.lock.use", "setblock 0 64 0 chest", "setblock 0 64 1 chest", "Alice left 0 64 0");
		assertEquals(LOCKED_AT_RIGHT_CLICK, run("Bob right 0 64 1"));
		assertEquals("[Alice] chest unlocked.\n", run("Alice left 0 64 1"));
		assertEquals("", run("Bob right 0 64 0"));
		// Removing the lock from one half also frees the other half, where Bob can then lock anew.
		assertEquals("[Alice] chest lock removed.\n[Bob] chest lock created.\n",
				run("give Alice dirt 1", "Alice left 0 64 0", "Bob left 0 64 1"));
	}

	@Test
	void aFurnaceBesideAnotherPlayersChestLeavesItsLockAlone() throws Exception {
		aliceLock();
		// Bob locks the furnace and toggles it. His lock is kept apart from Alice's chest beside
		// it, and removing it leaves the chest locked.
		run("setblock 1 64 0 furnace", "Bob left 1 64 0", "Bob left 1 64 0");
		assertEquals(LOCKED_AT_RIGHT_CLICK, run("Bob right 0 64 0"));
		assertEquals("[Bob] furnace lock removed.\n" + LOCKED_AT_RIGHT_CLICK, run("give Bob dirt 1", "Bob left 1 64 0", "Bob right 0 64 0"));
	}

	@Test
	void othersReadThatItIsLockedUnlessAdmin() throws Exception {
		aliceLock();
		assertEquals("[Bob] This chest is locked.\n", run("Bob left 0 64 0"));
		assertEquals("[Bob] This chest is locked.\n", run("give Bob dirt 1", "Bob left 0 64 0"));
		// AEco.lock.admin lets Carol toggle a lock she does not own.
		assertEquals("[Carol] chest unlocked.\n", run("join Carol AEco.lock.use AEco.lock.admin", "Carol left 0 64 0"));
	}

	@Test
	void rightClickOnALockedBlockIsCancelledForEveryone() throws Exception {
		aliceLock();
		assertEquals("[Alice] This chest is locked.\nPlayerInteractEvent cancelled\n" + LOCKED_AT_RIGHT_CLICK,
				run("Alice right 0 64 0", "Bob right 0 64 0"));
		assertEquals("[Alice] chest unlocked.\n", run("Alice left 0 64 0", "Bob right 0 64 0"));
	}

	@Test
	void aChestPlacedBesideALockTakesItOnTheFirstClick() throws Exception {
		aliceLock();
		assertEquals(LOCKED_AT_RIGHT_CLICK, run("setblock 1 64 0 chest", "Bob right 1 64 0"));
		assertEquals("[Alice] chest unlocked.\n", run("Alice left 1 64 0"));
		assertEquals("", run("Bob right 0 64 0"));
	}

	@Test
	void aLockedBlockIsBrokenOnlyByItsOwner() throws Exception {
		aliceLock();
		assertEquals("BlockBreakEvent cancelled\n" + LOCKED_AT_RIGHT_CLICK, run("Bob break 0 64 0", "Bob right 0 64 0"));
		// The owner's break goes through and takes the lock with it: a new chest on the same spot
		// is open, and Bob can lock it.
		assertEquals("", run("Alice break 0 64 0", "setblock 0 64 0 chest", "Bob right 0 64 0"));
		assertEquals("[Bob] chest lock created.\n", run("Bob left 0 64 0"));
	}

	@Test
	void aShopChestIsNotBroken() throws Exception {
		start();
		run("join Alice *", "join Bob", "give Alice diamond 5", "setblock 0 64 0 chest", "Alice /shop create 5 1", "Alice left 0 64 0");
		assertEquals("[Alice] Before breaking this shop you should remove it using /shop remove\nBlockBreakEvent cancelled\n",
				run("Alice break 0 64 0"));
		assertEquals("BlockBreakEvent cancelled\n", run("Bob break 0 64 0"));
		assertEquals("", run("setblock 2 64 0 chest", "Bob break 2 64 0"));
	}

	@Test
	void anExplosionThatTakesALockOrShopIsCancelled() throws Exception {
		aliceLock();
		run("setblock 4 64 0 chest", "join Shopper *", "give Shopper diamond 5", "Shopper /shop create 5 1", "Shopper left 4 64 0");
		// One protected block in the list cancels the whole explosion, so none of the listed
		// blocks is removed.
		assertEquals("EntityExplodeEvent cancelled\n", run("explode 9 64 9 0 64 0"));
		assertEquals("EntityExplodeEvent cancelled\n", run("explode 4 64 0 9 64 9"));
		// With no lock or shop among the blocks, the chest is removed, so Bob's click on the empty
		// spot makes no lock.
		assertEquals("", run("setblock 9 64 9 chest", "explode 9 64 9", "Bob left 9 64 9"));
	}
}
