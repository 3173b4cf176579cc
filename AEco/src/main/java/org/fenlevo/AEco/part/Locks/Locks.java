/*
 * Keeps every lock in one in-memory list, loaded from a comma-separated save when the object is
 * built and written back by save through a temp file. Lookups scan the list and take the first
 * lock whose world and coordinates match the block, so exists, getLock and getLockId pick the same
 * entry. Creating, locking and unlocking chests also act on the paired chest half that
 * Essentials.islargechest finds.
 */
package org.fenlevo.AEco.part.Locks;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.fenlevo.AEco.AEco;
import org.fenlevo.AEco.Essentials;
import org.fenlevo.AEco.Log;

public class Locks {
	private File file_savedir;
	private File file_lock;
	private File file_locktemp;
	
	private ArrayList<Lock> locks = new ArrayList<Lock>();
	
	public Locks(AEco plugin) {
		file_savedir = new File(plugin.getDataFolder(), "save/");
		file_lock = new File(plugin.getDataFolder(), "save/locks.dsp");
		file_locktemp = new File(plugin.getDataFolder(), "save/locks_temp.dsp");
		load();
	}
	
	//save and load code
	
	private void checkdirs() {
		if(!file_savedir.exists()) {
			try {
				file_savedir.mkdirs();
			} catch(Exception e) {
				Log.log("Could not create save directory!");
			}
		}
		if(!file_lock.exists()) {
			try {
				file_lock.createNewFile();
			} catch (IOException e) {
				Log.log("Could not create lock save file!");
			}
		}
	}
	
	public void save() {
		checkdirs();
		try {
			if(file_locktemp.exists()) {
				file_locktemp.delete();
			}
			if(!file_locktemp.exists()) {
				file_locktemp.createNewFile();
			}
		} catch (IOException e) {
			Log.log("Could not create temp save file");
		}
		try (BufferedWriter BF = new BufferedWriter(new FileWriter(file_locktemp, true))) {
			for(Lock temp : locks) {
				// Writes player,x,z,y,type,world,canlock,locked, with each flag as 1 or 0; load
				// reads back the same order.
				String templine = temp.getPlayer()+","+temp.getX()+","+temp.getZ()+","
						+temp.getY()+","+temp.getType()+","+temp.getWorld()+","
						+(temp.isLockable()?1:0)+","+(temp.isLocked()?1:0)+"\n";
				BF.write(templine);
			}
			BF.close();
		} catch(IOException e) {
			Log.log("Could not save locks to file!");
			return;
		}
		//copy temp save to default save
		if(file_locktemp.exists()) {
			file_lock.delete();
			file_locktemp.renameTo(file_lock);
		}
	}
	
	private void load() {
		checkdirs();
		try {
			BufferedReader BR = new BufferedReader(new FileReader(file_lock.getAbsolutePath()));
			
			int y = 0;
			while(BR.ready()) {
				String templine = BR.readLine();
				if(templine != null) {
					// Field order matches save, with z before y and world sixth; any flag value
					// other than 1 reads as false.
					String[] args = templine.split(",");
					//load locks
					locks.add(new Lock(
							args[0], //player
							args[5], //world
							Integer.parseInt(args[1]), //x
							Integer.parseInt(args[2]), //z
							Integer.parseInt(args[3]), //y
							Integer.parseInt(args[4]), //type
							Integer.parseInt(args[6])==1, //canlock
							Integer.parseInt(args[7])==1 //locked
					));
				}
				y++;
			}
			BR.close();
			Log.log(y+" locks loaded!");
			
		} catch (IOException e) {
			Log.log("Could not load locks save! Is your save corrupt?");
		}
	}
	
	/**
	 * Returns the first matching lock, or null when the block has none.
	 */
	private Lock getLock(Block block) {
		for(Lock lock : locks) {
			if(lock.equals(block)) {
				return lock;
			}
		}
		return null;
	}
	
