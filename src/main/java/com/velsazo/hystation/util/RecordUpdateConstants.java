/*
 * Holds the fixed table of record fields that an update can change, each mapped to a pair of New
 * and Old entries preset to the placeholder "无". The ten inner maps are filled by their own static
 * blocks. The last block then registers them under short field keys in recordUpdateStatusResMap.
 */
package com.velsazo.hystation.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class RecordUpdateConstants {
    /**
     * Being final only stops reassignment: the maps stay mutable and public.
     * recordUpdateStatusResMap holds these same instances, so a put through either reference is
     * seen through the other and by every later reader.
     */
    public static final Map<String, String> stateMap1 = new LinkedHashMap<>();
    static {
        stateMap1.put("vinNew", "无");
        stateMap1.put("vinOld", "无");
    }
    public static final Map<String, String> stateMap2 = new LinkedHashMap<>();
    static {
        stateMap2.put("repairPerNew", "无");
        stateMap2.put("repairPerOld", "无");
    }
    public static final Map<String, String> stateMap3 = new LinkedHashMap<>();
    static {
        stateMap3.put("repairTelNew", "无");
        stateMap3.put("repairTelOld", "无");
    }
    public static final Map<String, String> stateMap4 = new LinkedHashMap<>();
    static {
        stateMap4.put("appArriveTimeNew", "无");
        stateMap4.put("appArriveTimeOld", "无");
    }
    public static final Map<String, String> stateMap5 = new LinkedHashMap<>();
    static {
        stateMap5.put("carLocationNew", "无");
        stateMap5.put("carLocationOld", "无");
    }
    public static final Map<String, String> stateMap6 = new LinkedHashMap<>();
    static {
        stateMap6.put("stNameNew", "无");
        stateMap6.put("stNameOld", "无");
    }
    public static final Map<String, String> stateMap7 = new LinkedHashMap<>();
    static {
        stateMap7.put("mainTaimItemNew", "无");
        stateMap7.put("mainTaimItemOld", "无");
    }
    public static final Map<String, String> stateMap8 = new LinkedHashMap<>();
    static {
        stateMap8.put("repairItemNew", "无");
        stateMap8.put("repairItemOld", "无");
    }
    public static final Map<String, String> stateMap9 = new LinkedHashMap<>();
    static {
        stateMap9.put("feedBackNew", "无");
        stateMap9.put("feedBackOld", "无");
    }
    public static final Map<String, String> stateMap10 = new LinkedHashMap<>();
    static {
        stateMap10.put("driveMileNew", "无");
        stateMap10.put("driveMileOld", "无");
    }

    /**
     * LinkedHashMap keeps the ten field keys in insertion order, vin first and driveMile last, so
     * iteration follows that order.
     */
    public final static Map<String, Map<String, String>> recordUpdateStatusResMap = new LinkedHashMap<>();

    static {

        // Static initializers run in textual order, so each inner map is already populated when it
        // is registered here.
        recordUpdateStatusResMap.put("vin", stateMap1);
        recordUpdateStatusResMap.put("name", stateMap2);
        recordUpdateStatusResMap.put("phone", stateMap3);
        recordUpdateStatusResMap.put("arriveTime", stateMap4);
        recordUpdateStatusResMap.put("carPosition", stateMap5);
        recordUpdateStatusResMap.put("station", stateMap6);
        recordUpdateStatusResMap.put("mainTain", stateMap7);
        recordUpdateStatusResMap.put("repair", stateMap8);
        recordUpdateStatusResMap.put("reflect", stateMap9);
        recordUpdateStatusResMap.put("driveMile", stateMap10);
    }
}
