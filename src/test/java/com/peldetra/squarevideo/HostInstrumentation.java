/*
 * Before the Application's onCreate, scans the framework manifest's permission tags. It grants
 * each permission the app requests whose protection base level is normal, then runs the real
 * callApplicationOnCreate.
 */
package com.peldetra.squarevideo;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Instrumentation;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Process;
import java.util.Arrays;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.xmlpull.v1.XmlPullParser;

/**
 * The host's install step (listed in robolectric.properties): before the Application starts, the
 * app's requested permissions whose framework protection level is normal (INTERNET,
 * ACCESS_NETWORK_STATE) are granted, as a device grants them at install. Robolectric 4.18.1 grants
 * none; the levels come from the framework's own manifest.
 */
@Implements(Instrumentation.class)
public class HostInstrumentation extends ShadowInstrumentation {
  private static final String ANDROID = "http://schemas.android.com/apk/res/android";

  @Implementation
  protected void callApplicationOnCreate(Application app) throws Exception {
    PackageManager pm = app.getPackageManager();
    // null when the app requests no permissions.
    String[] requested = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
    XmlResourceParser manifest = Resources.getSystem().getAssets().openXmlResourceParser("AndroidManifest.xml");
    // The null check comes first, so with nothing requested the manifest is never read.
    for (int event; requested != null && (event = manifest.next()) != XmlPullParser.END_DOCUMENT; ) {
      if (event == XmlPullParser.START_TAG && manifest.getName().equals("permission")
          && Arrays.asList(requested).contains(manifest.getAttributeValue(ANDROID, "name"))
          && (manifest.getAttributeIntValue(ANDROID, "protectionLevel", PermissionInfo.PROTECTION_NORMAL)
              & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_NORMAL) {
        pm.grantRuntimePermission(app.getPackageName(), manifest.getAttributeValue(ANDROID, "name"), Process.myUserHandle());
      }
    }
    manifest.close();
    // @Direct calls Instrumentation's real method, not this shadow again, which would recurse.
    reflector(InstrumentationReflector.class, realObject).callApplicationOnCreate(app);
  }

  @ForType(Instrumentation.class)
  interface InstrumentationReflector {
    @Direct
    void callApplicationOnCreate(Application app);
  }
}