	/**
	 * Index of the first matching lock in the list, or -1; removeLock passes it to
	 * ArrayList.remove(int).
	 */
	private int getLockId(Block block) {
		int id = 0;
		for(Lock lock : locks) {
			if(lock.equals(block)) {
				return id;
			}
			id++;
		}
		return -1;
	}
	
	//lock operations
	private void addLock(Block block, String player, boolean canlock, boolean locked) {
		int type;
		// Block ids 61 and 62 are both stored as type 61; any other block keeps its own id.
		if((block.getTypeId()==61) || (block.getTypeId()==62)) {
			type = 61;
		} else {
			type = block.getTypeId();
		}
		locks.add(new Lock(player,			  //player
						block.getWorld().getName(), //world
						block.getX(),			  //x
						block.getZ(),			  //z
						block.getY(),			  //y
						type,				  //type
						canlock,				  //canlock
						locked));				  //locked
	}
	
	public void clone(Block new_lock, Block lock) {
		// The block passed as lock must already hold a lock, because getLock returns null
		// otherwise; new_lock gets the same owner and flags.
		Lock temp = getLock(lock);
		addLock(new_lock, temp.getPlayer(), temp.isLockable(), temp.isLocked());
	}
	
	/**
	 * Only unlocked blocks get a lock, owned by getName. Chests also lock their paired half.
	 * Always returns false.
	 */
	public boolean createNewlock(Block block, Player player) {
		// A block that already has a lock is left as it is, and only chests, furnaces, burning
		// furnaces and dispensers get one; each new lock starts lockable and locked.
		if(!exists(block)) {
			if(block.getTypeId() == Material.CHEST.getId()) {
				addLock(block, player.getName(), true, true);
				Block large;
				// When islargechest finds a paired half, it gets a lock with the same owner and
				// flags.
				if((large = Essentials.islargechest(block)) != null) {
					addLock(large, player.getName(), true, true);
				}
			} else if((block.getTypeId() == Material.FURNACE.getId()) ||
					  (block.getTypeId() == Material.BURNING_FURNACE.getId())) {
				addLock(block, player.getName(), true, true);
			} else if(block.getTypeId() == Material.DISPENSER.getId()) {
				addLock(block, player.getName(), true, true);
			}
		}
		return false;
	}
	
	public boolean removeLock(Block block) {
		int id = getLockId(block);
		if(id != -1) {
			// Removes only the first matching entry.
			locks.remove(id);
			return true;
		}
		return false;
	}
	
	public boolean setLocked(Block block) {
		// The other chest half changes only if it has its own lock, and a lock that is not
		// lockable keeps its state while true is still returned.
		if(exists(block)) {
			getLock(block).setLocked(true);
			Block large;
			if(((large = Essentials.islargechest(block)) != null) && exists(large)) {
				getLock(large).setLocked(true);
			}
			return true;
		}
		return false;
	}
	
	public boolean setUnlocked(Block block) {
		if(exists(block)) {
			getLock(block).setLocked(false);
			Block large;
			if(((large = Essentials.islargechest(block)) != null) && exists(large)) {
				getLock(large).setLocked(false);
			}
			return true;
		}
		return false;
	}
	
	public boolean islocked(Block block) {
		// A block without a lock counts as unlocked.
		if(exists(block)) {
			return getLock(block).isLocked();
		}
		return false;
	}
	
	public boolean exists(Block block) {
		for(Lock lock : locks) {
			if(lock.equals(block)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isPlayersLock(Player player, Block block) {
		// False for any block without a lock, whoever the player is.
		if(exists(block) && getLock(block).getPlayer().equals(player.getName())) {
			return true;
		}
		return false;
	}
	
	// marks an existing lock as no longer lockable
	private boolean lockNever(Block block) {
		if(exists(block)) {
			getLock(block).setLockable(false);
			return true;
		}
		return false;
	}
}
