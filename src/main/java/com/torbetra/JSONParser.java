package com.torbetra;

/**
 * JSON helper that PaymentGateWay holds; the screens parse their answers with org.json directly.
 */
public class JSONParser {
}
