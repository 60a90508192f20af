#!/bin/sh
# Android build steps Maven has no plugin for. Run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin has copied every AAR (transitive ones too) to target/aar/main and target/aar/test.
#   1. unpack each AAR; its classes.jar goes into target/classes (test-scope AARs: target/test-classes);
#      the ViewPagerIndicator apklib gives its res and the two indicator sources the app uses;
#   2. aapt compiles src/main/res, src/main/assets and every library's res into target/resources.ap_ and writes
#      R.java (final ids: the code switches on them) for com.ralvirex.premiumapp3 and each library package;
#   3. writes com/android/tools/test_config.properties, which tells Robolectric where the manifest and
#      the resource apk are.
set -eu
BASE=$1 T=$2                           # ${project.basedir} ${project.build.directory}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # Debian package android-framework-res
MANIFEST=$BASE/src/main/AndroidManifest.xml
R=$T/generated-sources/r

unzip_to() { # <zip> <dir>; the JDK's jar tool if there is no unzip
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi
}

set -- -S "$BASE/src/main/res"         # the app's res first: it wins over the libraries'
pkgs=
for scope in main test; do
  classes=$T/classes; [ $scope = test ] && classes=$T/test-classes
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; unzip_to "$aar" "$dir"
    [ -f "$dir/classes.jar" ] && unzip_to "$dir/classes.jar" "$classes"
    if [ $scope = main ]; then
      [ -d "$dir/res" ] && set -- "$@" -S "$dir/res"
      [ -s "$dir/R.txt" ] &&             # the library has an R class (R.txt lists its symbols)
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
  done
done

mkdir -p "$R/com/viewpagerindicator"
for apklib in "$T/aar/main"/*.apklib; do
  [ -e "$apklib" ] || continue
  dir=${apklib%.apklib}
  rm -rf "$dir"; unzip_to "$apklib" "$dir"
  cp "$dir/src/com/viewpagerindicator/CirclePageIndicator.java" "$dir/src/com/viewpagerindicator/PageIndicator.java" \
    "$R/com/viewpagerindicator/"
  set -- "$@" -S "$dir/res"
  pkgs="$pkgs:com.viewpagerindicator"
done

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "$@" -A "$BASE/src/main/assets" -I "$FRAMEWORK" \
  -J "$R" --custom-package com.ralvirex.premiumapp3 --extra-packages "${pkgs#:}" \
  -F "$T/resources.ap_"
rm -f "$R/com/ralvirex/premiumapp3/Manifest.java"   # the project has its own (src/main/java/.../Manifest.java)

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=com.ralvirex.premiumapp3
PROPS
