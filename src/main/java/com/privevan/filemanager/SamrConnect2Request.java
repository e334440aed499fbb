package com.privevan.filemanager;

import com.privevan.filemanager.Samr.Connect2;

public class SamrConnect2Request extends Connect2 {
    public SamrConnect2Request(String path, int timestamp, SamrServerHandle fallbackFileOpener) {
        super(path, timestamp, fallbackFileOpener);
        requestType = 0;
        requestFlags = 3;
    }
}
