#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class paths,
# links the resources and makes R with Debian's aapt, writes Robolectric's test config,
# and compiles the native stand-ins in stubs/native with gcc.
set -euo pipefail
base=$1 target=$2 javahome=$3
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/native"

# AARs: each unpacked beside itself; classes of the main ones into target/classes, of the
# test-only ones into target/test-classes.
for aar in "$target"/aars/*.aar "$target"/aars-test/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
done
for dir in "$target"/aars/*/; do
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || true; fi
done
for dir in "$target"/aars-test/*/; do
  if [ -d "$target/aars/$(basename "$dir")" ]; then continue; fi
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*' || true; fi
done

# Resources: the app's and each AAR's, linked against Debian's framework-res.
res_args=() pkgs="tv.pellalin.service.sling:com.renvito.slingdialclient"
for dir in "$target"/aars/*/; do
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
  fi
done
mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.renvito.slingPlayer.slingPlayerCore2
PROPS
cp "$target/test-classes/com/android/tools/test_config.properties" "$target/classes/com/android/tools/" 2>/dev/null \
  || { mkdir -p "$target/classes/com/android/tools" && cp "$target/test-classes/com/android/tools/test_config.properties" "$target/classes/com/android/tools/"; }

# Native stand-ins: stubs/native/<lib>/*.c with stubs/native/stub.c -> target/native/lib<lib>.so
for dir in "$base"/stubs/native/*/; do
  lib=$(basename "$dir")
  gcc -shared -fPIC -O1 -Wall -Wno-unused -I "$javahome/include" -I "$javahome/include/linux" \
    -I "$base/stubs/native" -o "$target/native/lib$lib.so" "$dir"/*.c "$base/stubs/native/stub.c" -lpthread
done
