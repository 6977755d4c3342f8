// Stand-in for the Google Mobile Ads SDK's ResponseInfo: identifies a (blank) ad response.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final String responseId;

    ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }

    /**
     * Always null here; the SDK names the adapter that served the ad.
     */
    public String getMediationAdapterClassName() {
        return null;
    }

    @Override
    public String toString() {
        return "{ \"Response ID\": \"" + responseId + "\" }";
    }
}
