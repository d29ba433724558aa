// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.util;

import android.content.Context;
import android.location.Location;

/** The targeting preferences of one ad request; the stand-in sends them nowhere. */
public class MNGPreference {
    private String keyword;
    private String contentUrl;
    private String language;
    private int age;
    private String gender;
    private int adChoicePosition;
    private Location location;
    private int consentFlag;

    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public String getContentUrl() { return contentUrl; }
    public void setContentUrl(String contentUrl) { this.contentUrl = contentUrl; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public int getAdChoicePosition() { return adChoicePosition; }
    public void setAdChoicePosition(int adChoicePosition) { this.adChoicePosition = adChoicePosition; }
    public Location getLocation() { return location; }
    public int getConsentFlag() { return consentFlag; }

    public void setLocation(Location location, int consentFlag, Context context) {
        this.location = location;
        this.consentFlag = consentFlag;
    }
}
