/*
 * Checks that AddressModel.toMap puts only set fields into its String map, with numbers as text,
 * so no null value reaches a request's field map.
 */
package com.syrimex.mys.model;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddressModelTest {

    @Test
    public void toMapLeavesOutUnsetFieldsSoFieldMapGetsNoNull() {
        AddressModel model = new AddressModel();
        model.realname = "张三";
        model.mobile = "13800000000";
        model.address = "人民路1号";
        model.is_default = 1;
        model.lat = 30.0;
        model.lon = 120.5;

        Map<String, String> map = model.toMap();
        assertFalse(map.containsValue(null));
        assertFalse(map.containsKey("address_id"));
        assertFalse(map.containsKey("area"));
        assertEquals("张三", map.get("realname"));
        assertEquals("1", map.get("is_default"));
        assertEquals("120.5", map.get("lon"));

        // Setting address_id after a first call adds the key, so toMap reads the fields anew on
        // each call.
        model.address_id = "12";
        assertTrue(model.toMap().containsKey("address_id"));
    }
}
