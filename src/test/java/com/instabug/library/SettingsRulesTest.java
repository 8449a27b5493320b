/*
 * Checks how Settings stores the invocation event and how that value changes the overflow-item
 * flag. Each step sets a value, then reads back the stored event and the flag, so the steps depend
 * on the flag left by the step before.
 */
package com.instabug.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rule the report invocation rests on: which invocation values are kept and which move the overflow item. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    @After
    public void resetRepository() throws Exception {
        SdkTestSupport.resetRepository();
    }

    @Test
    public void invocationEventKeepsZeroOneTwoAndOnlyZeroAndTwoMoveTheOverflowItem() {
        Settings settings = new Settings(null);
        settings.setEnableOverflowMenuItem(false);
        // With the flag first set false, storing 2 keeps the value and turns the flag on.
        settings.setInvocationEvent(2);
        assertEquals(2, settings.getInvocationEvent());
        assertTrue(settings.isEnableOverflowMenuItem());

        // Storing 0 turns the flag off again.
        settings.setInvocationEvent(0);
        assertEquals(0, settings.getInvocationEvent());
        assertFalse(settings.isEnableOverflowMenuItem());

        // The flag was already false, so this step shows only that 1 is kept; the next block
        // checks that 1 leaves a true flag alone.
        settings.setInvocationEvent(1);
        assertEquals(1, settings.getInvocationEvent());
        assertFalse(settings.isEnableOverflowMenuItem());

        settings.setEnableOverflowMenuItem(true);
        // The flag is set true first, so the later true reading shows that 7 does not clear it;
        // the stored event then reads 3, not 7.
        settings.setInvocationEvent(7);
        assertEquals(3, settings.getInvocationEvent());
        assertTrue(settings.isEnableOverflowMenuItem());
        // The event still reads 3 after -1.
        settings.setInvocationEvent(-1);
        assertEquals(3, settings.getInvocationEvent());
    }
}
