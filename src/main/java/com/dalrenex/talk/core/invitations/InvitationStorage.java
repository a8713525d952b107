/*
 * Loads and saves the locally kept invitation record as a single Gson JsonObject.
 */
package com.dalrenex.talk.core.invitations;

import com.google.gson.JsonObject;

/**
 * 邀请信息的本地存放。
 */
public interface InvitationStorage {
	JsonObject load();

	void save(JsonObject record);
}
