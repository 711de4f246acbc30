/*
 * Shooter whose animation frames use the enemy3 prefix.
 */
package com.ralsarix.game.objects;

public class Enemy3 extends Shooter {
	@Override
	public String getAnimPrefix() {
		return "enemy3";
	}
}
