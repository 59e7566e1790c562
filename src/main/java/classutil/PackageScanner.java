package classutil;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.utils.ClassUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * Lists the app's classes in a package.
 */
public final class PackageScanner {
    private PackageScanner() {
    }

    /**
     * Names of the classes in the package and its sub-packages: on a device from the APK's dex files, and
     * from the class path the app runs from on a JVM host (where the dex scan finds nothing).
     */
    public static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws PackageManager.NameNotFoundException, IOException, InterruptedException {
        Set<String> classNames = new HashSet<>(ClassUtils.getFileNameByPackageName(context, packageName));
        Enumeration<URL> dirs = PackageScanner.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            if ("file".equals(url.getProtocol())) {
                addClasses(new File(URI.create(url.toString())), packageName, classNames);
            }
        }
        return classNames;
    }

    private static void addClasses(File dir, String packageName, Set<String> classNames) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                addClasses(file, packageName + "." + name, classNames);
            } else if (name.endsWith(".class")) {
                classNames.add(packageName + "." + name.substring(0, name.length() - ".class".length()));
            }
        }
    }
}
