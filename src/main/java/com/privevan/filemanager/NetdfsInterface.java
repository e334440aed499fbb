package com.privevan.filemanager;

/**
 * Interface of the distributed file system namespace protocol (netdfs).
 */
public class NetdfsInterface {

    /** Interface uuid and version of netdfs. */
    public static Object getSyntax() {
        return "4fc742e0-4a10-11cf-8273-00aa004ae673:3.0";
    }
}
