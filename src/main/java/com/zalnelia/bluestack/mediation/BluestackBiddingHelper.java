/*
 * Static helpers for a bidding round: one counts how many partner responses to wait for, and the
 * others build a fresh MNGPreference from an existing one and append a bidding key to its keyword.
 */
package com.zalnelia.bluestack.mediation;

import android.content.Context;

import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGUtilsCmp;

public class BluestackBiddingHelper{

    /**
     * Counts each bidder whose object is non-null and whose wait flag is true, giving 0 to 4; the
     * FBANB helper is paired with isWaitForAMaxResponse. With the AdMob and smart listeners
     * present, both flags true and the other two null, the result is 2.
     */
    public static int getResponsePartnersBidders(Object smartAdListener, Object admobAdListener,
                                                 BluestackBiddingHBAmazon bluestackBiddingHBAmazon, BluestackBiddingHBFBANB bluestackBiddingHBFBANB,
                                                 boolean isWaitForSmartResponse, boolean isWaitForAdMobResponse, boolean isWaitForA9Response, boolean isWaitForAMaxResponse){
        int nbResponse=0;
        if(admobAdListener != null && isWaitForAdMobResponse){
            nbResponse++;
        }

        if(smartAdListener != null && isWaitForSmartResponse){
            nbResponse++;
        }

        if(bluestackBiddingHBAmazon != null && isWaitForA9Response){
            nbResponse++;
        }

        if(bluestackBiddingHBFBANB != null && isWaitForAMaxResponse){
            nbResponse++;
        }

        return nbResponse;
    }

    public static MNGPreference preferenceCopy(MNGPreference iabPreference, Context context, String biddingKey){
        MNGPreference currentBiddingQueryMngPreferenceCopy = preferenceNewCopy(iabPreference, context);
        if(currentBiddingQueryMngPreferenceCopy.getKeyword() != null){
            // biddingKey must be non-null, since isEmpty is called on it; an empty key leaves the
            // keyword as copied. Keyword "a=1" with key "hb=x" gives "a=1;hb=x", and "a=1;" gives
            // the same result without a doubled separator.
            if(currentBiddingQueryMngPreferenceCopy.getKeyword().endsWith(";") && !biddingKey.isEmpty()){
                currentBiddingQueryMngPreferenceCopy.setKeyword(currentBiddingQueryMngPreferenceCopy.getKeyword() + biddingKey);
            } else if(!biddingKey.isEmpty()){
                currentBiddingQueryMngPreferenceCopy.setKeyword(currentBiddingQueryMngPreferenceCopy.getKeyword() + ";" + biddingKey);
            }
        } else if(!biddingKey.isEmpty()){
            currentBiddingQueryMngPreferenceCopy.setKeyword(biddingKey);
        }

        return currentBiddingQueryMngPreferenceCopy;
    }

    /**
     * A null source gives a fresh default preference. Age and gender are copied only when
     * MNGUtilsCmp.getDecodeConsentStringTCFOnly returns false.
     */
    public static MNGPreference preferenceNewCopy(MNGPreference iabPreference, Context context){
        MNGPreference mngPreference= new MNGPreference();
        if (iabPreference != null) {
            mngPreference.setKeyword(iabPreference.getKeyword());
            mngPreference.setAdChoicePosition(iabPreference.getAdChoicePosition());
            if(!MNGUtilsCmp.getDecodeConsentStringTCFOnly(context)) {
                mngPreference.setAge(iabPreference.getAge());
                mngPreference.setGender(iabPreference.getGender());
            }
            mngPreference.setContentUrl(iabPreference.getContentUrl());
            mngPreference.setLanguage(iabPreference.getLanguage());
            mngPreference.setLocation(iabPreference.getLocation(), iabPreference.getConsentFlag(), context);

        }
        return mngPreference;
    }

}
