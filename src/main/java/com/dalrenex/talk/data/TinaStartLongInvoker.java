package com.dalrenex.talk.data;

import app.functions.Function1;

public final class TinaStartLongInvoker implements Function1 {
    public final TinaMessages messages;
    public final long time;
    public final AccountOwner owner;

    public TinaStartLongInvoker(TinaMessages tinaMessages, long j, AccountOwner accountOwner) {
        this.messages = tinaMessages;
        this.time = j;
        this.owner = accountOwner;
    }

    @Override // app.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a non-null Long; null fails on unboxing, and any other type fails
        // the cast.
        long longValue = (Long) obj;
        return TinaMessages$start$1.startWith(this.messages, this.time, this.owner, longValue);
    }
}
