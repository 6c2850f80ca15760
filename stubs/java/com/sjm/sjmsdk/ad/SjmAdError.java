package com.sjm.sjmsdk.ad;

/**
 * Stand-in for the SJM ad SDK's error type. The stand-in ads never fail, so none is made.
 */
public class SjmAdError {
}
