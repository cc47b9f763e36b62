#!/bin/bash
# Unpacks the AAR dependencies, makes R and the resource apk with Debian's aapt,
# and writes the config that tells Robolectric where the resources are.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aars-unpacked && mkdir -p $T/aars-unpacked $T/classes $T/aar-test-classes $T/test-classes $T/generated-sources/r
LIB_RES=()
PKGS=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aars-unpacked/$name
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    dest=$T/classes
    case "$name" in androidx.test*) dest=$T/aar-test-classes ;; esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -qqo "$dir/classes.jar" -d "$dest" || [ $? -eq 11 ]   # 11: an empty jar
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        LIB_RES+=(-S "$dir/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r \
    -M src/main/AndroidManifest.xml -S src/main/res "${LIB_RES[@]}" -A src/main/assets \
    -I $FRAMEWORK ${EXTRA:+--extra-packages $EXTRA} -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.zalrezo.adv.mobileanjian
PROPS
