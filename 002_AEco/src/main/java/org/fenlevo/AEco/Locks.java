/*
 * Keeps block locks in memory as nine parallel lists, one entry per locked block, and stores them
 * in a comma-separated save file. The constructor loads that file when the config's LOCKS flag is
 * set, and save writes every entry to a temp file that then replaces the save file. Lookups such
 * as lockid, exists and isplayerslock scan every entry by coordinates and world name. State
 * changes go through the index lockid returns, so all nine lists must be added to and removed from
 * at the same index together. Double chests are paired through the neighbour that islargechest
 * finds.
 */
package org.fenlevo.AEco;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Locks {
	/**
	 * savedir is the save folder, lock is the live save file, and locktemp is the file save writes
	 * into before it replaces lock.
	 */
	private File savedir, lock, locktemp;
	// Parallel lists: index i of each list describes the same lock
	private ArrayList<String> players = new ArrayList<String>();
	private ArrayList<Integer> lock_X = new ArrayList<Integer>();
	private ArrayList<Integer> lock_Z = new ArrayList<Integer>();
	private ArrayList<Integer> lock_Y = new ArrayList<Integer>();
	private ArrayList<Integer> id = new ArrayList<Integer>();
	private ArrayList<String> world = new ArrayList<String>();
	/**
	 * canlock, locked and isshop hold 0 or 1 as integers; islocked treats only the value 1 as
	 * locked.
	 */
	private ArrayList<Integer> canlock = new ArrayList<Integer>();
	private ArrayList<Integer> locked = new ArrayList<Integer>();
	private ArrayList<Integer> isshop = new ArrayList<Integer>();
	/**
	 * The paths are fixed under the plugin data folder; when config.LOCKS is false, load is
	 * skipped and the lists start empty.
	 */
	public Locks(AEco plugin,Config config) {
		this.savedir = new File(plugin.getDataFolder(), "save/");
		this.lock = new File(plugin.getDataFolder(), "save/lock.dsp");
		this.locktemp = new File(plugin.getDataFolder(), "save/lock_temp.dsp");
		if(config.LOCKS)this.load();
	}
	/**
	 * Creates the save folder and an empty save file if either is missing; a failure is only
	 * logged and the caller carries on.
	 */
	public void checkdirs(){
		if(!this.savedir.exists()){
			try{
				this.savedir.mkdirs();
				Log.log("No save directory found, save directory has been created!"+this.savedir.getAbsolutePath());
			}catch(Exception e){
				Log.log("Could not create save directory!");
			}
		}
		if(!this.lock.exists()){
			try {
				this.lock.createNewFile();
				Log.log("No chest save file found, lock save file has been created!");
			} catch (IOException e){
				Log.log("Could not create lock save file!");
			}
		}
	}
	public void save(){
		Log.log("Saving Locks...");
		checkdirs();
		try{
			// The temp file is deleted first because every line below is appended to it, so
			// anything left over from an earlier save would be kept.
			if(this.locktemp.exists())this.locktemp.delete();
			if(!this.locktemp.exists())this.locktemp.createNewFile();
		}catch(IOException e){
			Log.log("Could not create temp save file");
		}
		try{
			// Each record is read from index 0 and then removed from all nine lists, so the lists
			// are empty once this loop ends. The line layout is
			// owner,x,z,y,id,world,canlock,locked,isshop: owner p at x=10, y=64, z=-3 in world
			// "world" with id 54 gives "p,10,-3,64,54,world,1,1,0".
			while(!players.isEmpty()){
				String templine = players.get(0)+
						","+this.lock_X.get(0)+
						","+this.lock_Z.get(0)+
						","+this.lock_Y.get(0)+
						","+this.id.get(0)+
						","+this.world.get(0)+
						","+this.canlock.get(0)+
						","+this.locked.get(0)+
						","+this.isshop.get(0)+
						"\n";
				this.players.remove(0);
				this.lock_X.remove(0);
				this.lock_Z.remove(0);
				this.lock_Y.remove(0);
				this.id.remove(0);
				this.world.remove(0);
				this.canlock.remove(0);
				this.locked.remove(0);
				this.isshop.remove(0);
				// A new appending writer is opened and closed for each line.
				BufferedWriter BF = new BufferedWriter(new FileWriter(this.locktemp,true));
				BF.write(templine);
				BF.close();
			}
		}catch(IOException e){
			Log.log("Could not save locks to file!");
			// Returning here leaves the old save file untouched, because the swap below is
			// skipped.
			return;
		}
		// Replace the old save with the freshly written temp file
		if(this.locktemp.exists()){
			// The old file is deleted before the rename, since File.renameTo can fail when the
			// target already exists.
			this.lock.delete();
			this.locktemp.renameTo(this.lock);
		}
	}
	public void load(){
		int y = 0;
		checkdirs();
		// Each line is split on commas and the fields are read in the order save writes them, so Z
		// is field 2 and Y is field 3.
		try(BufferedReader BR = new BufferedReader(new FileReader(this.lock.getAbsolutePath()))){
			while(BR.ready()){
				String templine = BR.readLine();
				if(templine!=null){
					this.players.add(templine.split(",")[0]);
					this.lock_X.add(Integer.parseInt(templine.split(",")[1]));
					this.lock_Z.add(Integer.parseInt(templine.split(",")[2]));
					this.lock_Y.add(Integer.parseInt(templine.split(",")[3]));
					this.id.add(Integer.parseInt(templine.split(",")[4]));
					this.world.add(templine.split(",")[5]);
					this.canlock.add(Integer.parseInt(templine.split(",")[6]));
					this.locked.add(Integer.parseInt(templine.split(",")[7]));
					this.isshop.add(Integer.parseInt(templine.split(",")[8]));
				}
				// y counts passes through the loop and is used only in the log message.
				y++;
			}
			BR.close();
			Log.log(y+" locks loaded!");
		}catch(IOException e){
			Log.log("Could not load locks save! Is your save corrupt?");
		}
	}
	/**
	 * Returns the index of the first entry whose x, z, y and world name match the block, or -1 if
	 * none match; the type id and owner are not compared.
	 */
	public int lockid(Block block){
		for(int x = 0; x<this.lock_X.size(); x++){
			if(block.getX()==this.lock_X.get(x)&&block.getZ()==this.lock_Z.get(x)&&block.getY()==this.lock_Y.get(x)&&block.getWorld().getName().equals(this.world.get(x))){
				return x;
			}
		}
		return -1;
	}
	/**
	 * Appends one entry to the end of every list, so the new lock shares one index across all nine
	 * lists. Duplicates are not checked here; createnewlock calls exists before it adds an entry.
	 * Always returns true.
	 */
	private boolean addlock(Block block,String player,int cl, int l, int s){
		int bid;
		this.players.add(player);
		this.lock_X.add(block.getX());
		this.lock_Z.add(block.getZ());
		this.lock_Y.add(block.getY());
		// Lit and unlit furnaces are stored under the same id
		if(block.getTypeId() == 61 || block.getTypeId() == 62)bid=61;
		else bid=block.getTypeId();
		this.id.add(bid);
		this.world.add(block.getWorld().getName());
		this.canlock.add(cl);
		this.locked.add(l);
		this.isshop.add(s);
		return true;
	}
	/**
	 * Copies the owner and the three flags from the lock on large onto block, so large must
	 * already have a lock.
	 */
	public void clone(Block block, Block large){
		int id = this.lockid(large);
		String owner = this.players.get(id);
		this.addlock(block, owner, this.canlock.get(id),this.locked.get(id),this.isshop.get(id));
	}
	/**
	 * Always returns false. New locks start with canlock 1, locked 1, isshop 0; for a double chest
	 * both halves get the same owner, unless the other half already has a lock.
	 */
	public boolean createnewlock(Block block, Player player){
		boolean x = false;
		if(!this.exists(block)){
			if(block.getTypeId()==54){
				// Both halves get a lock only when the neighbour found by islargechest has no lock
				// yet; otherwise only this block gets one.
				if(this.islargechest(block)!=null&&!this.exists(this.islargechest(block))){
					this.addlock(block, player.getName(), 1, 1, 0);
					this.addlock(this.islargechest(block), player.getName(), 1, 1, 0);
				}else this.addlock(block, player.getName(), 1, 1, 0);
			}else if(block.getTypeId()==61||block.getTypeId()==62){
				if(!this.exists(block))this.addlock(block, player.getName(), 1, 1, 0);
			}else if(block.getTypeId()==23&&!this.exists(block))this.addlock(block, player.getName(), 1, 1, 0);
		}
		return x;
	}
	/**
	 * Removes the entry at lockid's index from all nine lists, so the block is expected to have a
	 * lock.
	 */
	public boolean remove(Block block){
		int rid = this.lockid(block);
		this.players.remove(rid);
		this.lock_X.remove(rid);
		this.lock_Z.remove(rid);
		this.lock_Y.remove(rid);
		this.id.remove(rid);
		this.world.remove(rid);
		this.canlock.remove(rid);
		this.locked.remove(rid);
		this.isshop.remove(rid);
		return true;
	}
	// Returns the adjacent chest forming a double chest with this one, or null
	public Block islargechest(Block block){
		// A block that is not a chest has no other half. Neighbours are tried in the order +X,
		// -X, +Z, -Z, and the first chest wins; X is reset before Z is moved.
		if(block.getTypeId()!=54)return null;
		Block XP,XN,ZP,ZN;
		int x = block.getX();
		int z = block.getZ();
		Location location = block.getLocation();
		location.setX(x+1);
		XP = location.getBlock();
		location.setX(x-1);
		XN = location.getBlock();
		location.setX(x);
		location.setZ(z+1);
		ZP = location.getBlock();
		location.setZ(z-1);
		ZN = location.getBlock();
		if(XP.getTypeId()==54)return XP;
		if(XN.getTypeId()==54)return XN;
		if(ZP.getTypeId()==54)return ZP;
		if(ZN.getTypeId()==54)return ZN;
		return null;
	}
	/**
	 * Sets canlock to 0 for the block's entry and returns false when the block has no lock.
	 */
	public boolean locknever(Block block){
		if(this.exists(block)){
			this.canlock.set(this.lockid(block),0);
			return true;
		}else return false;
	}
	public boolean lock(Block block){
		if(this.exists(block)){
			this.locked.set(this.lockid(block),1);
			// The other half of a double chest is set too.
			if(this.exists(this.islargechest(block)))this.locked.set(this.lockid(this.islargechest(block)), 1);
			return true;
		}else return false;
	}
	/**
	 * Clears locked on the block and on its double-chest partner if it has a lock. For any other
	 * block islargechest returns null and exists(null) is false, so the partner step is skipped.
	 */
	public boolean unlock(Block block){
		if(this.exists(block)){
			this.locked.set(this.lockid(block),0);
			if(this.exists(this.islargechest(block)))this.locked.set(this.lockid(this.islargechest(block)), 0);
			return true;
		}else return false;
	}
	public boolean islocked(Block block){
		// exists is checked first, so lockid cannot return -1 here.
		if(this.exists(block)&&this.locked.get(this.lockid(block))==1)return true;
		else return false;
	}
	/**
	 * Runs the same scan as lockid but returns a boolean. A null block gives false, which lock and
	 * unlock rely on when no partner chest is found.
	 */
	public boolean exists(Block block){
		if(block!=null){
			for(int x = 0; x<this.lock_X.size(); x++){
				if(block.getX()==this.lock_X.get(x)&&block.getZ()==this.lock_Z.get(x)&&block.getY()==this.lock_Y.get(x)&&block.getWorld().getName().equals(this.world.get(x))){
					return true;
				}
			}
			return false;
		}
		return false;
	}
	/**
	 * Coordinates, world and owner name must all match in one entry, so a block locked by another
	 * player gives false, as does a block with no lock.
	 */
	public boolean isplayerslock(Player player, Block block){
		if(block!=null){
			for(int x = 0; x<this.lock_X.size(); x++){
				if(block.getX()==this.lock_X.get(x)&&block.getZ()==this.lock_Z.get(x)&&block.getY()==this.lock_Y.get(x)&&block.getWorld().getName().equals(this.world.get(x))&&player.getName().equals(this.players.get(x))){
					return true;
				}
			}
			return false;
		}
		return false;
	}
}
