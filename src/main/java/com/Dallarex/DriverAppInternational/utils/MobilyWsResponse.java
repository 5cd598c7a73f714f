package com.Dallarex.DriverAppInternational.utils;

/**
 * Reply type of MobilyService.msgSend; no job reads one.
 */
public class MobilyWsResponse {
}
