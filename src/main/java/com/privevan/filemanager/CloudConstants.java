/*
 * String constants for cloud-service code: a database file name with its table and column names, a
 * permission, a provider package and authority, an empty string and the database version number.
 */
package com.privevan.filemanager;

/**
 * Constants to support cloud services calls.
 */

public class CloudConstants {

    public static final String KEYS_DB_NAME = "keys.db";
    public static final String SECRET_KEYS_TABLE = "secret_keys";
    public static final String CLIENT_ID = "client_id";
    public static final String CLIENT_SECRET = "client_secret";

    public static final String PERMISSION_ACCESS_PROVIDER =
            "com.privevan.cloud.permission.ACCESS_PROVIDER";
    public static final String PROVIDER_PACKAGE = "com.filemanager.amazecloud";
    public static final String PROVIDER_AUTHORITY = "com.privevan.cloud.provider";

    public static final String EMPTY = "";
    public static final int DATABASE_VERSION = 1;
}
