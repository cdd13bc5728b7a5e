#!/bin/sh
# Called by exec-maven-plugin in generate-sources, cwd = project basedir, after
# maven-dependency-plugin copied every AAR to target/aar/.
#  1. AAR classes.jar (+ libs/*.jar) -> target/classes (on every class path Maven builds)
#  2. aapt: R.java for the app + every library whose classes use its own R, all with the same ids,
#     and target/resources.ap_ for Robolectric (binary resources mode)
#  3. target/test-classes/com/android/tools/test_config.properties
set -eu
T=$PWD/target
pkg() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
RES="-S src/main/res" PKGS=""          # app first: aapt takes the first match, left to right
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/assets" "$T/test-classes/com/android/tools"
[ -d src/main/assets ] && cp -R src/main/assets/. "$T/assets/"
for a in "$T"/aar/*.aar; do
  d=${a%.aar}
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  if [ -d "$d/res" ]; then
    RES="$RES -S $d/res"          # aapt 1 rejects <id name="x"/> (aapt2 shorthand): rewrite as <item type="id">
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  fi
  [ -d "$d/assets" ] && cp -R "$d/assets/." "$T/assets/"
  p=$(pkg "$d/AndroidManifest.xml")   # R.java only for libraries whose classes read their own R
  unzip -p "$d/classes.jar" | grep -qaF "$(echo "$p" | tr . /)/R\$" && PKGS="$PKGS:$p"
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  $RES -A "$T/assets" -J "$T/generated-sources/r" --extra-packages "${PKGS#:}" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=$(pkg src/main/AndroidManifest.xml)
P
