/*
 * Binds a TinaMessages target, a time and an AccountOwner, so a later no-argument call can pass
 * them to recordingStarted; invoke then returns Unit.
 */
package com.dalrenex.talk.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TinaStartInvoker implements Function0 {
    public final TinaMessages messages;
    public final long time;
    public final AccountOwner owner;

    public TinaStartInvoker(TinaMessages tinaMessages, long j, AccountOwner accountOwner) {
        this.messages = tinaMessages;
        this.time = j;
        this.owner = accountOwner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        AccountOwner owner = this.owner;
        this.messages.recordingStarted(this.time, owner);
        return Unit.INSTANCE;
    }
}
