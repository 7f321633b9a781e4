#!/bin/bash
# Unpacks the AAR dependencies (copied to target/aar), puts their classes on the class path and
# generates R for the app and each AAR with aapt, plus the resource package Robolectric reads, and
# the app's BuildConfig.
set -e
cd "$1"; base="$2"
mkdir -p generated-sources/r classes
res=""; pkgs=com.calletro:com.calletro.zapproot:com.melrerel
for a in aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" -d classes -x "META-INF/*" || [ $? -eq 11 ]; }
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    # AndroidX (brought by play-services 17) repeats the support library's resources: its R is made
    # from the support library's resources, which hold the same names.
    case "$d" in aar/androidx.*) ;; *) res="$res -S $d/res" ;; esac
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ --extra-packages "$pkgs"
# BuildConfig for the app's package, as Android's build makes it for a debug build.
m="$base/src/main/AndroidManifest.xml"; attr() { sed -n "s/.*$1=\"\([^\"]*\)\".*/\1/p" "$m" | head -1; }
app=$(attr package); mkdir -p "generated-sources/r/${app//.//}"
cat > "generated-sources/r/${app//.//}/BuildConfig.java" <<END
/** Automatically generated file. DO NOT MODIFY */
package $app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "$app";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = $(attr android:versionCode);
  public static final String VERSION_NAME = "$(attr android:versionName)";
}
END
