#!/bin/bash
# Run by exec-maven-plugin in generate-sources (see pom.xml), after maven-dependency-plugin
# copied the AARs to target/aar/{main,test} and the AMap jar to target/aar/jar. It
#  1. unzips every AAR to target/aar/x/<groupId.artifactId>/,
#  2. puts the classes of main AARs (classes.jar + libs/*.jar) into target/classes, and those
#     of test-only AARs (androidx.test:monitor, ...) into target/test-classes,
#  3. runs aapt v1 once: R.java for the app and for every library package whose bytecode uses
#     its R class (classes.jar holds no R), and the resource APK Robolectric loads (binary mode),
#     with the AMap jar's assets (ap2d.data) beside the app's.
set -euo pipefail
BASE=$1; TARGET=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "aar-prep: no $tool: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "aar-prep: no $FRAMEWORK: apt-get install -y android-framework-res" >&2; exit 1; }

X=$TARGET/aar/x; rm -rf "$X"; mkdir -p "$X" "$TARGET/classes" "$TARGET/test-classes"
extract_classes() {  # $1 = unpacked AAR, $2 = class output dir
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"   # the AARs' jar manifests (META-INF/*.version stay)
}
RES=(); ASSETS=(); PKGS=(); BYTES=$TARGET/aar/main-classes.bin; : > "$BYTES"
if [ -d "$BASE/src/main/assets" ]; then ASSETS+=(-A "$BASE/src/main/assets"); fi
for jar in "$TARGET"/aar/jar/*.jar; do
  [ -f "$jar" ] || continue
  d=$X/$(basename "$jar" .jar); mkdir -p "$d"
  if unzip -qq -o "$jar" 'assets/*' -d "$d" 2>/dev/null; then ASSETS+=(-A "$d/assets"); fi
done
for scope in main test; do
  for aar in "$TARGET"/aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=$X/$(basename "$aar" .aar); unzip -qq -o "$aar" -d "$d"
    if [ $scope = test ]; then extract_classes "$d" "$TARGET/test-classes"; continue; fi
    extract_classes "$d" "$TARGET/classes"
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES+=(-S "$d/res"); fi
    if [ -n "$(ls -A "$d/assets" 2>/dev/null)" ]; then ASSETS+=(-A "$d/assets"); fi
    PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
    if [ -f "$d/classes.jar" ]; then unzip -p "$d/classes.jar" >> "$BYTES"; fi
  done
done
EXTRA=""
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  if grep -aqF "${p//.//}/R\$" "$BYTES"; then EXTRA=${EXTRA:+$EXTRA:}$p; fi
done
EXTRA_ARGS=(); if [ -n "$EXTRA" ]; then EXTRA_ARGS=(--extra-packages "$EXTRA"); fi

GEN=$TARGET/generated-sources/r; rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${RES[@]}" "${ASSETS[@]}" "${EXTRA_ARGS[@]}" \
  -J "$GEN" -F "$TARGET/app-resources.ap_"
