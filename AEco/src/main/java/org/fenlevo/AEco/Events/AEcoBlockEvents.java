/*
 * Stops breaking of protected block types that carry a lock or shop record. The lock check runs
 * first, so a block with both records follows the lock rules; shop records apply only when no lock
 * is found or locks are disabled.
 */
package org.fenlevo.AEco.Events;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.fenlevo.AEco.AEco;
import org.fenlevo.AEco.config.Message;

public class AEcoBlockEvents implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockBreak(BlockBreakEvent event){
		Block block = event.getBlock();
		Player player = event.getPlayer();
		// Only these four type ids are protected.
		if(block.getTypeId() == 54 || block.getTypeId() == 61 || block.getTypeId() == 62 || block.getTypeId() == 23){
			// An owner breaking their own lock drops its record. Anyone else's break is cancelled.
			if(AEco.E_LOCKS && AEco.LOCKS.exists(block)){
				if(!AEco.LOCKS.isPlayersLock(player, block)){
					event.setCancelled(true);
				}else{
					AEco.LOCKS.removeLock(block);
				}
			}else if(AEco.E_SHOPS && AEco.SHOPS.exists(block)){
				if(AEco.SHOPS.isplayersshop(player, block)){
					player.sendMessage(AEco.CONFIG.getMessage(Message.REMOVE_FIRST));
				}
				// Cancelled for everyone, owner included; only the owner is told why.
				event.setCancelled(true);
			}
		}
	}
}
