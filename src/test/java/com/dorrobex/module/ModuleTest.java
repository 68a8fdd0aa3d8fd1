/*
 * Checks that PageHost can build the module named in module.json and that getSpeed, with nothing
 * played yet, answers code -1.
 */
package com.dorrobex.module;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleTest {

    @Test
    public void moduleNamedInModuleJsonAnswersACall() throws Exception {
        PageHost.start();
        List<JSONObject> ret = PageHost.call("getSpeed", new JSONObject());
        assertEquals(-1, ret.get(0).getInt("code"));
    }
}
