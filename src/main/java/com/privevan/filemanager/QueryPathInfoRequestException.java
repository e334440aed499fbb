package com.privevan.filemanager;

public class QueryPathInfoRequestException extends RuntimeException {
}
