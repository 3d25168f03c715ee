/*
 * Checks two values this module produces: a password's MD5 digest as lowercase hex, and a machine
 * id. MachineManager creates that id and stores it in the "mcab_machine" preferences under
 * "machine".
 */
package com.belrivel.mcabtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.belrivel.mcabtest.support.utils.MD5Util;
import com.belrivel.mcabtest.support.utils.MachineManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the app sends to its servers from this module: the password digest and the machine id.
 */
@RunWith(RobolectricTestRunner.class)
public class McabUtilsTest {

    @Test
    public void passwordDigestIsLowercaseHexMd5() {
        // The expected value is the well-known MD5 of "123456", written as 32 lowercase hex
        // characters.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.md5("123456"));
    }

    @Test
    public void machineIdIsMadeOnceAndKeptInPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        String machine = MachineManager.instance().getMachine(context);
        assertNotNull(machine);
        // A second call returns the same id that preferences hold, which shows the id is kept, not
        // made again on each call.
        assertEquals(machine, MachineManager.instance().getMachine(context));
        assertEquals(machine, context.getSharedPreferences("mcab_machine", Context.MODE_PRIVATE).getString("machine", null));
    }
}
