/*
 * Save module holding the player's coin and shield counts; each setter ignores an equal value and
 * otherwise reports the key with old and new values through notifyChanged.
 */
package com.ralsarix.game;

import com.b.c.model.Module;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class PlayerData extends Module {
	/**
	 * The same key strings name both the change notifications and the JSON fields.
	 */
	public static String coinsKey = "coins";
	public static String shieldsKey = "shields";
	private int coins;
	private int shields = 3;

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		if (this.coins == coins) {
			return;
		}

		int old = this.coins;
		this.coins = coins;
		notifyChanged(coinsKey, old, this.coins);
	}

	public int getShields() {
		return this.shields;
	}

	public void setShields(int shields) {
		if (this.shields == shields) {
			return;
		}

		int old = this.shields;
		this.shields = shields;
		notifyChanged(shieldsKey, old, this.shields);
	}

	@Override
	public void read(Json json, JsonValue data) {
		super.read(json, data);
		// Missing keys fall back to 0 coins and 3 shields, matching the field defaults.
		coins = json.readValue(coinsKey, int.class, 0, data);
		shields = json.readValue(shieldsKey, int.class, 3, data);
	}

	@Override
	public void write(Json json) {
		super.write(json);
		json.writeValue(coinsKey, coins);
		json.writeValue(shieldsKey, shields);
	}
}
