package org.fenlevo.AEco;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Each lock is spread over nine parallel lists that share one index. Every insert or removal must
 * touch all nine at the same position.
 */
public class Locks {

	// File Saving Variables
	private File savedir; // Save Directory
	private File lock; // Save File
	private File locktemp; // Temp Save File

	private ArrayList<String> players = new ArrayList<String>(); // Array list
																	// of all
																	// lock
																	// owners
	private ArrayList<Integer> lock_X = new ArrayList<Integer>(); // Lock x pos
	private ArrayList<Integer> lock_Z = new ArrayList<Integer>(); // Lock z pos
	private ArrayList<Integer> lock_Y = new ArrayList<Integer>(); // Lock y pos
	private ArrayList<Integer> id = new ArrayList<Integer>(); // Block type id
	private ArrayList<String> world = new ArrayList<String>(); // World Name
	/**
	 * Flags are stored as 0 or 1. islocked treats only 1 as locked.
	 */
	private ArrayList<Integer> canlock = new ArrayList<Integer>(); // Set if it
																	// can be
																	// locked
																	// or not
	private ArrayList<Integer> locked = new ArrayList<Integer>(); // Set if its
																	// locked
																	// or not
	private ArrayList<Integer> isshop = new ArrayList<Integer>(); // Set if its
																	// a shop or
																	// not

	public Locks(AEco plugin, Config config) {
		savedir = new File(plugin.getDataFolder(), "save/"); // Get the save
																// directory
		lock = new File(plugin.getDataFolder(), "save/lock.dsp");
		locktemp = new File(plugin.getDataFolder(), "save/lock_temp.dsp");
		if (config.LOCKS)
			load();
	}

	public void checkdirs() {
		if (!savedir.exists()) // If no save directory exists
		{
			try {
				savedir.mkdirs(); // Make a new directory
				Log.log("No save directory found, save directory has been created!"
						+ savedir.getAbsolutePath());
			} catch (Exception e) {
				Log.log("Could not create save directory!");
			}
		}
		if (!lock.exists()) // If no save file exists
		{
			try {
				lock.createNewFile(); // Make a new file
				Log.log("No chest save file found, lock save file has been created!");
			} catch (IOException e) {
				Log.log("Could not create lock save file!");
			}
		}
	}

	// Save the locks
	public void save() {
		// Like the wallet save, this drains all nine lists, leaving no locks in memory afterwards.
		Log.log("Saving Locks...");
		checkdirs(); // Check Directories
		try {
			if (locktemp.exists()) // If old temp exists
				locktemp.delete(); // Delete it
			if (!(locktemp.exists())) // If temp doesn't exist
				locktemp.createNewFile(); // Create it
		} catch (IOException e) {
			Log.log("Could not create temp save file");
		} // Create temp file and check

		try {
			while (!players.isEmpty()) // While not at the end of the array
										// list
			{
				// Field order is owner,x,z,y,id,world,canlock,locked,isshop, with z written before
				// y. load reads the same order.
				String templine = null; // Create a string to save multiple
										// issues into the same line
				templine = players.get(0) + "," + lock_X.get(0) + ","
						+ lock_Z.get(0) + "," + lock_Y.get(0) + ","
						+ id.get(0) + "," + world.get(0) + ","
						+ canlock.get(0) + "," + locked.get(0) + ","
						+ isshop.get(0) + "\n"; // Add player, lock x,z,y and
												// lock state
				players.remove(0); // Remove first line of player array
				lock_X.remove(0); // Remove first line of x array
				lock_Z.remove(0); // Remove first line of z array
				lock_Y.remove(0); // Remove first line of y array
				id.remove(0);
				world.remove(0);
				canlock.remove(0);
				locked.remove(0);
				isshop.remove(0);
				BufferedWriter BF = new BufferedWriter(new FileWriter(locktemp, // Open
																				// locktemp
																				// to
																				// write
																				// to
						true)); // Append
				BF.write(templine); // Write the combine templine to file
				BF.close(); // Close the buffered writer
			}
		} catch (IOException e) // If any exceptions caught, say so
		{
			Log.log("Could not save locks to file!");
			return; // Keep the old file
		}

		if (locktemp.exists()) // If the temp exists
		{
			lock.delete(); // Delete the old file
			locktemp.renameTo(lock); // Rename temp into normal file
		}
	}

	public void load() {
		checkdirs(); // Check Directories
		try {
			BufferedReader BR = new BufferedReader(new FileReader(
					lock.getAbsolutePath())); // Create a new BR thats named BR
												// and will read the file
			int y = 0; // Y is the counter thats counts the number of locks
						// loaded
			while (BR.ready()) {
				String templine = null; // As per the normal, a string from the
										// save file
				templine = BR.readLine(); // This line will save a whole line of
											// code into the string
				if (templine != null) {
					// Indices follow save's field order, so z is field 2 and y is field 3.
					players.add(templine.split(",")[0]);
					lock_X.add(Integer.parseInt(templine.split(",")[1]));
					lock_Z.add(Integer.parseInt(templine.split(",")[2]));
					lock_Y.add(Integer.parseInt(templine.split(",")[3]));
					id.add(Integer.parseInt(templine.split(",")[4]));
					world.add(templine.split(",")[5]);
					canlock.add(Integer.parseInt(templine.split(",")[6]));
					locked.add(Integer.parseInt(templine.split(",")[7]));
					isshop.add(Integer.parseInt(templine.split(",")[8]));
				}

				y++; // Raise count by 1
			}
			BR.close(); // Close
			Log.log(y + " locks loaded!"); // Log the change
		} catch (IOException e) // If IO error
		{
			Log.log("Could not load locks save! Is your save corrupt?");
		}

	}

