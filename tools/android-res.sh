#!/usr/bin/env bash
# Android resource step for a plain-Maven build (no Gradle, no Android SDK).
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has
# copied every AAR to target/aar/{main,test}/ (copy-dependencies, includeTypes=aar).
#   1. classes.jar (+ libs/*.jar) of each AAR -> target/classes (main) or target/test-classes (test)
#   2. res/ of each AAR and of the app -> aapt2 compile -> aapt2 link against framework-res.apk (API 29)
#      -> target/resources.ap_ (binary resource APK) + R.java for the app and for every AAR package
#   3. a merged AndroidManifest.xml (tools/MergeManifest.java) linked into resources.ap_
#   4. com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
BASE=${1:?basedir}
T=${2:-$BASE/target}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT2=${AAPT2:-aapt2}
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)

# target/aar is refilled by copy-dependencies on every build; drop it afterwards so a changed
# version never leaves a stale AAR behind
trap 'rm -rf "$T/aar"' EXIT
rm -rf "$T/aar-x" "$T/res-flat" "$T/generated-sources/r" "$T/merged-assets" "$T/generated-test-resources"
mkdir -p "$T/res-flat" "$T/generated-sources/r" "$T/merged-assets" "$T/classes" "$T/test-classes" \
         "$T/generated-test-resources/com/android/tools"

overlays=()
pkgs=()
libmanifests=()
for scope in main test; do
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  [ -d "$T/aar/$scope" ] || continue
  for aar in "$T"/aar/"$scope"/*.aar; do
    name=$(basename "$aar" .aar); d="$T/aar-x/$name"
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    # 1. classes
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
    # 2. resources
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      "$AAPT2" compile --dir "$d/res" -o "$T/res-flat/$name.zip"
      overlays+=(-R "$T/res-flat/$name.zip")
    fi
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
    [ "$scope" = main ] && libmanifests+=("$d/AndroidManifest.xml")
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/merged-assets/"
  done
done

"$AAPT2" compile --dir "$BASE/src/main/res" -o "$T/res-flat/app.zip"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$T/merged-assets/"

# merged manifest: app + library components (providers etc.); Robolectric parses it from resources.ap_
"${JAVA:-java}" "$BASE/tools/MergeManifest.java" "$BASE/src/main/AndroidManifest.xml" "$T/AndroidManifest.xml" "${libmanifests[@]}"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
"$AAPT2" link -I "$FRAMEWORK" --manifest "$T/AndroidManifest.xml" \
  -o "$T/resources.ap_" --java "$T/generated-sources/r" --auto-add-overlay \
  ${extra:+--extra-packages "$extra"} \
  -A "$T/merged-assets" "${overlays[@]}" -R "$T/res-flat/app.zip"

# 4. Robolectric's build-system config (read from the test class path)
cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$T/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
