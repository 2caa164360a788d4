/*
 * Tests the tools' Version class in three setups: with the runtime on the test classpath, with no
 * runtime at all, and with an older runtime whose Version class has no methods. The last two load
 * Version through a fresh, isolated class loader, so its static state is set up again for each
 * setup. Their methods are then called by reflection. The first two tests use the class as the
 * test itself sees it.
 */
package com.ibm.tools.rmic.iiop;

import static org.junit.Assert.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import javax.tools.ToolProvider;
import org.junit.Test;

public class VersionTest {
    /**
     * Folder or jar that holds the tools' compiled classes; every isolated loader searches it.
     */
    private static final URL CLASSES = Version.class.getProtectionDomain().getCodeSource().getLocation();

    /** Loads the tools' Version apart; with no runtime folder, no com.ibm.rmi class is found. */
    private static Class<?> load(URL runtime) throws Exception {
        // URLClassLoader searches its URLs in order, so a runtime folder put first wins over any
        // com.ibm.rmi class CLASSES could also supply.
        URL[] path = runtime == null ? new URL[] {CLASSES} : new URL[] {runtime, CLASSES};
        // A null parent leaves only bootstrap classes shared, so Version is defined again here
        // instead of being reused from the test's loader.
        ClassLoader loader = new URLClassLoader(path, null) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // With no runtime folder, refusing every com.ibm.rmi name makes the runtime look
                // absent even if CLASSES holds such classes.
                if (runtime == null && name.startsWith("com.ibm.rmi.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.loadClass(name, resolve);
            }
        };
        // Passing true runs Version's static initializer now, under the isolated loader.
        return Class.forName(Version.class.getName(), true, loader);
    }

    private static Object call(Class<?> version, String method) throws Exception {
        // The class comes from another loader, so it can't be named in code; static no-argument
        // methods are invoked with a null target, and primitive results come back boxed.
        return version.getMethod(method).invoke(null);
    }

    @Test
    public void mainPrintsVersionLine() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Version.main(new String[0]);
        } finally {
            // Restoring in finally keeps a throwing main from leaving System.out redirected for
            // later tests.
            System.setOut(out);
        }
        // trim drops the line separator that main prints.
        assertEquals(Version.PROJECT_NAME + " build orb626-20141203.00", printed.toString().trim());
        assertEquals("orb626-20141203.00", Version.getBuildLevel());
    }

    @Test
    public void reportsRuntimeOnClasspath() {
        assertTrue(Version.runtimeIsLoadable());
        assertEquals(com.ibm.rmi.util.Version.getBuildLevel(), Version.getRuntimeBuildLevel());
        assertTrue(Version.runtimeAndToolsAreCompatible());
    }

    @Test
    public void worksWithoutRuntime() throws Exception {
        Class<?> version = load(null);
        assertEquals(Version.FULL, call(version, "asString"));
        assertEquals(false, call(version, "runtimeIsLoadable"));
        assertNull(call(version, "getRuntimeBuildLevel"));
        assertEquals(false, call(version, "runtimeAndToolsAreCompatible"));
    }

    @Test
    public void olderRuntimeWithoutVersionMethods() throws Exception {
        Path dir = Files.createTempDirectory("runtime");
        Path source = dir.resolve("Version.java");
        Files.writeString(source, "package com.ibm.rmi.util; public class Version {}");
        // A result of 0 means compilation succeeded; null streams fall back to the process's own.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), source.toString()));
        Class<?> version = load(dir.toUri().toURL());
        // The class exists but lacks the methods, so the tests expect it to count as loadable with
        // "unknown" and major 0.
        assertEquals("unknown", call(version, "getRuntimeBuildLevel"));
        assertEquals(true, call(version, "runtimeIsLoadable"));
        assertEquals((short) 0, call(version, "getRuntimeVersionMajor"));
    }
}
