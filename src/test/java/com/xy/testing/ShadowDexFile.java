/*
 * Makes DexFile work under Robolectric. loadDex builds a DexFile whose shadow does nothing on
 * construction or close. entries lists every .class file under the class-path directory that holds
 * BaseApplication.class, as dotted names. The list is built on the first entries call and then
 * shared by all instances.
 */
package com.xy.testing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

/**
 * Robolectric has no dex: this lists the program's compiled classes as a device's dex would, so
 * that ARouter's own init finds the committed route tables.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static List<String> sClassNames;

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags)
            throws IOException {
        return new DexFile(sourcePathName);
    }

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(classNames());
    }

    @Implementation
    protected void close() {
    }

    /**
     * Synchronized so that two first calls cannot both fill the shared list.
     */
    private static synchronized List<String> classNames() {
        if (sClassNames == null) {
            sClassNames = new ArrayList<>();
            try {
                String marker = "com/xy/app/agent/BaseApplication.class";
                File file = new File(ClassLoader.getSystemResource(marker).toURI());
                // Stripping the marker leaves the class-path root:
                // /out/classes/com/xy/app/agent/BaseApplication.class gives /out/classes.
                File root = new File(file.getPath().substring(0, file.getPath().length() - marker.length()));
                collect(root, root.getPath().length() + 1);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return sClassNames;
    }

    private static void collect(File file, int prefix) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, which ends the walk there.
        if (children == null) {
            String path = file.getPath();
            if (path.endsWith(".class")) {
                // Drops the root, the separator after it and the six characters of .class, so
                // /out/classes/com/xy/A.class becomes com.xy.A.
                sClassNames.add(path.substring(prefix, path.length() - 6).replace(File.separatorChar, '.'));
            }
            return;
        }
        for (File child : children) {
            collect(child, prefix);
        }
    }
}
