/*
 * Routes players' block clicks to the lock and shop features: left clicks on a block go to
 * leftclick and right clicks to rightclick. Both first call clonecheck, so the second half of a
 * large chest picks up its neighbor's lock or shop record. Right clicks on a locked block with one
 * of the guarded type ids are cancelled with a message. Left clicks run a pending shop command,
 * show shop info, or create, toggle and remove locks, depending on permissions and the item held.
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

    public AEcoPlayerEvents(Locks l,Shop s,Config c) {
		  locks = l;
		  shop = s;
		  config = c;
	  }

	public void onPlayerInteract(PlayerInteractEvent event) {
		
		// Only block clicks are handled; clicks in the air and other actions have no effect.
		if (event.getAction().equals(Action.LEFT_CLICK_BLOCK)){
	        leftclick(event);
		}
		
		else if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
	        rightclick(event);
		}
		
	}

	private void clonecheck(Block b){
		if (b.getTypeId() == 54){
			Block large = Essentials.islargechest(b);
			// Copies only onto a half that has neither a lock nor a shop, and a lock on the
			// neighbor wins over a shop.
			if (large != null && !locks.exists(b)&& !shop.exists(b)){
				if (locks.exists(large)){
					locks.clone(b, large);
				}
				else if(shop.exists(large)){
					shop.clone(b, large);
				}
			}
		}
	}
	private void rightclick(PlayerInteractEvent event){
        Block block = event.getClickedBlock(); //block clicked
        clonecheck(block);
        Player player = event.getPlayer();
        if (block.getTypeId() == 54 || block.getTypeId() == 61 || block.getTypeId() == 62 || block.getTypeId() ==23 ){
			if (locks.exists(block)){
				if (locks.islocked(block)){
			        player.sendMessage(config.Lock_locked(block));
			        event.setCancelled(true);
				}
			}
        }
	}

	private void leftclick(PlayerInteractEvent event){
        Block block = event.getClickedBlock(); //block clicked
        Player player = event.getPlayer();
        clonecheck(block);
        // A shop command queued under the player's name takes priority over shop info and lock
        // handling on the next left click.
        if (block.getTypeId() == 54 && shop.cmdExists(player.getName())){
			if (!locks.exists(block)){
				shop.cmdexecute(player,block);
			}
			else{
				shop.ifCmdExistsRemove(player.getName());
				player.sendMessage(config.s_COMMANDONLOCK);
			}
        }
        //shop section
        else if (shop.exists(block)){
        	shop.info(player,block);
        }
        //locks section
        else if(block.getTypeId() == 54 || block.getTypeId() == 61 || block.getTypeId() == 62 || block.getTypeId() ==23 ){
			if (CheckPerm.Has(player, "AEco.lock.use")){
			       //locks used
				if (locks.exists(block)){
					if (locks.isplayerslock(player, block) || CheckPerm.Has(player, "AEco.lock.admin")){
						if (player.getItemInHand().getTypeId() == config.l_REMOVELOCKTOOL){
							// For a large chest both halves lose their lock at once, since
							// clonecheck can give each half its own record.
							if (Essentials.islargechest(block) != null){
								locks.remove(Essentials.islargechest(block));
								locks.remove(block);
								player.sendMessage(config.Lock_RemoveLock(block));
							}
							else{
							    locks.remove(block);
						        player.sendMessage(config.Lock_RemoveLock(block));							
							}
						}
						//non tool section
						else{
							if (locks.islocked(block)){
								locks.unlock(block);
						        player.sendMessage(config.Lock_SetUnlock(block));
							}
							else{
								locks.lock(block);
						        player.sendMessage(config.Lock_SetLock(block));
							}
						}
					}
					else{
						player.sendMessage(config.Lock_locked(block));
					}
				}
				//make new lock, only with an empty hand
				else if (player.getItemInHand().getTypeId() == 0){
					locks.createnewlock(block,player);
			        player.sendMessage(config.Lock_CreateLock(block));
				}
			}
        }
		
	}
}
