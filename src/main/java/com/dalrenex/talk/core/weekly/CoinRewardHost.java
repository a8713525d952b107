/*
 * An implementer supplies account, coin balance, clock, visibility and reduced-motion flags, and a
 * coins setter; DefaultImpls.reminder is empty.
 */
package com.dalrenex.talk.core.weekly;

public interface CoinRewardHost {
    String account();

    Double coinBalance();

    boolean hidden();

    long now();

    boolean reducedMotion();

    void reminder();

    void setCoins(double coins);

    public final class DefaultImpls {
        public static void reminder(CoinRewardHost coinRewardHost) {
        }
    }
}
