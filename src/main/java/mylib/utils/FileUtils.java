package mylib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import mylib.app.AndroidApp;
import mylib.app.Log2;

/**
 * The app's folders, and objects kept in the app's files by Java serialization.
 */
public final class FileUtils {

    public enum DirType {
        download
    }

    public static void init() {
        for (DirType type : DirType.values())
            getDir(type);
    }

    /**
     * The folder for that type, created, in external app storage where there is one; the path ends
     * in a separator.
     */
    public static String getDir(DirType type) {
        File dir = AndroidApp.instance.getExternalFilesDir(type.name());
        if (dir == null)
            dir = new File(AndroidApp.instance.getFilesDir(), type.name());
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    private static File objectFile(String name) {
        return new File(AndroidApp.instance.getFilesDir(), name);
    }

    /**
     * Null when the file is missing, unreadable, or holds no object of that class.
     */
    public static Object readObject(String name, Class clazz) {
        File file = objectFile(name);
        if (!file.exists())
            return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object object = in.readObject();
            return clazz.isInstance(object) ? object : null;
        } catch (Exception e) {
            Log2.error(e);
            return null;
        }
    }

    public static void writeObject(String name, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(objectFile(name)))) {
            out.writeObject(object);
        } catch (Exception e) {
            Log2.error(e);
        }
    }

    public static void deleteObject(String name) {
        objectFile(name).delete();
    }
}
