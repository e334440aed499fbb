package com.privevan.filemanager;

import com.privevan.filemanager.Samr.Connect2;

public class PathPacketEntry extends Connect2 {
    public PathPacketEntry(String path, int timestamp, FallbackFileOpener fallbackFileOpener) {
        super(path, timestamp, fallbackFileOpener);
        mode = 0;
        kind = 3;
    }
}
