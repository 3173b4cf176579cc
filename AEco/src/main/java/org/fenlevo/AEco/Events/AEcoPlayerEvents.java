/*
 * Routes block clicks to lock and shop handling. Left clicks run pending shop commands, show shop
 * info, and create, toggle or remove locks. Right clicks cancel access to locked blocks. Before
 * either, clonecheck copies a lock or shop onto one chest half when only the neighbouring half has
 * one. Everything here reads the static parts and E_ flags that AEco sets up.
 */
package org.fenlevo.AEco.Events;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.fenlevo.AEco.AEco;
import org.fenlevo.AEco.Essentials;
import org.fenlevo.AEco.config.Message;
import org.fenlevo.AEco.permissions.CheckPerm;
import org.fenlevo.AEco.permissions.PermissionNode;

public class AEcoPlayerEvents implements Listener {


	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteract(PlayerInteractEvent event) {

		if (event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			leftclick(event);
		} else {
			if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
				rightclick(event);
			} else {
				return;
			}
		}
	}

	private void clonecheck(Block block) {

		if (block.getTypeId() == 54) {

			Block large = Essentials.islargechest(block);

			if (large == null) return;

			// Locks take precedence: when the neighbouring half has both, only the lock is cloned.
			if (AEco.E_LOCKS && AEco.LOCKS.exists(large) && !AEco.LOCKS.exists(block)) {
				AEco.LOCKS.clone(block, large);
				return;
			} else if (AEco.E_SHOPS && AEco.SHOPS.exists(large) && !AEco.SHOPS.exists(block)) {
				AEco.SHOPS.clone(block, large);
				return;
			}
		}
	}

	private void rightclick(PlayerInteractEvent event) {
		Block block = event.getClickedBlock();
		
		clonecheck(block);

		// Right-click protection applies only when locks are enabled, but clonecheck above runs
		// either way.
		if (!AEco.E_LOCKS) return;

		Player player = event.getPlayer();

		if (block.getTypeId() == 54 || 
		block.getTypeId() == 61 || 
		block.getTypeId() == 62 || 
		block.getTypeId() == 23) {
			
			if (AEco.LOCKS.exists(block)) {
				if (AEco.LOCKS.islocked(block)) {
					// Cancelling the event keeps a locked block from being opened; an unlocked
					// lock lets the click through.
					player.sendMessage(AEco.CONFIG.getMessage(Message.IS_LOCKED, new ItemStack(block.getTypeId())));
					event.setCancelled(true);
				}
			}
		}
	}

	private void leftclick(PlayerInteractEvent event) {
		Block block = event.getClickedBlock();

		clonecheck(block);

		Player player = event.getPlayer();

		// A pending shop command is used up on a chest click. If the chest already has a lock, the
		// pending command is removed instead and the player is told why.
		if (block.getTypeId() == 54 && AEco.E_SHOPS && AEco.SHOPS.commandContains(player.getName())) {
			if (AEco.E_LOCKS && AEco.LOCKS.exists(block)) {
				AEco.SHOPS.commandRemove(player.getName());
				player.sendMessage(AEco.CONFIG.getMessage(Message.SHOP_COMMAND_ON_LOCK));
			} else {
				AEco.SHOPS.commandExecute(player,block);
			}
		} else if (AEco.E_SHOPS && AEco.SHOPS.exists(block)) {
			// Clicking an existing shop shows its info, so shop blocks never reach the lock branch
			// below.
			AEco.SHOPS.info(player, block);
		} else if (AEco.E_LOCKS && 
				(block.getTypeId() == 54 || 
						block.getTypeId() == 61 || 
						block.getTypeId() == 62 || 
						block.getTypeId() == 23) && 
						CheckPerm.has(player,PermissionNode.LOCK_USE)) {
			if (AEco.LOCKS.exists(block)) {
				if (AEco.LOCKS.isPlayersLock(player, block) || CheckPerm.has(player,PermissionNode.LOCK_ADMIN)) {
					// With the remove tool in hand, the lock is removed from this block and, on a
					// chest, from the other half of a large chest as well; any other item toggles
					// between locked and unlocked.
					if (player.getItemInHand().getTypeId() == AEco.CONFIG.getRemoveTool()) {
						Block large = Essentials.islargechest(block);
						if (large != null) AEco.LOCKS.removeLock(large);
						AEco.LOCKS.removeLock(block);
						player.sendMessage(AEco.CONFIG.getMessage(Message.REMOVE_LOCK, new ItemStack(block.getTypeId())));
					} else if (AEco.LOCKS.islocked(block)) {
						AEco.LOCKS.setUnlocked(block);
						player.sendMessage(AEco.CONFIG.getMessage(Message.UNLOCK, new ItemStack(block.getTypeId())));
					} else {
						AEco.LOCKS.setLocked(block);
						player.sendMessage(AEco.CONFIG.getMessage(Message.LOCK, new ItemStack(block.getTypeId())));
					}
				} else {
					// Anyone who is neither the lock's owner nor an admin only gets the locked
					// message.
					player.sendMessage(AEco.CONFIG.getMessage(Message.IS_LOCKED, new ItemStack(block.getTypeId())));
				}
			} else {
				// A new lock is made only with an empty hand (type id 0); hitting an unlocked
				// block with any item does nothing.
				if (player.getItemInHand().getTypeId() == 0) {
					AEco.LOCKS.createNewlock(block, player);
					player.sendMessage(AEco.CONFIG.getMessage(Message.CREATE_LOCK, new ItemStack(block.getTypeId())));
				}
			}
		}
	}
}
