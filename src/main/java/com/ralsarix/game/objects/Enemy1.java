/*
 * Selects the enemy1 animation prefix; all other behavior comes from AnimatedEnemy.
 */
package com.ralsarix.game.objects;

public class Enemy1 extends AnimatedEnemy {
    @Override
    public String getAnimPrefix() {
        return "enemy1";
    }
}
