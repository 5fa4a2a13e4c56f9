// Stand-in for the AppLovin MAX SDK (not served here): the reward handed over when a rewarded ad was watched.
package com.applovin.mediation;

public final class MaxReward {

    private final String label;
    private final int amount;

    public MaxReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "MaxReward{label=" + label + ", amount=" + amount + "}";
    }
}
