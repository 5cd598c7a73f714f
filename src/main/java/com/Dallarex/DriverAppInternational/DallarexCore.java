/*
 * Guides a driver through a trip's houses in order, driven by location fixes. startTrip saves a
 * new Round and copies the trip's houses into a queue. Each later run call measures the distance
 * from the fix to the house at the head of the queue. Within 950 m it texts that house's guardians
 * once; within 120 m it saves an arrival activity and advances the queue. Progress and SMS results
 * go to the listener set with setDallarexInterface, when one is set. run needs the queue that
 * startTrip builds, so startTrip must come first.
 */
package com.Dallarex.DriverAppInternational;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.Dallarex.DriverAppInternational.models.Activity;
import com.Dallarex.DriverAppInternational.models.Round;
import com.Dallarex.DriverAppInternational.newModels.Guardian;
import com.Dallarex.DriverAppInternational.newModels.House;
import com.Dallarex.DriverAppInternational.newModels.TripHouses;
import com.Dallarex.DriverAppInternational.utils.Lists;
import com.Dallarex.DriverAppInternational.utils.OnSmsEvent;
import com.Dallarex.DriverAppInternational.utils.SMS;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.orhanobut.logger.Logger;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

class DallarexCore {
    private final boolean SMS_DISABLED = false;
    private TripHouses tripHouses;
    private LinkedList<House> housesQueue;
    private DallarexInterface dallarexInterface;
    /**
     * Head of the queue as of the last run call; the SMS callbacks use their own captured copy
     * because this changes when the queue advances.
     */
    private House currentHouse;
    private String currentTrip;
    /**
     * Last activity saved by an SMS callback; the callbacks for every guardian share and overwrite
     * it.
     */
    private Activity activity;
    private List<Activity> Activities;
    /**
     * Keys of houses whose guardians were texted this round; a failed send takes its house out.
     */
    private final Set<String> textedHouses = new HashSet<>();
    private Context context;


    /**
     * Keeps the trip key, which later calls use to find the trip's rounds; no queue exists until
     * startTrip.
     */
    DallarexCore(TripHouses tripHouses, Context context) {
        currentTrip = tripHouses.getKey();
        this.tripHouses = tripHouses;
        this.context = context;

    }

    /**
     * Every call saves a new Round, and run and the SMS callbacks attach activities to the last of
     * Round.getRounds(currentTrip). The queue is a separate list, so polling it leaves the trip's
     * own house list unchanged.
     */
    void startTrip(){
        Round round = new Round(currentTrip);
        round.save();
        housesQueue = new LinkedList<>();
        for (House house : tripHouses.getHouseArrayList()){

            housesQueue.add(house);
        }

    }

