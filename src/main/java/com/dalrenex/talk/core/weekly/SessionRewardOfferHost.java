/*
 * Host contract with two suspending calls that take a Continuation, plus status checks and a
 * weekReady notification.
 */
package com.dalrenex.talk.core.weekly;

import kotlin.coroutines.Continuation;

public interface SessionRewardOfferHost {
    Object awaitCheckIn(Continuation continuation);

    boolean current();

    boolean loggedIn();

    Object refreshToday(Continuation continuation);

    void weekReady();
}
