package com.dalrenex.talk.core.membership;

import H2.d_2;

import v2.r;

/**
 * 会员体系与宿主交互的接口。
 */
public interface MembershipHost {
	r user();

	String account();

	void toast(String message);

	/**
	 * request and refresh take a continuation and return Object.
	 */
	Object request(String path, d_2 continuation);

	Object refresh(d_2 continuation);

	void afterRenewed(boolean flashNote);

	void setWecomAdded(boolean value);

	long now();
}
