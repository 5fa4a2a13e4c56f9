// Stand-in for the BidMachine SDK (not served here): only its version, which the project reports.
package io.bidmachine;

public final class BidMachine {

    private BidMachine() {
    }

    public static final String VERSION = "1.0.12";
}
