package com.dalrenex.talk.core.invitations;

import v2.r;

/**
 * 邀请信息的本地存放。
 */
public interface InvitationStorage {
	r load();

	/**
	 * Takes the same record type that load returns.
	 */
	void save(r record);
}
