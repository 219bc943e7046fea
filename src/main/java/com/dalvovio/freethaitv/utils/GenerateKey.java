/*
 * Builds IDs from the current second, a rolling four-digit counter and a vendor number, and
 * rejects any ID seen among the most recent 1000 issued. All state is static and every method is
 * synchronized on the class. getUniqueId calls init on first use, then loops until add accepts an
 * ID.
 */
package com.dalvovio.freethaitv.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GenerateKey {

    public static boolean isinit = false;
    public static Set<String> usedIds;
    public static int num;

    public static synchronized void init() {
         // Because removeEldestEntry fires once size exceeds 1000, the oldest inserted ID is
         // evicted and only the latest 1000 are remembered.
         usedIds = Collections.newSetFromMap(new LinkedHashMap<String, Boolean>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
                return size() > 1000;
            }
        });

         isinit = true;
    }

    public static synchronized void clear() {
        usedIds.clear();
    }

    public static synchronized boolean add(String id){
        if(!usedIds.contains(id)) {
            usedIds.add(id);
            return true;
        }else {
            return false;
        }
    }

    public static synchronized String getUniqueId(int vendor_id) {

        if(isinit == false) {
            GenerateKey.init();
        }

        NumberFormat nf = new DecimalFormat("0000");
        while(true) {
            long now = new Date().getTime();
            Calendar cl = Calendar.getInstance();
            cl.setTimeInMillis(now);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String dt = sdf.format(cl.getTime());

            // For example, with num 7 and vendor_id 12, the ID is the 14-digit timestamp followed
            // by "0007" and then "12".
            String id = dt + nf.format(num) + vendor_id;

            // After 9999 the counter restarts at 0, so repeats within the same second are rejected
            // by add. The loop then spins until the timestamp changes.
            if (num >= 9999) {
                System.out.println("reset count: " + usedIds.size() + " id: " + id);
                num = 0;
            }else {
                num++;
            }

            // A duplicate returns false, and the loop retries with the next counter value.
            if(GenerateKey.add(id)) {
                return id;
            }
        }
    }
}
