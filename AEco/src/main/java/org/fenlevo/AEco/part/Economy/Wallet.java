/*
 * Holds one player's name and integer cash balance; the copy constructor lets Economy change a
 * copy and store it in place of the original.
 */
package org.fenlevo.AEco.part.Economy;

public class Wallet {
	
	private String player;
	private int cash;
	
	public Wallet(String player, int cash) {
		this.player = player;
		this.cash   = cash;
	}
	
	public Wallet(Wallet w) {
		this.player = w.getPlayer();
		this.cash   = w.get();
	}
	
	public String getPlayer() {
		return this.player;
	}
	
	public int get() {
		return this.cash;
	}
	
	public void add(int amount) {
		this.cash += amount;
	}
	
	public void  subtract(int amount) {
		this.cash -= amount;
	}
	
	public void set(int amount) {
		this.cash = amount;
	}
	
	public boolean has(int amount) {
		if(this.cash >= amount) {
			return true;
		} else {
			return false;
		}
	}
	
}
