// Stand-in for com.qq.e.comm.pi.AdData (Tencent GDT ad SDK, not served by any registry).
package com.qq.e.comm.pi;

public interface AdData {

    String getTitle();

    String getDesc();

    /** 2 = video ad */
    int getAdPatternType();

    <T> T getProperty(Class<T> type);

    interface VideoPlayer {

        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
