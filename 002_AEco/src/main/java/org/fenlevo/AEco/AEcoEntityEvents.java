/*
 * Cancels an entire explosion when any block in it is a lock or shop block, so none of the listed
 * blocks are destroyed.
 */
package org.fenlevo.AEco;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityListener;

public class AEcoEntityEvents extends EntityListener {
	private Locks locks;
	private Shop shop;

	public AEcoEntityEvents(Locks locks, Shop shop){
		this.locks = locks;
		this.shop = shop;
	}
	@Override
	public void onEntityExplode(EntityExplodeEvent event){
		// Events already cancelled by another listener are skipped.
		if(event.isCancelled()){
			return;
		}
		List<Block> list = event.blockList();
		for(Block block: list){
			if(locks.exists(block) || shop.exists(block)){
				event.setCancelled(true);
				return;
			}
		}
	}
}
