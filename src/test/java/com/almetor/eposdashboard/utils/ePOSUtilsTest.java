/*
 * Checks getSpaceList against the login state. With statics reset and no login it returns an empty
 * list. After the manager login is stored from the test server, it returns that user's one space,
 * whose FKSPACEID is "2". The server is stopped in finally so a failed assertion does not leave it
 * running.
 */
package com.almetor.eposdashboard.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apiserver.ApiServer;
import com.almetor.eposdashboard.AppTestSupport;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ePOSUtilsTest {

    @Test
    public void spaceListIsEmptyWithoutALoginAndTheUsersSpacesWithOne() throws Exception {
        AppTestSupport.resetStatics();
        assertTrue(ePOSUtils.getSpaceList().isEmpty());
        ApiServer server = AppTestSupport.startServer();
        try {
            AppTestSupport.storeLogin("manager", "manager123");
            List<SpaceData> spaces = ePOSUtils.getSpaceList();
            assertEquals(1, spaces.size());
            assertEquals("2", spaces.get(0).getFKSPACEID());
        } finally {
            server.stop();
        }
    }
}
