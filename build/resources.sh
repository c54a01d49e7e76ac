#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs and the apklib that Maven copied to
# target/aar-files, puts their classes on the class path (target/classes), compiles the app's resources
# together with theirs with Debian's aapt into the resource APK that Robolectric loads, makes the R classes
# (the app's two packages and each library's), builds the native stand-in for zbar's iconv, and gives the
# tests android-all ($1) without android.os.Build (see the pom's surefire configuration).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes/com/android/tools" "$T/native"
res=() pkgs=()
for f in "$T"/aar-files/*; do
    d=$T/aar/$(basename "${f%.*}")
    if [ ! -d "$d" ]; then
        mkdir -p "$d"; unzip -qo "$f" -d "$d"
        # An AAR's classes.jar and libs/; the apklib's libs/ hold an old support library, not taken.
        if [ "${f##*.}" = aar ]; then
            for j in "$d"/classes.jar "$d"/libs/*.jar; do
                [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
            done
        fi
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done

gen=$T/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen/tmp"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I "$FRAMEWORK" -J "$gen/tmp" -F "$T/resources.ap_"
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
for p in "$app" nl.elteren.loyalty4g.app $(printf '%s\n' "${pkgs[@]}" | sort -u); do
    mkdir -p "$gen/${p//.//}"
    sed "s/^package .*;/package $p;/" "$gen/tmp/${app//.//}/R.java" > "$gen/${p//.//}/R.java"
done
rm -rf "$gen/tmp"

cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=$app
PROPS

if [ -f stubs/native/iconv.c ]; then
    gcc -shared -fPIC -o "$T/native/libiconv.so" stubs/native/iconv.c
fi

if [ ! -f "$T/android-all-without-build.jar" ]; then
    cp "$1" "$T/android-all-without-build.tmp"
    zip -qd "$T/android-all-without-build.tmp" 'android/os/Build.class' 'android/os/Build$*'
    mv "$T/android-all-without-build.tmp" "$T/android-all-without-build.jar"
fi