	// Lock Management
	public int lockid(Block block) {
		// Returns the index of the first entry matching x, z, y and world name, or -1.
		for (int x = 0; x < lock_X.size(); x++) {
			if (block.getX() == ((Integer) lock_X.get(x)).intValue()
					&& block.getZ() == ((Integer) lock_Z.get(x)).intValue()
					&& block.getY() == ((Integer) lock_Y.get(x)).intValue()
					&& block.getWorld().getName().equals(world.get(x)))
				return x;
		}
		return -1;
	}

	private boolean addlock(Block block, String player, int cl, int l, int s) // Add
																				// to
																				// the
																				// lock
																				// array
	{
		players.add(player); // Adding player
		lock_X.add(block.getX()); // Adding x coord
		lock_Z.add(block.getZ()); // Adding z coord
		lock_Y.add(block.getY()); // Adding y coord
		int bid;
		// Types 61 and 62 are both stored as 61, so either state records the same id.
		if (block.getTypeId() == 61 || block.getTypeId() == 62)
			bid = 61;
		else
			bid = block.getTypeId();
		id.add(bid);
		world.add(block.getWorld().getName());
		canlock.add(cl);
		locked.add(l);
		isshop.add(s);
		return true; // Return we made it
	}

	public void clone(Block block, Block large) {
		// The block given as large must already have a lock entry. Otherwise lockid gives -1 and
		// players.get throws.
		int id = lockid(large);
		String owner = players.get(id);
		addlock(block, owner, canlock.get(id), locked.get(id), isshop.get(id));
	}

	public boolean createnewlock(Block block, Player player) {
		if (!exists(block))
			if (block.getTypeId() == 54) {
				// For type 54 with a second half found, both halves get their own entry with the
				// same owner.
				if (Essentials.islargechest(block) != null) {
					addlock(block, player.getName(), 1, 1, 0);
					addlock(Essentials.islargechest(block), player.getName(), 1,
							1, 0);
				} else {
					addlock(block, player.getName(), 1, 1, 0);
				}
			} else if (block.getTypeId() == 61 || block.getTypeId() == 62) {
				if (!exists(block))
					addlock(block, player.getName(), 1, 1, 0);
			} else if (block.getTypeId() == 23) {
				if (!exists(block))
					addlock(block, player.getName(), 1, 1, 0);
			}
		return false;
	}

	public boolean remove(Block block) {
		// The block must have a lock entry. With rid -1 the first remove throws before any list
		// changes.
		int rid = lockid(block);
		players.remove(rid);
		lock_X.remove(rid);
		lock_Z.remove(rid);
		lock_Y.remove(rid);
		id.remove(rid);
		world.remove(rid);
		canlock.remove(rid);
		locked.remove(rid);
		isshop.remove(rid);
		return true;
	}

	@SuppressWarnings("unused")
	private boolean locknever(Block block) {
		if (exists(block)) {
			canlock.set(lockid(block), 0);
			return true;
		} else {
			return false;
		}
	}

	public boolean lock(Block block) {
		if (exists(block)) {
			locked.set(lockid(block), 1);
			// The other half of a large chest is also set when it has an entry. A null from
			// islargechest makes exists return false, so single blocks skip this.
			if (exists(Essentials.islargechest(block)))
				locked.set(lockid(Essentials.islargechest(block)), 1);
			return true;
		} else {
			return false;
		}
	}

	public boolean unlock(Block block) {
		if (exists(block)) {
			locked.set(lockid(block), 0);
			// Mirrors lock: the other half of a large chest is cleared too.
			if (exists(Essentials.islargechest(block)))
				locked.set(lockid(Essentials.islargechest(block)), 0);
			return true;
		} else {
			return false;
		}
	}

	public boolean islocked(Block block) {
		if (exists(block)
				&& ((Integer) locked.get(lockid(block))).intValue() == 1)
			return true;
		return false;
	}

	public boolean exists(Block block) {
		// A null block counts as not locked.
		if (block != null) {
			for (int x = 0; x < lock_X.size(); x++) {
				if (block.getX() == ((Integer) lock_X.get(x)).intValue()
						&& block.getZ() == ((Integer) lock_Z.get(x)).intValue()
						&& block.getY() == ((Integer) lock_Y.get(x)).intValue()
						&& block.getWorld().getName().equals(world.get(x)))
					return true;
			}
			return false;
		}
		return false;
	}

	public boolean isplayerslock(Player player, Block block) {
		if (block != null) {
			for (int x = 0; x < lock_X.size(); x++) {
				// Unlike exists, this also needs the owner name stored for this entry to equal the
				// player's name.
				if ((block.getX() == ((Integer) lock_X.get(x)).intValue())
						&& (block.getZ() == ((Integer) lock_Z.get(x))
								.intValue())
						&& (block.getY() == ((Integer) lock_Y.get(x))
								.intValue())
						&& block.getWorld().getName().equals(world.get(x))
						&& player.getName().equals(players.get(x)))
					return true;
			}
			return false;
		}
		return false;
	}
}
