package com.Dallarex.DriverAppInternational;

import com.Dallarex.DriverAppInternational.newModels.House;

/**
 * Events from DallarexCore; each is skipped while no listener is set.
 */
interface DallarexInterface {
    void OnDistanceCalculated(String houseName, double distance);

    void OnSuccessfulSMSSend(House house);

    void OnFailureSMSSend(House house);

    void OnFinish();

    void OnNextHouse();
}
