package com.privevan.filemanager;

import com.privevan.filemanager.Packets.PathPacket;

public class PathPacketEntry extends PathPacket {
    public PathPacketEntry(String path, int timestamp, FallbackFileOpener fallbackFileOpener) {
        super(path, timestamp, fallbackFileOpener);
        mode = 0;
        kind = 3;
    }
}
