#!/bin/sh
# Run by exec-maven-plugin (generate-sources). Unpacks the AARs that maven-dependency-plugin
# copied to target/aars-main (compile scope) and target/aars-test (test scope), puts each
# classes.jar's classes into target/classes resp. target/test-classes, runs aapt over the app's
# res plus every library res (one R class per library package), and writes Robolectric's
# com/android/tools/test_config.properties.
set -eu
BASE=$(cd "$(dirname "$0")" && pwd)
T="$BASE/target"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools" "$T/tmp"
set --      # collects "-S <library res>" arguments
pkgs=""
for scope in main test; do
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  for aar in "$T/aars-$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest"
    hasres=""; [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && hasres=1
    [ -n "$hasres" ] && set -- "$@" -S "$d/res"
    # a library needs its own R class if it has resources or its R.txt lists any (dependencies')
    if [ -n "$hasres" ] || [ -s "$d/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
      case ":$pkgs:" in *":$pkg:"*) ;; *) pkgs="$pkgs${pkgs:+:}$pkg" ;; esac
    fi
  done
done
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "$@" \
  -A "$BASE/src/main/assets" -I "$FRAMEWORK_RES" \
  ${pkgs:+--extra-packages "$pkgs"} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
rm -rf "$T/aars-main" "$T/aars-test"   # re-copied each build, so stale AARs never linger
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=jsk.studio.dslrcamera
PROPS
