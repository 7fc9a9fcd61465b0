/*
 * Runs the app once inside a Robolectric test and reports what the first screen shows.
 * StartApplication copies the data files in before the app's own start-up code runs. start() then
 * signs in, builds the intent and picks the class to open, sending fragments through FragmentHost.
 * It drives that activity to the resumed state, lays out and draws its window at a fixed size,
 * prints the visible texts and any activity it opened, and saves the drawing as a PNG.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: MyApplication first, then the launcher, or the activity or fragment
 * named by -Dstart.target with -Dstart.extras "key=value;key:float=1.5;key:int[]=@string/name,7". -Dstart.files names a folder whose files are
 * put into the app's files folder before the app starts (the app's data), -Dstart.user "name/password" signs in.
 * Prints the texts on screen and writes target/screen.png. Run by tools/start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = AppStart.StartApplication.class)
public class AppStart {

    /** The app, with the given data files in place before it starts. */
    public static class StartApplication extends com.alvero.mojidict.MyApplication {
        @Override
        public void onCreate() {
            String files = System.getProperty("start.files", "");
            if (!files.isEmpty()) {
                // Only the folder's top-level entries are copied, and a subfolder comes across as
                // an empty folder. Files that already exist are overwritten.
                try (java.util.stream.Stream<java.nio.file.Path> paths = Files.list(Paths.get(files))) {
                    for (java.nio.file.Path path : (Iterable<java.nio.file.Path>) paths::iterator) {
                        Files.copy(path, getFilesDir().toPath().resolve(path.getFileName()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (java.io.IOException e) {
                    // onCreate cannot throw a checked exception, so an unreadable folder stops the
                    // start here.
                    throw new IllegalArgumentException(e);
                }
            }
            // Called only after the copy, so MyApplication's start-up already sees the data files.
            super.onCreate();
        }
    }

    /** The host of a fragment that nothing in the app hosts: the app's base screen, with the fragment in its container. */
    public static class FragmentHost extends com.alvero.hcbase.ui.BaseCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                // The class name comes from the "fragment" extra that start() sets. The class
                // needs a public no-argument constructor.
                Fragment fragment = (Fragment) Class.forName(getIntent().getStringExtra("fragment")).newInstance();
                // The fragment gets every extra as an argument, including the "fragment" key
                // itself.
                fragment.setArguments(getIntent().getExtras());
                // commitNow adds the fragment synchronously, so it is already in place when
                // onCreate returns.
                getSupportFragmentManager().beginTransaction().add(getContainerId(), fragment).commitNow();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            // The value is split at the first '/', so "ann/pa/ss" signs in "ann" with password
            // "pa/ss". A value without '/' makes substring throw. Signing in happens before the
            // activity is built, so the screen starts with the user signed in.
            ParseUser.logIn(user.substring(0, user.indexOf('/')), user.substring(user.indexOf('/') + 1));
        }
        Intent intent = new Intent();
        String target = System.getProperty("start.target", "");
        if (target.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            // Throws if the manifest declares no launcher activity for this package.
            target = found.get(0).activityInfo.name;
        }
        // An empty property splits to a single "" entry, which has no '=' and is skipped. The
        // typed forms are tested before the plain '=' form because they contain '=' too.
        for (String pair : System.getProperty("start.extras", "").split(";")) {
            if (pair.contains(":float=")) {
                // "scale:float=1.5" puts the float 1.5 under "scale".
                intent.putExtra(pair.substring(0, pair.indexOf(":float=")), Float.parseFloat(pair.substring(pair.indexOf(":float=") + 7)));
            } else if (pair.contains(":int[]=")) {
                String[] values = pair.substring(pair.indexOf(":int[]=") + 7).split(",");
                int[] ids = new int[values.length];
                for (int i = 0; i < values.length; i++) {
                    // "@string/name" is looked up as a resource id in the app's package, and 0
                    // results if there is no such resource. "7" is used as the number 7.
                    ids[i] = values[i].startsWith("@") ? app.getResources().getIdentifier(values[i].substring(1), null, app.getPackageName())
                            : Integer.parseInt(values[i]);
                }
                intent.putExtra(pair.substring(0, pair.indexOf(":int[]=")), ids);
            } else if (pair.contains("=")) {
                // Splits at the first '=', so "q=a=b" stores "a=b" under "q".
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Class<?> cls = Class.forName(target);
        if (Fragment.class.isAssignableFrom(cls)) {
            intent.putExtra("fragment", target);
            cls = FragmentHost.class;
        }
        intent.setClass(app, cls);
        // A target that is neither an Activity nor a Fragment fails here in asSubclass. setup()
        // takes the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
        // Runs the tasks that start-up posted to the main looper, so the views reflect them before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // 720×1280 pixels is the configured 360×640 dp at xhdpi's factor of 2.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // "(closed)" marks an activity that called finish during start-up.
        System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (closed)" : ""));
        printTexts(root);
        // peekNextStartedActivity only reads the next started intent and leaves it in the queue.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("== opened: " + next.getComponent().getClassName() + " " + next.getExtras());
        }
        String out = System.getProperty("start.png", "target/screen.png");
        // Throws if the folder for the output path does not exist.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== picture: " + out);
    }

    private static void printTexts(View view) {
        // Skips the whole subtree, so children of an invisible group are never printed. Texts come
        // out depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
