#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes on the class path (target/classes) and links the app's resources with
# Debian's aapt into R.java and target/resources.ap_, for Robolectric.
set -e
T=target
X=$T/aar-x
mkdir -p $X $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
if [ ! -f $X/.done ]; then
  for aar in $T/aar/*.aar; do
    d=$X/$(basename "$aar" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "../../aar/$(basename "$aar")")
    [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "../aar-x/$(basename "$d")/classes.jar")
  done
  rm -rf $T/classes/META-INF
  touch $X/.done
fi
RES=() PKGS=()
for d in $X/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=kr.co.prilaro.tengo.dradezo
PROPS
