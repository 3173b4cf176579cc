/*
 * Cancels the whole explosion when any block it would destroy belongs to a lock or a shop, so
 * neither can be blown apart.
 */
package org.fenlevo.AEco.Events;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.fenlevo.AEco.AEco;

public class AEcoEntityEvents implements Listener {

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityExplode(EntityExplodeEvent event) {

		if(event.isCancelled()) return;
		
		for (Block block : event.blockList()) {
			// The null checks skip parts that were never created because the config disabled them.
			if (AEco.LOCKS != null && AEco.LOCKS.exists(block) || AEco.SHOPS != null && AEco.SHOPS.exists(block)) {
				event.setCancelled(true);
				return;
			}
		}
	}
}
