#!/bin/bash
# Build step run by Maven (exec in generate-sources): unpacks the AARs that the dependency plugin
# copied, puts their classes on the class path and links the resources with Debian's aapt into R
# and target/resources.ap_, which Robolectric reads through test_config.properties.
set -e
cd "$(dirname "$0")/target"
unpack() { # $1: folder of AARs, $2: where their classes go, $3: where each unzips
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=$3/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  done
  rm -rf "$2/META-INF"
}
unpack aar classes x
unpack testaar test-classes y
res=(); pkgs=""; mkdir -p assets generated-sources/aapt
for d in x/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." assets/
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" -A assets \
  -J generated-sources/aapt --extra-packages "${pkgs#:}" -F resources.ap_
mkdir -p test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.belnofen.lock\n' \
  "$(realpath ../src/main/AndroidManifest.xml)" "$(realpath resources.ap_)" > test-classes/com/android/tools/test_config.properties
