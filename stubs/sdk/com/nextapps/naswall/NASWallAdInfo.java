/*
 * Stand-in for the NAS offer-wall SDK's offer: what the app reads of one offer, and its join URL.
 */
package com.nextapps.naswall;

public class NASWallAdInfo {
    private final String title, iconUrl, missionText, adPrice, rewardPrice, rewardUnit, joinUrl;

    public NASWallAdInfo(String title, String iconUrl, String missionText, String adPrice,
            String rewardPrice, String rewardUnit, String joinUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.missionText = missionText;
        this.adPrice = adPrice;
        this.rewardPrice = rewardPrice;
        this.rewardUnit = rewardUnit;
        this.joinUrl = joinUrl;
    }

    public String getTitle() { return title; }
    public String getIconUrl() { return iconUrl; }
    public String getMissionText() { return missionText; }
    public String getAdPrice() { return adPrice; }
    public String getRewardPrice() { return rewardPrice; }
    public String getRewardUnit() { return rewardUnit; }
    public String getJoinUrl() { return joinUrl; }
}
