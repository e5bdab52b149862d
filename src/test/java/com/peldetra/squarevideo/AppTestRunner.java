/*
 * Before each test, starts and resets the backend inside the sandbox class loader, turns on
 * content-provider install and resets the process lifecycle singleton. Robolectric's own per-test
 * setup runs only after that.
 */
package com.peldetra.squarevideo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * The app's test runner: RobolectricTestRunner plus what a device (and this app's host) has
 * before the Application starts:
 *
 * <ol>
 *   <li>the backend stand-in is serving and native-lib's setting points at it: {@link
 *       TestBackend#start()} (inside the sandbox class loader, where the tests see it) and {@link
 *       TestBackend#reset()}, so every test starts with the data files' config and an empty
 *       blocked list and record;
 *   <li>the merged manifest's content providers are installed before Application.onCreate, as a
 *       device does (androidx.lifecycle's ProcessLifecycleOwnerInitializer). Robolectric 4.18.1
 *       has this behind AndroidTestEnvironment.setInstallContentProviders, which defaults to false
 *       and has no public switch, so it is flipped by reflection;
 *   <li>ProcessLifecycleOwner is reset before each test: it is a static singleton in the sandbox
 *       class loader, reused across the tests of a class;
 *   <li>through the shadows robolectric.properties lists, normal permissions granted at install
 *       ({@link HostInstrumentation}) and broadcasts to unregistered receivers dropped ({@link
 *       HostBroadcastReceiver}).
 * </ol>
 */
public class AppTestRunner extends RobolectricTestRunner {
  public AppTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
      throws Throwable {
    // The bootstrapped method's loader is the sandbox's, so classes loaded through it are the ones
    // the test code sees; TestBackend.class here serves only for its name.
    ClassLoader cl = bootstrappedMethod.getDeclaringClass().getClassLoader();
    Class<?> backend = Class.forName(TestBackend.class.getName(), true, cl);
    // start before reset, both static and so invoked on null.
    backend.getMethod("start").invoke(null);
    backend.getMethod("reset").invoke(null);
    TestEnvironment env = ((AndroidSandbox) sandbox).getTestEnvironment();
    // Set before super.beforeTest, which creates the Application.
    env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
    resetProcessLifecycleOwner(cl);
    // Last, so all of the above is in place when the application starts.
    super.beforeTest(sandbox, method, bootstrappedMethod);
  }

  /** Field names are those of androidx.lifecycle:lifecycle-process 2.3.x (Java sources). */
  private static void resetProcessLifecycleOwner(ClassLoader cl) throws Exception {
    Class<?> ownerClass = Class.forName("androidx.lifecycle.ProcessLifecycleOwner", true, cl);
    // get() returns the singleton; zero counters with the pause and stop flags true describe a
    // process with no started activity.
    Object owner = ownerClass.getMethod("get").invoke(null);
    set(owner, "mStartedCounter", 0);
    set(owner, "mResumedCounter", 0);
    set(owner, "mPauseSent", true);
    set(owner, "mStopSent", true);
    Class<?> registry = Class.forName("androidx.lifecycle.LifecycleRegistry", true, cl);
    Class<?> lifecycleOwner = Class.forName("androidx.lifecycle.LifecycleOwner", true, cl);
    set(owner, "mRegistry", registry.getConstructor(lifecycleOwner).newInstance(owner));
    Field initialized = Class.forName("androidx.lifecycle.LifecycleDispatcher", true, cl)
        .getDeclaredField("sInitialized");
    initialized.setAccessible(true);
    ((AtomicBoolean) initialized.get(null)).set(false);
  }

  private static void set(Object target, String name, Object value) throws Exception {
    // Looks only at the runtime class itself; superclass fields are not found.
    Field f = target.getClass().getDeclaredField(name);
    f.setAccessible(true);
    f.set(target, value);
  }
}
