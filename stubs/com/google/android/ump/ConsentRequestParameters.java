// Stand-in for the Google User Messaging Platform (UMP) consent SDK (not served here): the parameters of a consent info request.
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