    /**
     * Handles one location fix. With an empty queue it reports OnFinish again on each call and
     * returns.
     */
    void run(double myLatitude, double myLongitude) {
        if(housesQueue.size() == 0){
            if (dallarexInterface != null) {
                dallarexInterface.OnFinish();
            }
            return;
        }
        // element() only peeks; nextHouse is the only place a house leaves the queue.
        currentHouse = housesQueue.element(); //to get first house
        LatLng myLatlng  = new LatLng(myLatitude, myLongitude);
        LatLng target = new LatLng(currentHouse.getLatitude(), currentHouse.getLongitude());
        // Distance in metres; for example, 500 m passes the SMS check below but not the 120 m
        // arrival check.
        double distance = SphericalUtil.computeDistanceBetween(myLatlng ,target);
        if (dallarexInterface != null) dallarexInterface.OnDistanceCalculated(currentHouse.getName(),distance);
        // "950m" rows are saved only in onSuccess, so textedHouses also holds the houses whose sends
        // are still pending. After a failed send, which saves "SmsFailure", the next fix within
        // 950 m tries again.
        Activities = Activity.find(Activity.class, "round = ? and house = ? and type = '950m'", String.valueOf(Lists.getLast(Round.getRounds(currentTrip)).getId()), String.valueOf(currentHouse.getKey()));
        // textedHouses.add is tested last, so a house is marked only when it is close and has no
        // 950m row; it returns false for a key already present, which blocks a second send while
        // earlier ones are pending.
        if ( 950 >= distance &&  Activities.size() == 0 && textedHouses.add(currentHouse.getKey())) {
            final House house = currentHouse;
            // One SMS per guardian, and each send reports its own success or failure.
            for (Guardian guard : currentHouse.getGuardiansList().values()) {
                String guardNumber = guard.getPhoneNumber();
                String guardName = guard.getName();
                SMS sms = new SMS();
                // Subtracting '0' gives the leading digit's value; an empty number throws here.
                int firstDigit = guardNumber.charAt(0) - '0';
                if (firstDigit == 9) {
                    guardNumber = "+" + guardNumber;
                    Logger.d("(966) guardNumber: " + guardNumber);
                } else if (firstDigit == 0) {
                    // A leading 0 is replaced by the SIM's country code, e.g. "012345" with code
                    // "12" becomes "+1212345"; with no matching code it becomes "+12345".
                    guardNumber = "+" + GetCountryZipCode() + guardNumber.substring(1);
                    Logger.d("(0) guardNumber: " + guardNumber);
                } else {
                    // Any other leading digit is only logged and the number is sent unchanged.
                    Logger.d(guardNumber.charAt(0));
                    Logger.e("the number neither starts with 0 nor 9xx\n" + guardNumber);
                }
                sms.send(guardNumber, guardName, currentHouse.getName(), new OnSmsEvent() {
                    @Override
                    public void onSuccess() {
                        // The last round is read when the callback runs, not when the SMS was
                        // sent.
                        activity = new Activity("950m", house.getKey(), guardName, Lists.getLast(Round.getRounds(currentTrip)), new Date().getTime());
                        // Each guardian's success saves its own 950m row, so a house with two
                        // guardians can get two.
                        activity.save();
                        Logger.d("Activity: 950mm");
                        Logger.d(guardName);
                        if (dallarexInterface != null) {
                            dallarexInterface.OnSuccessfulSMSSend(house);
                        }
                    }

                    @Override
                    public void onFail() {
                        // Dropping the key lets a later fix retry, but a 950m row saved by another
                        // guardian of the same house still blocks it.
                        textedHouses.remove(house.getKey());
                        activity = new Activity("SmsFailure", house.getKey(), guardName, Lists.getLast(Round.getRounds(currentTrip)), new Date().getTime());
                        activity.save();
                        if (dallarexInterface != null) {
                            dallarexInterface.OnFailureSMSSend(house);
                        }
                    }
                },context);

            }
        }

        // A fix within 120 m is also within 950 m, so the SMS check above has already run in this
        // call; the house then leaves the queue and the next fix targets the next one.
        if (120 >= distance) {
            // Arrival rows carry no guardian name.
            Activity activity=new Activity("120m",currentHouse.getKey(),null,Lists.getLast(Round.getRounds(currentTrip)),new Date().getTime());
            activity.save();
            nextHouse();
        }
    }



    /**
     * Drops the head house and reports OnFinish when none remain, otherwise OnNextHouse.
     */
    void nextHouse() { //remove first house
        if(housesQueue.size() > 0) housesQueue.pollFirst();
        if (housesQueue.size() == 0){
            if (dallarexInterface != null) {
                dallarexInterface.OnFinish();
            }
        } else{
            if (dallarexInterface != null) dallarexInterface.OnNextHouse();
        }

    }

    public DallarexInterface getDallarexInterface(){
        return dallarexInterface;
    }

    void setDallarexInterface(DallarexInterface dallarexInterface) {
        this.dallarexInterface = dallarexInterface;
    }

    /**
     * Reads the SIM's ISO country, uppercased, and scans R.array.CountryCodes entries of the form
     * "code,ISO". The first entry whose second part matches gives its first part, so entry "12,XY"
     * and SIM "xy" give "12". Returns "" when nothing matches; an entry without a comma throws.
     */
    private String GetCountryZipCode(){
        String CountryID;
        String CountryZipCode = "";
        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        CountryID= manager.getSimCountryIso().toUpperCase();
        String[] countryCodes=context.getResources().getStringArray(R.array.CountryCodes);
        for(int i=0;i<countryCodes.length;i++){
            String[] codeAndCountry=countryCodes[i].split(",");
            // Both sides are trimmed, so a space after the comma still matches; the returned code
            // is not trimmed.
            if(codeAndCountry[1].trim().equals(CountryID.trim())){
                CountryZipCode=codeAndCountry[0];
                break;

            }
        }
        return CountryZipCode;
    }
}
