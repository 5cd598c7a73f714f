package com.Dallarex.DriverAppInternational.utils;

/**
 * Body type of MobilyService.msgSend; no job builds one.
 */
public class MobilyWsRequest {
}
