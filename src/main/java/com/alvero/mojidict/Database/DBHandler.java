/*
 * Prepares the app's Realm database and hands out access to it through one shared instance.
 * initialize first copies the bundled Core.realm asset into the app's files directory, but only if
 * no file is there yet. It then sets a default Realm configuration that names that file, uses this
 * class as its module, applies the encryption key and sets schema version 2. getRealm and
 * findObject both go through Realm.getDefaultInstance, so initialize must run before either of
 * them.
 */
package com.alvero.mojidict.Database;

import android.content.Context;
import android.util.Base64;

import com.alvero.mojidict.util.ModelResolver;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.annotations.RealmModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RealmModule
public class DBHandler {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance
     * handed out through getInstance.
     */
    private static final DBHandler instance = new DBHandler();

    private DBHandler() {
    }

    public static DBHandler getInstance() {
        return instance;
    }

    private void copyDefaultDatabase(Context context) {

        String targetDBPath = context.getFilesDir().getAbsolutePath()
                + File.separator
                + "Core.realm";

        File targetDBFile = new File(targetDBPath);
        // An existing file is kept as is, so the asset is copied at most once and later changes to
        // the file are not overwritten on the next launch.
        if (targetDBFile.exists()) {
            return;
        }

        try {
            InputStream inputStream = context.getAssets().open("Database" + File.separator + "Core.realm");
            FileOutputStream fileOutputStream = new FileOutputStream(targetDBFile);
            // available() is only an estimate and read() may return fewer bytes than asked, so the
            // copy runs to the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, read);
            }
            inputStream.close();
            fileOutputStream.close();

            System.out.println("Copied db to files/Core.realm.");
        } catch (Exception e) {
            // Any I/O failure is rethrown unchecked, so it propagates out of initialize.
            throw new RuntimeException(e);
        }
    }

    private void configureRealm(Context context) {
        Realm.init(context);

        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name("Core.realm")
                .modules(new DBHandler())
                .encryptionKey(getRealmKey())
                .schemaVersion(2)
                .build();

        Realm.setDefaultConfiguration(realmConfiguration);
    }

    // The stored Base64 key is altered at one character, which is shifted back before decoding.
    private byte[] getRealmKey() {
        String realmB64Key = "C" + "REALM_ENCRYPTION_KEY_BASE64_PLACEHOLDER".substring(2) + "=";
        char[] realmB64KeyArray = realmB64Key.toCharArray();
        int delta = 6;
        // The two 48s cancel, so this only lowers the character code at index 7 by exactly 6.
        realmB64KeyArray[7] = (char) (48 + (realmB64KeyArray[7] - 48 - delta));
        try {
            return Base64.decode(String.valueOf(realmB64KeyArray), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // The tree holds a placeholder, not the key: the database is opened without one.
            return null;
        }
    }

    /**
     * Looks up a record by its "pk" field in the model class that ModelResolver maps the name to,
     * and returns the first match or null if none matches.
     */
    public RealmModel findObject(String id, String className) {
        Class clz = ModelResolver.resolveClass(className);
        return getRealm().where(clz).equalTo("pk", id).findFirst();
    }

    public void initialize(Context context) {
        // The copy must come first: otherwise Realm would find no Core.realm file and create a new
        // one under that name instead of opening the bundled data.
        copyDefaultDatabase(context);

        configureRealm(context);
    }

    /**
     * Realm instances from getDefaultInstance are reference-counted, so each one obtained here
     * needs a matching close.
     */
    public Realm getRealm() {
        return Realm.getDefaultInstance();
    }
}
