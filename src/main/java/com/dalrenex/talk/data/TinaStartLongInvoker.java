/*
 * One-argument callback bound to a TinaMessages, a time and an AccountOwner; invoke unboxes its
 * Long argument and passes it with them to recordingElapsed, returning Unit.
 */
package com.dalrenex.talk.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TinaStartLongInvoker implements Function1 {
    public final TinaMessages messages;
    public final long time;
    public final AccountOwner owner;

    public TinaStartLongInvoker(TinaMessages tinaMessages, long j, AccountOwner accountOwner) {
        this.messages = tinaMessages;
        this.time = j;
        this.owner = accountOwner;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A non-Long argument throws ClassCastException, and null throws NullPointerException on
        // unboxing.
        long longValue = (Long) obj;
        this.messages.recordingElapsed(this.time, this.owner, longValue);
        return Unit.INSTANCE;
    }
}
