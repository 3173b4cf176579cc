/*
 * Handles block clicks for locks and shops. Right-clicking a locked block cancels the interaction.
 * Left-clicking runs the player's pending shop command, shows shop info, or creates, toggles or
 * removes a lock. Both paths first run clonecheck, so the two halves of a large chest share one
 * registration.
 */
package org.fenlevo.AEco;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;

public class AEcoPlayerEvents extends PlayerListener {
	private Locks locks;
	private Config config;
	private Shop shop;

	public AEcoPlayerEvents(Locks locks, Shop shop, Config config){
		this.locks = locks;
		this.shop = shop;
		this.config = config;
	}
	@Override
	public void onPlayerInteract(PlayerInteractEvent event) {
		if(event.getAction().equals(Action.LEFT_CLICK_BLOCK)){
			leftclick(event);
		}else if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
			rightclick(event);
		}
	}
	/**
	 * For a block of type id 54 that has neither a lock nor a shop, finds its partner with
	 * locks.islargechest. It copies the partner's lock onto it, or the partner's shop if there is
	 * no lock.
	 */
	private void clonecheck(Block block){
		if(block.getTypeId() == 54){
			Block large = locks.islargechest(block);
			if(large != null && !locks.exists(block) && !shop.exists(block)){
				if(locks.exists(large)){
					locks.clone(block, large);
				}else if(shop.exists(large)){
					shop.clone(block, large);
				}
			}
		}
	}
	private void rightclick(PlayerInteractEvent event){
		Block block = event.getClickedBlock();
		// This runs before the locked check, so an unregistered half picks up its partner's lock
		// and is blocked as well.
		clonecheck(block);
		Player player = event.getPlayer();
		if(block.getTypeId() == 54 || block.getTypeId() == 61 || block.getTypeId() == 62 || block.getTypeId() == 23){
			if(locks.exists(block)){
				if(locks.islocked(block)){
					player.sendMessage(config.Lock_locked(block));
					event.setCancelled(true);
				}
			}
		}
	}
	private void leftclick(PlayerInteractEvent event){
		Block block = event.getClickedBlock();
		Player player = event.getPlayer();
		clonecheck(block);
		// A pending command applies only to type id 54. On a locked block the command is dropped,
		// not kept for a later click.
		if(block.getTypeId() == 54 && shop.cmdExists(player.getName())){ // pending shop command
			if(!locks.exists(block)){
				shop.cmdexecute(player, block);
			}else{
				shop.ifCmdExistsRemove(player.getName());
				player.sendMessage(config.s_COMMANDONLOCK);
			}
		}else if(shop.exists(block)){ // shop info.
			shop.info(player, block);
		}else if(block.getTypeId() == 54 || block.getTypeId() == 61 || block.getTypeId() == 62 || block.getTypeId() == 23){ // locks
			if(CheckPerm.Has(player, "AEco.lock.use")){
				if(locks.exists(block)){
					if(locks.isplayerslock(player, block) || CheckPerm.Has(player, "AEco.lock.admin")){
						// Holding the remove tool deletes the lock on both halves when a partner
						// is found. Any other held item toggles the lock state.
						if(player.getItemInHand().getTypeId() == config.REMOVELOCKTOOL){
							if(locks.islargechest(block) != null){
								locks.remove(locks.islargechest(block));
								locks.remove(block);
								player.sendMessage(config.Lock_RemoveLock(block));
							}else{
								locks.remove(block);
								player.sendMessage(config.Lock_RemoveLock(block));
							}
						}else{
							if(locks.islocked(block)){
								locks.unlock(block);
								player.sendMessage(config.Lock_SetUnlock(block));
							}else{
								locks.lock(block);
								player.sendMessage(config.Lock_SetLock(block));
							}
						}
					}else{
						player.sendMessage(config.Lock_locked(block));
					}
				}else if(player.getItemInHand().getTypeId() == 0){
					locks.createnewlock(block, player);
					player.sendMessage(config.Lock_CreateLock(block));
				}
			}
		}

	}
}
