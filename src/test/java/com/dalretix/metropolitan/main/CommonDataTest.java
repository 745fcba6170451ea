/*
 * Checks CommonData's persistence. Values saved before an activity is created and destroyed are
 * read back, including those derived from the stored config. removeAllData then resets each getter
 * to null, or to Long.MIN_VALUE for the download time.
 */
package com.dalretix.metropolitan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalretix.metropolitan.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CommonDataTest extends AppTestCase {

    @Test
    public void storedDataIsKeptAcrossLaunchesAndReadFromTheConfig() throws Exception {
        storeConfig("es");
        data().saveToken("session-token");
        data().saveUserEmail("ana.garcia@example.com");
        data().saveConfigDownloadTime(1234L);
        // A full create-to-destroy cycle of MainActivity_ runs between saving and reading, so the
        // values must outlast it.
        Robolectric.buildActivity(MainActivity_.class).setup().destroy();

        CommonData data = CommonData.getInstance();
        assertEquals("session-token", data.getToken());
        assertEquals("es", data.getLangSelected());
        assertEquals("ana.garcia@example.com", data.getUserEmail());
        assertEquals(1234L, data.getConfigDownloadTime());
        // These getters read from the config stored by storeConfig, so their expected values come
        // from the Spanish config resource rather than separate keys.
        assertEquals("https://sports-center.example/img/fondo-inicio.jpg", data.getLoginBg());
        assertEquals("https://sports-center.example/img/fondo-secciones.jpg", data.getBlurredSectionsBg());
        assertEquals("https://sports-center.example/img/fondo-home.jpg", data.getHomeSectionsBg());
        assertEquals(5, data.getItems().size());
        assertEquals("48", data.getUpdate().getMinimumAndroidBuild());
        assertEquals("/es/reservas?app=1", data.getFooter().getCenterUrl());
    }

    @Test
    public void removeAllDataClearsEverything() throws Exception {
        storeConfig("fr");
        data().saveToken("session-token");
        data().saveUserEmail("luc.martin@example.fr");
        data().saveConfigDownloadTime(1234L);

        data().removeAllData();

        assertNull(data().getToken());
        assertNull(data().getLangSelected());
        assertNull(data().getUserEmail());
        // An unset download time reads Long.MIN_VALUE, not zero, so a cleared store compares as
        // older than any real time.
        assertEquals(Long.MIN_VALUE, data().getConfigDownloadTime());
        assertNull(data().getLoginBg());
        assertNull(data().getItems());
        assertNull(data().getUpdate());
        assertNull(data().getFooter());
    }
}
