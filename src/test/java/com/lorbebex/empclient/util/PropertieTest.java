/*
 * Tests Propertie's two lookups under Robolectric. readValue is checked against a temporary
 * properties file that holds only port=22002. getSystemProperty is checked through the application
 * Context, which the test expects to give "8001" for serverCode. Both lookups should give null for
 * a missing key, and readValue should also give null for a missing file.
 */
package com.lorbebex.empclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PropertieTest {

    /**
     * Every call writes a new temp file that is removed when the JVM exits, so each assertion
     * reads a file with only the port entry.
     */
    private String file() throws Exception {
        File f = File.createTempFile("shop", ".properties");
        f.deleteOnExit();
        try (FileWriter w = new FileWriter(f)) {
            w.write("port=22002\n");
        }
        return f.getPath();
    }

    @Test
    public void readsValues() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("22002", Propertie.readValue(file(), "port"));
        assertEquals("8001", Propertie.getSystemProperty("serverCode", ctx));
    }

    @Test
    public void missingKeyOrFileGivesNull() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        assertNull(Propertie.readValue(file(), "host"));
        assertNull(Propertie.readValue("/no/such.properties", "port"));
        assertNull(Propertie.getSystemProperty("host", ctx));
    }
}
