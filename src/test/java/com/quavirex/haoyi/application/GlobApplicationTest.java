/*
 * Checks that Robolectric starts the app as GlobApplication and that its static mDBMgr stores a
 * gesture under one account and returns none for another.
 */
package com.quavirex.haoyi.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavirex.haoyi.node.GestureNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobApplicationTest {

    @Test
    public void startedApplicationKeepsAGesturePerAccount() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobApplication);
        GestureNode gesture = new GestureNode();
        gesture.setMem_account("13800000001");
        gesture.setGesture("01258");
        GlobApplication.mDBMgr.InsertUserInfo(gesture);

        // get(0) would throw if the insert had stored nothing under this account.
        assertEquals("01258", GlobApplication.mDBMgr.getGestureListByUser("13800000001").get(0).getGesture());
        assertTrue(GlobApplication.mDBMgr.getGestureListByUser("13800000002").isEmpty());
    }
}
