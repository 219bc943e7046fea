/*
 * Checks GenerateKey.getUniqueId: 3000 ids in a row are all distinct, each has 14 digits, then a
 * 4-digit counter, then the vendor id, and the counter wraps.
 */
package com.dalvovio.freethaitv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class GenerateKeyTest {

    @Test
    public void idsAreUniqueAndCarryTheVendorId() {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 3000; i++) {
            String id = GenerateKey.getUniqueId(42);
            // With vendor 42, an id is 20 characters: 18 digits followed by "42".
            assertTrue(id.matches("\\d{14}\\d{4}42"));
            assertTrue(ids.add(id));
        }
    }

    @Test
    public void counterWrapsAfter9999() {
        // With the counter set to 9999, one call uses "9999" and the next one "0000".
        GenerateKey.num = 9999;
        assertEquals("9999", GenerateKey.getUniqueId(7).substring(14, 18));
        assertEquals("0000", GenerateKey.getUniqueId(7).substring(14, 18));
    }
}
