// Stand-in for the Adjust v4 SDK (not served here): the attribution of this install.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;
    public String fbInstallReferrer;
    public String costType;
    public Double costAmount;
    public String costCurrency;

    @Override
    public String toString() {
        return "AdjustAttribution(trackerName=" + trackerName + ", network=" + network + ", adid=" + adid + ")";
    }
}
