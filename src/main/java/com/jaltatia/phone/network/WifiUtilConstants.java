/*
 * Builds both read-only maps once, at class load, from the 5 MHz channel spacing.
 */
package com.jaltatia.phone.network;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Wi-Fi channel of each centre frequency in MHz, for the 2.4 GHz and the 5 GHz band.
 */
public final class WifiUtilConstants {
    public static final Map<Integer, Integer> MAP_2G;
    public static final Map<Integer, Integer> MAP_5G;

    static {
        Map<Integer, Integer> map2g = new HashMap<>();
        for (int channel = 1; channel <= 13; channel++) {
            // e.g. channel 6 gives 2407 + 30 = 2437 MHz.
            map2g.put(2407 + 5 * channel, channel);
        }
        // Channel 14 is off that grid: 2484, not 2477.
        map2g.put(2484, 14);
        MAP_2G = Collections.unmodifiableMap(map2g);

        Map<Integer, Integer> map5g = new HashMap<>();
        int[][] ranges = {{36, 64}, {100, 144}, {149, 177}};
        for (int[] range : ranges) {
            for (int channel = range[0]; channel <= range[1]; channel += 4) {
                // e.g. channel 36 gives 5180 and 149 gives 5745; steps of 4 cover 36-64, 100-144
                // and 149-177.
                map5g.put(5000 + 5 * channel, channel);
            }
        }
        MAP_5G = Collections.unmodifiableMap(map5g);
    }

    private WifiUtilConstants() {
    }
}
