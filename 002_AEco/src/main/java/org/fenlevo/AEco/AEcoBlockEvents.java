package org.fenlevo.AEco;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;

public class AEcoBlockEvents extends BlockListener {
	private Locks locks;
	private Shop shop;
	private Config config;

	public AEcoBlockEvents(Locks locks, Shop shop, Config config){
		this.locks = locks;
		this.shop = shop;
		this.config = config;
	}
	@Override
	public void onBlockBreak(BlockBreakEvent event){
		Block block = event.getBlock();
		Player player = event.getPlayer();
		// Only these four type ids are protected.
		if(block.getTypeId() == 54 || block.getTypeId() == 61 || block.getTypeId() == 62 || block.getTypeId() == 23){
			// An owner breaking their own lock drops its record. Anyone else's break is cancelled.
			if(locks.exists(block)){
				if(!locks.isplayerslock(player, block)){
					event.setCancelled(true);
				}else{
					locks.remove(block);
				}
			}else if(shop.exists(block)){
				if(shop.isplayersshop(player, block)){
					player.sendMessage(config.s_FIRSTREMOVE);
				}
				event.setCancelled(true);
			}
		}
	}
}
