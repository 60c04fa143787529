/*
 * Runs the app's start-up in Robolectric and captures the screen it lands on. intent picks what to
 * start from system properties: a fragment first, then a named activity, then the manifest's
 * launcher entry. launch builds and sets up that activity and follows up to five immediate
 * redirects. print then walks the decor view tree, and the root is drawn into a PNG.
 * fragmentIntent calls the app's own classes by reflection and takes the intent Robolectric
 * recorded as started.
 */
package launch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as a phone's launcher does it, under Robolectric (README: "Start the app").
 * Creates the manifest's Application, then launches the launcher activity, or the activity named by
 * -Dlaunch.activity (with -Dlaunch.action and string extras -Dlaunch.extras=k=v;k2=v2), or the
 * fragment named by -Dlaunch.fragment in the app's host CommonBaseActivity, the way
 * SessionManager/gotoPage open one. Prints the screen's view tree and writes target/launch/NAME.png.
 * Not part of the test run: surefire excludes it unless -Dtest=Launcher names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = com.xiaomi.wearable.app.WearableApplication.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = intent(app);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so the view tree
        // exists before it is printed and drawn.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs what the activity posted during start-up, such as a finish() or a startActivity,
        // before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        // follow activities that the first one starts at once (a splash screen, a redirect)
        for (int i = 0; i < 5 && activity.isFinishing(); i++) {
            // getNextStartedActivity removes the intent from the shadow's queue, so each round
            // sees only the newest start. Only a finishing activity is followed, and at most five
            // hops, so a redirect loop cannot run forever.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("-> " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(nextCls, next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, 0);
        String name = System.getProperty("launch.fragment", activity.getClass().getName());
        // The PNG takes the part after the last dot: a.b.HomeFragment gives HomeFragment.png.
        File out = new File("target/launch/" + name.substring(name.lastIndexOf('.') + 1) + ".png");
        out.getParentFile().mkdirs();
        // Bitmap.createBitmap rejects a zero width or height, so a root with no size still gives a
        // 1×1 picture. With the configured 360×640 dp at xhdpi, the root is expected at 720×1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what lets this draw real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + out.getAbsolutePath());
    }

    private static Intent intent(Application app) throws Exception {
        String fragment = System.getProperty("launch.fragment");
        String activity = System.getProperty("launch.activity");
        // A fragment wins over an activity, and this returns before launch.action and
        // launch.extras are applied.
        if (fragment != null) {
            return fragmentIntent(app, Class.forName(fragment));
        }
        Intent intent;
        if (activity != null) {
            intent = new Intent().setClassName(app, activity);
        } else {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("the manifest names no launcher activity");
            }
            // The first launcher match is used when the manifest declares several.
            intent = main.setClassName(app, found.get(0).activityInfo.name);
        }
        if (System.getProperty("launch.action") != null) {
            intent.setAction(System.getProperty("launch.action"));
        }
        // Pairs split on ';' and on the first '=' only, so a=b=c gives key a and value b=c. An
        // empty property, a pair with no '=', or one starting with '=' adds nothing.
        for (String pair : System.getProperty("launch.extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    /** FragmentParams.Builder, then SessionManager.startCommonFragment, as the app opens a page. */
    private static Intent fragmentIntent(Application app, Class<?> fragment) throws Exception {
        // Reached by name through reflection, so these class names and method signatures must
        // match the app's. A mismatch shows up only as an exception at run time.
        Class<?> builderCls = Class.forName("com.xiaomi.wearable.common.manager.fragment.FragmentParams$Builder");
        Object builder = builderCls.getConstructor().newInstance();
        builderCls.getMethod("setFragmentClass", Class.class).invoke(builder, fragment);
        Object params = builderCls.getMethod("build").invoke(builder);
        Class<?> sessionCls = Class.forName("com.xiaomi.wearable.common.util.SessionManager");
        Object session = sessionCls.getMethod("getInstance").invoke(null);
        // The third parameter type comes from the built params' runtime class, which must equal
        // the method's declared type for getMethod to find it.
        Method start = sessionCls.getMethod("startCommonFragment", android.content.Context.class, int.class, params.getClass());
        start.invoke(session, app, Intent.FLAG_ACTIVITY_NEW_TASK, params);
        // Robolectric records the start instead of running it, so the recorded intent is taken
        // from the application's shadow and launched by launch.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void print(View view, int depth) {
        StringBuilder line = new StringBuilder();
        // Two spaces of indent per level of depth.
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws Resources.NotFoundException for an id with no resource
            // entry, such as one made at run time. The raw number is printed instead.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        // Empty text is left out. INVISIBLE and GONE get a marker, while VISIBLE gets none.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
