package com.privevan.filemanager;

public class ResultDeliveryException extends RuntimeException {
}
