package com.privevan.filemanager;

/**
 * Interface of the server service protocol (srvsvc).
 */
public class SrvsvcInterface {

    /** Interface uuid and version of srvsvc. */
    public static Object getSyntax() {
        return "4b324fc8-1670-01d3-1278-5a47bf6ee188:3.0";
    }
}
